package brinevan.camps.mulims.matrices.cutoff;

import java.io.Serializable;

import org.openscience.cdk.interfaces.IAtomContainer;

/*
 * This class represents the unit of function in the decorator pattern.
 * Each decorator evaluates its own condition over the given positions and combines
 * its result with the one of the wrapped cutoff.
 */
public abstract class Cutoff implements Serializable {

    protected IAtomContainer molecule;

    public void setMolecule(IAtomContainer molecule){
        this.molecule = molecule;
    }
    
    /**
     * This method receives the list of parameters (atom or group indexes) of the current 
     * cutoff type (1-to-1, 1-to-2, 1-to-3, etc).
     *
     * @param IParameters
     * @return
     */
    public abstract double cutoff(int[] IParameters);

    /**
     * This method returns the level (number of different elements) at which
     * this cutoff applies.
     *
     * @return
     */
    protected abstract int level();
}
