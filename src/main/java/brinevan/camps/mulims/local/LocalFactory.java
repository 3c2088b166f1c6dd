/*
 * Turns LocalType arrays into ILocal selectors. A single type goes through the switch to a
 * property class, a Topographic given a structure label, or an Orbit. The udg types become a
 * UserDefinedGroup that loads its ranges immediately. Any single type matched by neither the
 * switch nor the udg check falls back to AminoAcid. Every other array length, including zero,
 * becomes a MultiGroup, which calls back here once per type. isKmer reuses getLocal to test
 * whether every type resolves to an amino acid.
 */
package brinevan.camps.mulims.local;

import brinevan.camps.mulims.local.topographic.Topographic;
import brinevan.camps.mulims.local.topographic.TopographicSSBond;

public class LocalFactory
{
    /**
     * Returns a new object on every call; nothing is cached, so each call for a udg type reads its
     * ranges again.
     */
    public static ILocal getLocal(LocalType[] loc)
    {
        ILocal local = null;
        if (loc.length == 1) {
            LocalType localType = loc[0];
            switch (localType) {
                case apolar:
                    local = new Apolar();
                    break;
                case polar_positively_charged:
                    local = new PolarPositivelyCharged();
                    break;
                case polar_negatively_charged:
                    local = new PolarNegativelyCharged();
                    break;
                case polar_uncharged:
                    local = new PolarUncharged();
                    break;
                case aromatic:
                    local = new Aromatic();
                    break;
                case aliphatic:
                    local = new Aliphatic();
                    break;
                case unfolding:
                    local = new Unfolding();
                    break;
                case alpha_helix_favoring:
                    local = new AlphaHelixFavoring();
                    break;
                case beta_sheet_favoring:
                    local = new BetaSheetFavoring();
                    break;
                case beta_turn_favoring:
                    local = new BetaTurnFavoring();
                    break;
                case topographic_helix:
                    local = new Topographic("helix");
                    break;
                case topographic_sheet:
                    local = new Topographic("sheet");
                    break;
                case topographic_turn:
                    local = new Topographic("turn");
                    break;
                case topographic_ssbond:
                    local = new TopographicSSBond();
                    break;
                case core1d:
                case core3d:
                case inner1d:
                case inner3d:
                case middle1d:
                case middle3d:
                case surface1d:
                case surface3d:
                    // All eight orbit types share one class, which is told apart by the LocalType
                    // it receives.
                    local = new Orbit(localType);
                    break;
                default:
                    break;
            }
            // The udg types are not listed in the switch, so they reach the default branch with
            // local still null and are built here. readRanges may throw UncheckedIOException.
            if (localType.equals(LocalType.udg1)
                    || localType.equals(LocalType.udg2)
                    || localType.equals(LocalType.udg3)
                    || localType.equals(LocalType.udg4)
                    || localType.equals(LocalType.udg5))
            {
                local = new UserDefinedGroup();
                ((UserDefinedGroup) local).readRanges(localType);
            }

            // A null local here means the type was neither in the switch nor a udg type, so it is
            // treated as an amino acid.
            return local != null ? local: new AminoAcid(localType);
        } else {
            // multigroup
            local = new MultiGroup(loc);
        }
        return local;
    }

    /**
     * Builds a throwaway local for each type and stops at the first one that is not an AminoAcid.
     * An empty array returns true.
     */
    static boolean isKmer(LocalType[] loc)
    {
        for (LocalType localType : loc) {
            boolean isamino = LocalFactory.getLocal(new LocalType[]{localType}) instanceof AminoAcid;
            if (!isamino) { return false; }
        }
        return true;
    }
}
