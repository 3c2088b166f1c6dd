/*
 * Marks cysteine atoms that take part in one of the disulfide bonds listed on the protein.
 * setSubstructures must be called first to take the bond list from the PDBProtein.
 * belongsToFragment then accepts an atom only if its residue name is CYS and its chain and residue
 * number match either end of some bond.
 */
package brinevan.camps.mulims.local.topographic;

import java.util.List;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.protein.data.PDBAtom;

import brinevan.camps.mulims.local.ILocal;
import brinevan.camps.mulims.protein.PDBProtein;
import brinevan.camps.mulims.protein.SSBond;

public class TopographicSSBond implements ILocal {

    private List<SSBond> ssBonds;

    public void setSubstructures(IAtomContainer protein) {
        this.ssBonds = ((PDBProtein) protein).getSsBonds();
    }

    @Override
    public boolean belongsToFragment(IAtom atom) {
        // With no bonds, no atom can match, so the residue checks are skipped.
        if (ssBonds.isEmpty()) {
            return false;
        }
        String resType = ((PDBAtom) atom).getResName();
        if (!resType.equalsIgnoreCase("CYS")) {
            return false;
        }
        String chain = ((PDBAtom) atom).getChainID();
        String resSeq = ((PDBAtom) atom).getResSeq();
        int resNumber = Integer.parseInt(resSeq);
        for (SSBond ssBond : ssBonds) {
            String chainCYS1 = ssBond.getChain1Name();
            int seqNumberCYS1 = ssBond.getCys1Number();
            String chainCYS2 = ssBond.getChain2Name();
            int seqNumberCYS2 = ssBond.getCys2Number();
            // && binds tighter than ||, so this tests the first cysteine's chain and number, or
            // the second's. For example, chain A residue 22 matches a bond from A22 to B40.
            if (chain.equalsIgnoreCase(chainCYS1) && resNumber == seqNumberCYS1
                    || chain.equalsIgnoreCase(chainCYS2) && resNumber == seqNumberCYS2) {
                return true;
            }
        }
        return false;
    }
}
