package brinevan.camps.mulims.local;

import brinevan.camps.mulims.local.topographic.Topographic;
import brinevan.camps.mulims.local.topographic.TopographicSSBond;

public class LocalFactory
{
    public static ILocal getLocal(LocalType[] loc)
    {
        ILocal localTmp = null;
        if (loc.length == 1) {
            LocalType localType = loc[0];
            switch (localType) {
                case apolar:
                    localTmp = new Apolar();
                    break;
                case polar_positively_charged:
                    localTmp = new PolarPositivelyCharged();
                    break;
                case polar_negatively_charged:
                    localTmp = new PolarNegativelyCharged();
                    break;
                case polar_uncharged:
                    localTmp = new PolarUncharged();
                    break;
                case aromatic:
                    localTmp = new Aromatic();
                    break;
                case aliphatic:
                    localTmp = new Aliphatic();
                    break;
                case unfolding:
                    localTmp = new Unfolding();
                    break;
                case alpha_helix_favoring:
                    localTmp = new AlphaHelixFavoring();
                    break;
                case beta_sheet_favoring:
                    localTmp = new BetaSheetFavoring();
                    break;
                case beta_turn_favoring:
                    localTmp = new BetaTurnFavoring();
                    break;
                case topographic_helix:
                    localTmp = new Topographic("helix");
                    break;
                case topographic_sheet:
                    localTmp = new Topographic("sheet");
                    break;
                case topographic_turn:
                    localTmp = new Topographic("turn");
                    break;
                case topographic_ssbond:
                    localTmp = new TopographicSSBond();
                    break;
                case core1d:
                case core3d:
                case inner1d:
                case inner3d:
                case middle1d:
                case middle3d:
                case surface1d:
                case surface3d:
                    localTmp = new Orbit(localType);
                    break;
                default:
                    break;
            }
            if (localType.equals(LocalType.udg1)
                    || localType.equals(LocalType.udg2)
                    || localType.equals(LocalType.udg3)
                    || localType.equals(LocalType.udg4)
                    || localType.equals(LocalType.udg5))
            {
                localTmp = new UserDefinedGroup();
                ((UserDefinedGroup) localTmp).readRanges(localType);
            }

            return localTmp != null ? localTmp: new AminoAcid(localType);
        } else {
            // multigroup
            localTmp = new MultiGroup(loc);
        }
        return localTmp;
    }

    static boolean isKmer(LocalType[] loc)
    {
        for (LocalType localType : loc) {
            boolean isamino = LocalFactory.getLocal(new LocalType[]{localType}) instanceof AminoAcid;
            if (!isamino) { return false; }
        }
        return true;
    }
}
