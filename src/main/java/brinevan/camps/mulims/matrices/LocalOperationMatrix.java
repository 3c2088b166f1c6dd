/*
 * Turns a local selection of atoms into a weighting factor for pairs or triples of atoms. The
 * constructor gets an ILocal from LocalFactory and, depending on its concrete type, hands it the
 * molecule so it can prepare its lookup data. ratio then reports the fraction of the given atoms
 * that belong to the fragment. setMolecule only swaps the stored container and does not prepare
 * the local again.
 */
package brinevan.camps.mulims.matrices;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.local.ILocal;
import brinevan.camps.mulims.local.LocalFactory;
import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.local.MultiGroup;
import brinevan.camps.mulims.local.Orbit;
import brinevan.camps.mulims.local.UserDefinedGroup;
import brinevan.camps.mulims.local.kmer.KmerLocal;
import brinevan.camps.mulims.local.topographic.Topographic;
import brinevan.camps.mulims.local.topographic.TopographicSSBond;
import brinevan.camps.mulims.metrics.ILocalOperationMatrixElement;

/**
 * An operation with coordinates used to get a new matrix.
 *
 */
public class LocalOperationMatrix implements ILocalOperationMatrixElement {

    private IAtomContainer molecule;
    private final ILocal local;

    public LocalOperationMatrix(LocalType[] localType, IAtomContainer molecule) {
        this.local = LocalFactory.getLocal(localType);
        this.molecule = molecule;
        // Each of these local types needs the molecule in its own way before belongsToFragment
        // works; types not listed here receive nothing.
        if (local instanceof Topographic) {
            ((Topographic) local).setSubstructures(molecule);
        }
        if (local instanceof TopographicSSBond) {
            ((TopographicSSBond) local).setSubstructures(molecule);
        }
        if (local instanceof Orbit) {
            ((Orbit) local).setdistanceRatioMap(molecule);
        }
        if (local instanceof KmerLocal) {
            ((KmerLocal) local).setMolecule(molecule);
        }
        if (local instanceof MultiGroup) {
            ((MultiGroup) local).setMolecule(molecule);
        }
        if (local instanceof UserDefinedGroup) {
            ((UserDefinedGroup) local).setMolecule(molecule);
        }
    }

    @Override
    public double ratio(IAtom[] atoms) {
        int nuples = atoms.length;
        boolean isAtom0 = false, isAtom1 = false, isAtom2 = false;
        double factor = 0.0d;

        // MultiGroup judges the whole tuple at once and returns one flag per entry. The factor is
        // the share of true flags, so two of three true gives about 0.667.
        if (local instanceof MultiGroup) {
            boolean[] membership = ((MultiGroup) local).belongsToFragment(atoms);
            for (boolean b : membership) {
                if (b) {
                    factor++;
                }
            }
            factor = factor / membership.length;
        } else {
            // Only tuples of 2 or 3 atoms are scored; any other length leaves the factor at 0.0.
            switch (nuples) {
                case 2:
                    isAtom0 = local.belongsToFragment(atoms[0]);
                    isAtom1 = local.belongsToFragment(atoms[1]);
                    // For a pair, one member in the fragment gives 0.5 and both give 1.0.
                    factor = ((isAtom0 ? 1.0d : 0.0d) + (isAtom1 ? 1.0d : 0.0d)) / 2;
                    break;
                case 3:
                    isAtom0 = local.belongsToFragment(atoms[0]);
                    isAtom1 = local.belongsToFragment(atoms[1]);
                    isAtom2 = local.belongsToFragment(atoms[2]);
                    factor = ((isAtom0 ? 1.0d : 0.0d) + (isAtom1 ? 1.0d : 0.0d) + (isAtom2 ? 1.0d : 0.0d)) / 3;
                    break;
            }
        }
        return factor;
    }

    public IAtomContainer getMolecule() {
        return molecule;
    }

    public void setMolecule(IAtomContainer molecule) {
        this.molecule = molecule;
    }
}
