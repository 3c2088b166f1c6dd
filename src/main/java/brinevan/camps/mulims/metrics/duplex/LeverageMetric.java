/*
 * Weighs a pair of atoms by the geometric mean of their leverages divided by their Euclidean
 * distance. The leverages are the diagonal of the hat matrix H = M(MᵀM)⁻¹Mᵀ, where M holds the
 * coordinates of every atom in the current molecule. They are computed on the first matrixValue
 * call and cached until setMolecule swaps in another molecule. setMolecule has to be called before
 * matrixValue, because computeLeverages and the index lookups read the molecule field.
 */
package brinevan.camps.mulims.metrics.duplex;

import Jama.Matrix;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;

public class LeverageMetric extends MetricDuplex {

    /**
     * Minkowski metric built with p = 2, which is the plain Euclidean distance, used as the
     * denominator of matrixValue.
     */
    private Metric metric;
    /**
     * Per-atom leverages indexed in the molecule's atom order; null means they must be recomputed
     * for the current molecule.
     */
    private double[] leverages;
    IAtomContainer molecule;

    public LeverageMetric(MetricConfiguration config) {
        super(config);
        this.metric = MetricFactory.getMetric(new MetricConfiguration(MetricType.MINKOWSKI, "", new Double[]{2d}, false));
    }

    public double matrixValue(IAtom[] atoms) {
        if (leverages == null) {
            computeLeverages();
        }
        // The atoms' positions in the container select the matching leverage entries, so both
        // atoms must belong to the current molecule.
        int i = molecule.getAtomNumber(atoms[0]);
        int j = molecule.getAtomNumber(atoms[1]);
        return Math.sqrt(leverages[i] * leverages[j]) / metric.matrixValue(atoms);
    }

    public void setMolecule(IAtomContainer molecule) {
        this.molecule = molecule;
        // Dropping the cache forces the next matrixValue call to recompute; otherwise the old
        // molecule's leverages would be read with the new molecule's indices.
        this.leverages = null;
    }

    private void computeLeverages() {
        int atomCount = molecule.getAtomCount();
        leverages = new double[atomCount];
        // Each row holds one atom's x, y and z, which gives the n×3 matrix M.
        double[][] molecularMatrix = new double[atomCount][3];
        for (int i = 0; i < atomCount; i++) {
            IAtom atom = molecule.getAtom(i);
            molecularMatrix[i][0] = atom.getPoint3d().x;
            molecularMatrix[i][1] = atom.getPoint3d().y;
            molecularMatrix[i][2] = atom.getPoint3d().z;
        }
        Matrix m = new Matrix(molecularMatrix);

        Matrix tm = m.transpose();
        // MᵀM is only 3×3, so the inverse stays small. H is n×n, and its diagonal entry i is the
        // leverage of atom i.
        Matrix h = m.times(tm.times(m).inverse()).times(tm);
        for (int i = 0; i < atomCount; i++) {
            leverages[i] = h.get(i, i);
        }

    }

    @Override
    public String toString() {
        return "Leverage";
    }

}
