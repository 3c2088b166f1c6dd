/*
 * Base for k-mer selectors. The first two LocalTypes are resolved to AminoAcid locals. A subclass
 * fills a per-atom boolean array each time setMolecule runs, and belongsToFragment then reads that
 * array by the atom's index.
 */
package brinevan.camps.mulims.local.kmer;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.local.AminoAcid;
import brinevan.camps.mulims.local.ILocal;
import brinevan.camps.mulims.local.LocalFactory;
import brinevan.camps.mulims.local.LocalType;

public abstract class KmerLocal implements ILocal {

    protected IAtomContainer molecule;

    protected int K;

    protected AminoAcid a1;

    protected AminoAcid a2;

    protected boolean[] membership;

    public KmerLocal(LocalType[] Kmer) {
        // Kmer needs at least two entries, and each must resolve to an AminoAcid or the cast
        // throws.
        a1 = (AminoAcid) LocalFactory.getLocal(new LocalType[]{Kmer[0]});
        a2 = (AminoAcid) LocalFactory.getLocal(new LocalType[]{Kmer[1]});
    }

    public void setMolecule(IAtomContainer molecule) {
        this.molecule = molecule;
        setMembershipVector();
    }

    /**
     * Does not rebuild membership, so K must be set before setMolecule.
     */
    public void setK(int K) {
        this.K = K;
    }

    @Override
    public boolean belongsToFragment(IAtom atom) {
        // The atom must belong to the molecule last set, and setMolecule must have run.
        return membership[molecule.getAtomNumber(atom)];
    }

    public abstract void setMembershipVector();
}
