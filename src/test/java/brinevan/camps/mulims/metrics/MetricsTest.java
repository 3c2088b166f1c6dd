/*
 * Checks metrics from MetricFactory, mostly on the three-point chain xyz. metric() builds a
 * configuration for a type, with a total-mode flag, and attaches a Euclidean (Minkowski p = 2)
 * distance metric. The tests compare pair metrics against hand values and check their symmetry.
 * They also cover centred metrics on negative coordinates, reuse of a leverage metric on a second
 * molecule, the residue a triples cutoff receives, triple rules on a right triangle, total mode
 * with repeated atoms, and finite matrices for every type.
 */
package brinevan.camps.mulims.metrics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.metrics.duplex.DehmerMetric;
import brinevan.camps.mulims.metrics.duplex.MahalanobisMetric;
import brinevan.camps.mulims.protein.PDBProtein;

class MetricsTest {

    /** One C-alpha per residue, at the given points. */
    static PDBProtein chain(double[]... points) {
        PDBProtein protein = new PDBProtein();
        for (double[] p : points)
            protein.addAtom(new PDBAtom("C", new Point3d(p[0], p[1], p[2])), new PDBMonomer());
        return protein;
    }

    static Metric metric(MetricType type, boolean total) {
        // The final argument switches total mode on or off.
        MetricConfiguration conf = new MetricConfiguration(type, "m1", new Double[]{2.0}, false, total);
        // The inner Euclidean metric supplies distances, such as the 8, 15 and 17 sides the triple
        // rules below work on.
        conf.setDistanceMetric(new MetricConfiguration(MetricType.MINKOWSKI, "m5", new Double[]{2.0}, false));
        return MetricFactory.getMetric(conf);
    }

    // x = (1,2,2), y = (2,3,6), z = (2,3,3): sum xy = 20, |x|^2 = 9, |y|^2 = 49, x - y = (-1,-1,-4)
    private final PDBProtein xyz = chain(new double[]{1, 2, 2}, new double[]{2, 3, 6}, new double[]{2, 3, 3});

    @Test
    void duplexMetricsOnTwoAtoms() {
        // Traces for xyz: Minkowski gives sqrt(1+1+16); Chebyshev gives the largest difference, 4;
        // Canberra gives 1/(1+2) + 1/(2+3) + 4/(2+6); Angular gives acos(20 / (3*7)); Average
        // Euclidean gives sqrt(18/3); Chord gives sqrt(2 - 2*20/21); Dice gives 2*20 / (9+49).
        Object[][] table = {
                {MetricType.MINKOWSKI, Math.sqrt(18)},
                {MetricType.CHEBYSHEV, 4.0},
                {MetricType.CANBERRA, 1 / 3.0 + 1 / 5.0 + 4 / 8.0},
                {MetricType.CLARK, Math.sqrt(1 / 9.0 + 1 / 25.0 + 1 / 4.0)},
                {MetricType.BHATTACHARYYA, Math.sqrt(Math.pow(1 - Math.sqrt(2), 2) + Math.pow(Math.sqrt(2) - Math.sqrt(3), 2)
                        + Math.pow(Math.sqrt(2) - Math.sqrt(6), 2))},
                {MetricType.WAVE_EDGES, 1 / 2.0 + 1 / 3.0 + 4 / 6.0},
                {MetricType.ANGULAR, Math.acos(20 / 21.0)},
                {MetricType.AVERAGE_EUCLIDEAN, Math.sqrt(6)},
                {MetricType.COSINE_OCHIAI, 20 / 21.0},
                {MetricType.CHORD, Math.sqrt(2 / 21.0)},
                {MetricType.FOSSUM, 3 * 19.5 * 19.5 / (9 * 49)},
                {MetricType.DICE, 40 / 58.0},
                // sum x = 5, sum y = 11: (40 - 110/3) / (58 - 110/3)
                {MetricType.IDENTITY_CORRECTED, 5 / 32.0},
                // centred x = (-2,1,1)/3, centred y = (-5,-2,7)/3
                {MetricType.ADDITIVITY, 5 / 14.0},
                // chain p = (1.5, 2, 1.5) / 5
                {MetricType.DEHMER, Math.sqrt(0.3 * 0.4) / Math.sqrt(18)},
        };
        IAtom[] pair = {xyz.getAtom(0), xyz.getAtom(1)};
        IAtom[] reversed = {xyz.getAtom(1), xyz.getAtom(0)};
        for (Object[] row : table) {
            Metric metric = metric((MetricType) row[0], false);
            // Only the Dehmer metric needs the whole molecule set before matrixValue.
            if (metric instanceof DehmerMetric)
                ((DehmerMetric) metric).setMolecule(xyz);
            assertEquals((Double) row[1], metric.matrixValue(pair), 1e-9, row[0].toString());
            // Swapping the two atoms must not change any value.
            assertEquals(metric.matrixValue(pair), metric.matrixValue(reversed), 1e-12, row[0] + " symmetric");
        }
    }

