/*
 * Checks the matrices that MatrixGeneratorDuples builds from atom distances. chain places one atom
 * per point, each in its own monomer, and assertMatrix compares the expected rows. The first test
 * creates the global matrices for three atoms and initialises and fills one generator, then reads
 * different orders and matrix types. The second test sets a matrix directly and checks how a
 * Pearson metric rescales it.
 */
package brinevan.camps.mulims.matrices;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import brinevan.camps.mulims.descriptors.MuLiMsType;
import brinevan.camps.mulims.descriptors.Nuples;
import brinevan.camps.mulims.math.Matrix;
import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;
import brinevan.camps.mulims.protein.PDBProtein;

class MatricesTest {

    static PDBProtein chain(double[]... points) {
        PDBProtein protein = new PDBProtein();
        // A new PDBMonomer for each atom makes every atom its own residue.
        for (double[] p : points)
            protein.addAtom(new PDBAtom("C", new Point3d(p[0], p[1], p[2])), new PDBMonomer());
        return protein;
    }

    static void assertMatrix(double[][] expected, Matrix actual) {
        // Only the rows present in expected are compared, with a 1e-12 tolerance.
        for (int i = 0; i < expected.length; i++)
            assertArrayEquals(expected[i], actual.matrix[i], 1e-12, "row " + i);
    }

    @Test
    void nsSsAndMpMatricesOfAThreeAtomChain() {
        // Euclidean distances d01 = 3, d12 = 4, d02 = 5
        PDBProtein chain = chain(new double[]{0, 0, 0}, new double[]{3, 0, 0}, new double[]{3, 4, 0});
        // Minkowski with p = 2 is the Euclidean distance.
        Metric metric = MetricFactory.getMetric(new MetricConfiguration(MetricType.MINKOWSKI, "m5", new Double[]{2.0}, false));
        MatrixGeneratorDuples generator = new MatrixGeneratorDuples(null, MatrixType.NON_STOCHASTIC, Nuples.Duples);
        // The static global matrices must exist, sized for the three atoms, before initialize(0).
        MatrixGeneratorDuples.createGlobalMatrices(1, 3);
        generator.initialize(0);
        generator.generateMatrix(chain, false, true, MuLiMsType.MCoMPAs, metric, null);

        assertMatrix(new double[][]{{0, 3, 5}, {3, 0, 4}, {5, 4, 0}},
                generator.getMatrix(metric, MatrixType.NON_STOCHASTIC, 1));
        // Order 2 squares each element. A matrix product would put 3*3 + 5*5 = 34 on the first
        // diagonal entry, not 0.
        assertMatrix(new double[][]{{0, 9, 25}, {9, 0, 16}, {25, 16, 0}},
                generator.getMatrix(metric, MatrixType.NON_STOCHASTIC, 2));
        // order -1: element-wise inverse, the empty diagonal stays 0
        assertMatrix(new double[][]{{0, 1 / 3.0, 1 / 5.0}, {1 / 3.0, 0, 1 / 4.0}, {1 / 5.0, 1 / 4.0, 0}},
                generator.getMatrix(metric, MatrixType.NON_STOCHASTIC, -1));
        // rows divided by their sums 8, 7, 9
        assertMatrix(new double[][]{{0, 3 / 8.0, 5 / 8.0}, {3 / 7.0, 0, 4 / 7.0}, {5 / 9.0, 4 / 9.0, 0}},
                generator.getMatrix(metric, MatrixType.SIMPLE_STOCHASTIC, 1));
        // all divided by the sum 24
        assertMatrix(new double[][]{{0, 3 / 24.0, 5 / 24.0}, {3 / 24.0, 0, 4 / 24.0}, {5 / 24.0, 4 / 24.0, 0}},
                generator.getMatrix(metric, MatrixType.MUTUAL_PROBABILITY, 1));
    }

    @Test
    void correlationRowsOfNegativeValuesAreScaledFromTheirOwnMinimumToMaximum() {
        Metric pearson = MetricFactory.getMetric(new MetricConfiguration(MetricType.PEARSON, "m17", null, false));
        MatrixGeneratorDuples generator = new MatrixGeneratorDuples(null, MatrixType.MUTUAL_PROBABILITY, Nuples.Duples);
        // Row {-1, -2} has minimum -2 and maximum -1, so -1 becomes (-1 + 2) / 1 = 1 and -2
        // becomes 0.
        generator.setMatrix(new Matrix(new double[][]{{-1, -2}, {2, 0}}));
        // each row scaled to 1, 0, then all divided by the sum 2
        assertMatrix(new double[][]{{0.5, 0}, {0.5, 0}}, generator.getMatrix(pearson, MatrixType.MUTUAL_PROBABILITY, 1));
    }
}
