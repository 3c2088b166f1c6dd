package brinevan.camps.mulims.local;

import org.openscience.cdk.interfaces.IAtom;

public interface ILocal {
    /**
     * Determine when an atom belong to fragment represented by Local implementation
     */
    public boolean belongsToFragment(IAtom atom);
}
