/*
 * Base for metrics evaluated on atom pairs. calculateMatrix visits every unordered pair once and
 * multiplies the pair value by optional cutoff and local-operation factors, each 1.0 when absent.
 * It writes the result to both symmetric cells of the caller's matrix, and when requested the
 * diagonal receives each atom's Euclidean distance to the molecule's 3D center. Pair metrics carry
 * no separate distance metric: getDistanceMetric returns the metric itself and setDistanceMetric
 * always throws.
 */
package brinevan.camps.mulims.metrics;

import org.openscience.cdk.Atom;
import org.openscience.cdk.geometry.GeometryTools;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.metrics.duplex.DehmerMetric;
import brinevan.camps.mulims.metrics.duplex.LeverageMetric;

public abstract class MetricDuplex extends Metric {

    public MetricDuplex(MetricConfiguration conf) {
        super(conf, null);
    }

    public Metric getDistanceMetric() {
        return this;
    }

    public void setDistanceMetric(Metric distanceMetric) {
        throw new UnsupportedOperationException("Not supported for MetricDuplex objects.");
    }

    public double[][] calculateMatrix(IAtomContainer molecule, Cutoff cutoffOperation,
                                      ILocalOperationMatrixElement localOperationMatrixElement, boolean isDistanceCenter,
                                      double[][] adjacencyMatrix) {
        // Leverage and Dehmer values depend on the whole molecule, so it is handed over before any
        // pair value is computed.
        if (this instanceof LeverageMetric)
            ((LeverageMetric) this).setMolecule(molecule);
        if (this instanceof DehmerMetric)
            ((DehmerMetric) this).setMolecule(molecule);

        int i, j, numAtoms = molecule.getAtomCount();
        IAtom center = null;
        Metric euclideanDistanceMetric = null;
        if (isDistanceCenter) {
            // The center is a carbon atom placed at the geometric center, and Minkowski with
            // parameter 2.0 is the Euclidean distance used for the diagonal.
            center = new Atom("C", GeometryTools.get3DCenter(molecule));
            euclideanDistanceMetric = MetricFactory.getMetric(
                    new MetricConfiguration(MetricType.MINKOWSKI, "m5", new Double[]{2.0}, false));
        }
        for (i = 0; i < numAtoms; i++) {
            IAtom atom1 = molecule.getAtom(i);
            // Starting at i + 1 skips the diagonal, which keeps whatever the caller's matrix held
            // unless isDistanceCenter is set.
            for (j = i + 1; j < numAtoms; j++) {
                IAtom atom2 = molecule.getAtom(j);
                IAtom[] pair = new IAtom[]{atom1, atom2};
                double relationshipCoeff = matrixValue(pair);
                double cutoff = ((cutoffOperation != null) ? cutoffOperation.cutoff(new int[]{i, j}) : 1.0);
                double localOperation = (localOperationMatrixElement != null)
                        ? localOperationMatrixElement.ratio(pair) : 1.0;
                double value = relationshipCoeff * cutoff * localOperation;
                // The matrix must be at least numAtoms by numAtoms; it is filled in place and the
                // same array is returned.
                adjacencyMatrix[i][j] = value;
                adjacencyMatrix[j][i] = value;
            }

            if (isDistanceCenter) {
                // The diagonal uses the index pair {i, i} for the cutoff and the atom pair (atom1,
                // atom1) for the local operation.
                double cutoff = (cutoffOperation != null) ? cutoffOperation.cutoff(new int[]{i, i}) : 1.0;
                double localOperation = (localOperationMatrixElement != null)
                        ? localOperationMatrixElement.ratio(new IAtom[]{atom1, atom1}) : 1.0;
                double value = euclideanDistanceMetric.matrixValue(new IAtom[]{atom1, center})
                        * cutoff * localOperation;
                adjacencyMatrix[i][i] = value;
            }
        }
        return adjacencyMatrix;
    }

}