    @Test
    void centredMetricsOnAtomsOfNegativeCoordinateSums() {
        // x = (-1,-2,-2), y = (-3,-2,-1): centred x = (2,-1,-1)/3, centred y = (-1,0,1), x - y = (2,0,-1)
        PDBProtein negative = chain(new double[]{-1, -2, -2}, new double[]{-3, -2, -1});
        // Centring subtracts each point's own mean. The mean -5/3 of x gives (2,-1,-1)/3, the mean
        // -2 of y gives (-1,0,1), and (25+1+16)/9 under the root gives sqrt(42)/3.
        IAtom[] pair = {negative.getAtom(0), negative.getAtom(1)};
        // centred x - centred y = (5,-1,-4)/3
        assertEquals(Math.sqrt(42) / 3, metric(MetricType.PENROSE, false).matrixValue(pair), 1e-9);
        // covariance factor -2/3 - 1/3 = -1, taken by its size, times |x - y|^2 = 5
        assertEquals(Math.sqrt(5), new MahalanobisMetric(null).matrixValue(pair), 1e-9);
    }

    @Test
    void leverageMetricReusedOnASecondMoleculeGivesThatMoleculesValues() {
        // Four atoms, against the three of xyz, so any state kept from the first molecule would
        // show in the 4x4 result.
        PDBProtein second = chain(new double[]{1, 0, 0}, new double[]{0, 2, 0}, new double[]{0, 0, 3}, new double[]{1, 1, 1});
        Metric reused = metric(MetricType.LEVERAGE, false);
        // The result on xyz is discarded; this call only leaves the reused metric in the state of
        // a first molecule.
        reused.calculateMatrix(xyz, null, null, false, new double[3][3]);
        double[][] expected = metric(MetricType.LEVERAGE, false).calculateMatrix(second, null, null, false, new double[4][4]);
        double[][] actual = reused.calculateMatrix(second, null, null, false, new double[4][4]);
        for (int i = 0; i < 4; i++)
            assertArrayEquals(expected[i], actual[i], 1e-12, "row " + i);
    }

    @Test
    void triplesCutoffTakesTheResidueOfTheReferenceAtom() {
        // three residues of two atoms each: atom 3 is in residue 1
        PDBProtein protein = new PDBProtein();
        // The two atoms of residue r get indexes 2r and 2r + 1, so atom 3 is the second atom of
        // residue 1.
        for (int r = 0; r < 3; r++) {
            PDBMonomer residue = new PDBMonomer();
            for (int a = 0; a < 2; a++)
                protein.addAtom(new PDBAtom("C", new Point3d(2 * r + a, a, 0)), residue);
        }
        List<Integer> referenceResidues = new ArrayList<>();
        // Records the first residue of every call and keeps every triple; level() returns 3.
        Cutoff cutoff = new Cutoff() {
            @Override
            public double cutoff(int[] residues) {
                referenceResidues.add(residues[0]);
                return 1;
            }

            @Override
            protected int level() {
                return 3;
            }
        };
        MetricNuples metric = (MetricNuples) metric(MetricType.MAX_RULE, false);
        // With reference atom 3 (residue 1), every recorded first residue must be 1.
        metric.setReferenceAtoms(new int[]{3});
        metric.calculateMatrix(protein, cutoff, null, false, new double[6][6]);
        assertEquals(List.of(1), referenceResidues.stream().distinct().toList());
    }

