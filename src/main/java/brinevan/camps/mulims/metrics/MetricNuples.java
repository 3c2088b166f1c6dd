/*
 * Base for metrics over atom tuples made of fixed reference atoms plus two varying atoms.
 * calculateMatrix fills every cell (i, j) of the caller's matrix with the tuple value times
 * optional local-operation and cutoff factors. It can also put each atom's Euclidean distance to
 * the 3D center on the diagonal. The distance metric set here is pushed into the delegate as well,
 * so both use the same one. setReferenceAtoms must be called with at least one index before
 * calculateMatrix.
 */
package brinevan.camps.mulims.metrics;

import java.util.Hashtable;

import org.openscience.cdk.Atom;
import org.openscience.cdk.geometry.GeometryTools;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.metrics.duplex.DehmerMetric;
import brinevan.camps.mulims.metrics.duplex.LeverageMetric;
import brinevan.camps.mulims.protein.PDBProtein;

public abstract class MetricNuples extends Metric {
    /**
     * When false, any repeated atom in a tuple gives 0; when true, only tuples whose atoms are all
     * the same get 0.
     */
    protected boolean total;
    protected int[] referenceAtoms;
    protected Metric distanceMetric;

    public MetricNuples(boolean total, MetricConfiguration conf, ICalculateMatrixValue calculateMV) {
        super(conf, calculateMV);
        this.total = total;
    }

    public boolean isTotal() {
        return total;
    }

    public final void setReferenceAtoms(int[] referenceAtoms) {
        this.referenceAtoms = referenceAtoms;
    }

    public Metric getDistanceMetric() {
        return distanceMetric;
    }

    public void setDistanceMetric(Metric distanceMetric) {
        this.distanceMetric = distanceMetric;
        if (calculateMV != null)
            calculateMV.setDistanceMetric(distanceMetric);
    }

    /**
     * A tuple metric "t1" with distance metric "m5" reports "t1(m5)", which compareTo still reads
     * as 1.
     */
    public String getSymbol() {
        if (distanceMetric != null)
            return (super.getSymbol() + "(" + distanceMetric.getSymbol() + ")");
        else
            return super.getSymbol();
    }

    public double[][] calculateMatrix(IAtomContainer molecule, Cutoff cutoffOperation,
                                      ILocalOperationMatrixElement localOperationMatrixElement, boolean isDistanceCenter, double[][] adjacencyMatrix) {
        // Here the molecule goes to the distance metric, since that is the metric whose values
        // depend on it.
        if (distanceMetric instanceof LeverageMetric)
            ((LeverageMetric) distanceMetric).setMolecule(molecule);
        if (distanceMetric instanceof DehmerMetric)
            ((DehmerMetric) distanceMetric).setMolecule(molecule);

        int i, j, numAtoms = molecule.getAtomCount();
        IAtom center = null;
        Metric euclideanDistanceMetric = null;
        if (isDistanceCenter) {
            center = new Atom("C", GeometryTools.get3DCenter(molecule));
            euclideanDistanceMetric = MetricFactory.getMetric(
                    new MetricConfiguration(MetricType.MINKOWSKI, "m5", new Double[]{2.0}, false));
        }

        double cutoff, localOperation, matrixValue, diagonalMatrixValue;
        // One array is reused for every cell: the reference atoms fill the front and the last two
        // slots are overwritten each time, so callees see it change after they return.
        IAtom[] atoms = new IAtom[referenceAtoms.length + 2];
        for (i = 0; i < referenceAtoms.length; i++)
            atoms[i] = molecule.getAtom(referenceAtoms[i]);
        int referenceAtom = referenceAtoms[0];

        // With a cutoff the molecule must be a PDBProtein. The cutoff then receives the monomer
        // indexes of the first reference atom, atom i and atom j.
        Hashtable<Integer, Integer> monomerIndexes = (cutoffOperation != null) ?
                ((PDBProtein) molecule).getMonomerAtomIndexes() : null;

        for (i = 0; i < numAtoms; i++) {
            // Compueste 3-nuple/3-tuple method
            atoms[atoms.length - 2] = molecule.getAtom(i);
            // j runs over all atoms, including j == i, so both triangles of the matrix are
            // computed separately.
            for (j = 0; j < numAtoms; j++) {
                atoms[atoms.length - 1] = molecule.getAtom(j);
                localOperation = (localOperationMatrixElement != null)
                        ? localOperationMatrixElement.ratio(atoms) : 1.0;
                cutoff = ((cutoffOperation != null)
                        ? cutoffOperation.cutoff(new int[]{monomerIndexes.get(referenceAtom), monomerIndexes.get(i), monomerIndexes.get(j)}) : 1.0);
                // A zero factor skips the tuple calculation entirely and stores 0.
                matrixValue = (localOperation != 0.0 && cutoff != 0.0) ? calculateMatrixValue(atoms) * localOperation * cutoff : 0.0;
                adjacencyMatrix[i][j] = matrixValue;
            }

            // Calculate the diagonal value
            if (isDistanceCenter) {
                IAtom atom = molecule.getAtom(i);
                // With any cutoff present the diagonal is forced to 0 instead of asking the
                // cutoff.
                cutoff = (cutoffOperation != null) ? 0 : 1.0;
                localOperation = (localOperationMatrixElement != null)
                        ? localOperationMatrixElement.ratio(new IAtom[]{atom, atom}) : 1.0;
                diagonalMatrixValue = (cutoff != 0.0) ?
                        ((localOperation != 0.0) ? euclideanDistanceMetric.matrixValue(new IAtom[]{atom, center}) * localOperation : 0.0) : 0.0;
                adjacencyMatrix[i][i] = diagonalMatrixValue;
            }
        }
        return adjacencyMatrix;
    }

    /**
     * Compares atoms by reference and counts only later slots, so equals reaches atoms.length - 1
     * only at i = 0 when every slot holds one atom. For [a, b, b] in non-total mode, i = 1 finds
     * one match and returns 0.
     */
    private double calculateMatrixValue(IAtom[] atoms) {
        // If all atoms are equal, or (in non-total mode) any two of them are equal,
        // it does not calculate and the value 0 is given,
        // e.g.: t = [i,i,i] always, t[i,j,k] = t[i,i,j] only in non-total mode.
        for (int i = 0; i < atoms.length; i++) {
            int equals = 0;
            for (int j = i + 1; j < atoms.length; j++)
                if (atoms[i] == atoms[j])
                    equals++;
            if (equals == (atoms.length - 1) || equals > 0 && !total)
                return 0;
        }
        // Goes to the inherited matrixValue, which forwards to the delegate.
        return matrixValue(atoms);

    }
}