    @Test
    void tripleRulesOnATriangle() {
        // sides d01 = 8, d12 = 15, d20 = 17, right angle at the middle atom
        PDBProtein t = chain(new double[]{8, 0, 0}, new double[]{0, 0, 0}, new double[]{0, 15, 0});
        IAtom[] abc = {t.getAtom(0), t.getAtom(1), t.getAtom(2)};
        IAtom[] xyzAtoms = {xyz.getAtom(0), xyz.getAtom(1), xyz.getAtom(2)};
        // The sum 8 + 15 + 17 = 40 gives ADD and, divided by 3, AVE. AC is (5/14 + 5/14 + 1) / 3 =
        // 24/42 = 4/7.
        Object[][] table = {
                {MetricType.MIN_RULE, abc, 8.0},
                {MetricType.MAX_RULE, abc, 17.0},
                {MetricType.AVE_RULE, abc, 40 / 3.0},
                {MetricType.MED_RULE, abc, 15.0},
                {MetricType.GEO_RULE, abc, Math.cbrt(8 * 15 * 17)},
                {MetricType.ADD_RULE, abc, 40.0},
                {MetricType.ADJ_RULE, abc, 25.0},
                {MetricType.JOI_RULE, abc, 12.0},
                {MetricType.BOND_ANGLE, abc, 90.0},
                // additivity: (x,y) = (y,z) = 5/14, (x,z) = 1 since z = x + 1
                {MetricType.AC_RULE, xyzAtoms, 4 / 7.0},
                // identity corrected: (x,y) = 5/32, (y,z) = 10/37, (x,z) = 4/13
                {MetricType.IC_RULE, xyzAtoms, (5 / 32.0 + 10 / 37.0 + 4 / 13.0) / 3},
        };
        for (Object[] row : table)
            assertEquals((Double) row[2], metric((MetricType) row[0], false).matrixValue((IAtom[]) row[1]), 1e-9, row[0].toString());
    }

    @Test
    void tripleRulesReduceRepeatedAtomsOnlyInTotalMode() {
        PDBProtein t = chain(new double[]{8, 0, 0}, new double[]{0, 0, 0}, new double[]{0, 15, 0});
        // Atom 1 twice gives the sides 8, 0 and 8. In total mode MAX keeps 8, and in the other
        // mode MIN takes the 0 of the repeated pair.
        IAtom[] repeated = {t.getAtom(0), t.getAtom(1), t.getAtom(1)};
        assertEquals(8.0, metric(MetricType.MAX_RULE, true).matrixValue(repeated), 1e-9);
        assertEquals(0.0, metric(MetricType.MIN_RULE, false).matrixValue(repeated), 1e-9);
        // Only two atoms in total mode give NaN for a triple rule.
        assertTrue(Double.isNaN(metric(MetricType.MIN_RULE, true).matrixValue(new IAtom[]{t.getAtom(0), t.getAtom(1)})));
    }

    @Test
    void factoryGivesAWorkingMetricForEveryType() {
        // the rankings' metric (the rank command)
        assertEquals(5.0, MetricFactory.getMetricForCutoff(MetricType.MINKOWSKI, new Object[]{2d})
                .matrixValue(new IAtom[]{new PDBAtom("C", new Point3d(0, 0, 0)), new PDBAtom("C", new Point3d(3, 4, 0))}), 1e-12);
        PDBProtein molecule = chain(new double[]{1, 2, 2}, new double[]{2, 3, 6}, new double[]{0, 1, 2});
        // Every type is checked in both modes, and every matrix entry must be finite, neither NaN
        // nor infinite.
        for (MetricType type : MetricType.values()) {
            for (boolean total : new boolean[]{false, true}) {
                Metric metric = metric(type, total);
                assertNotNull(metric, type.toString());
                assertNotNull(metric.toString(), type.toString());
                // Nuple metrics need a reference atom before calculateMatrix; atom 0 is used here.
                if (metric instanceof MetricNuples)
                    ((MetricNuples) metric).setReferenceAtoms(new int[]{0});
                double[][] matrix = metric.calculateMatrix(molecule, null, null, false, new double[3][3]);
                for (double[] row : matrix)
                    for (double value : row)
                        assertTrue(Double.isFinite(value), type + " total=" + total);
            }
        }
    }
}
