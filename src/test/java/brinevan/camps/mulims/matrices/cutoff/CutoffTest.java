/*
 * Checks cutoff values and the cutoffs built from them. CutoffValue parses a single value, a
 * closed interval or an open lower bound, and isAccomplished tests a float against it; parseList
 * reads several values separated by ";". CutoffFactory turns a CutoffConfiguration into a Cutoff.
 * After setMolecule, the cutoff decides which pairs a metric's calculateMatrix keeps, and dropped
 * pairs stay 0. A CutoffDistance can wrap another cutoff, and then a pair must pass both.
 */
package brinevan.camps.mulims.matrices.cutoff;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;
import brinevan.camps.mulims.protein.PDBProtein;

class CutoffTest {

    @Test
    void valuesKeepAValueAClosedIntervalOrWhatIsAboveAnOpenBound() {
        // Each row holds the text, values that must pass and values that must fail; "+8" and ">8"
        // both reject 8 itself, so the bound is exclusive.
        Object[][] table = {
                {"3", new float[]{3}, new float[]{2.9f, 3.1f}},
                {"2-4", new float[]{2, 3.5f, 4}, new float[]{1.9f, 4.1f}},
                {"+8", new float[]{8.5f}, new float[]{8, 7}},
                {">8", new float[]{8.5f}, new float[]{8}},
        };
        for (Object[] row : table) {
            CutoffValue value = new CutoffValue((String) row[0]);
            for (float kept : (float[]) row[1])
                assertEquals(true, value.isAccomplished(kept), row[0] + " keeps " + kept);
            for (float dropped : (float[]) row[2])
                assertEquals(false, value.isAccomplished(dropped), row[0] + " drops " + dropped);
            // Every form must reject NaN.
            assertEquals(false, value.isAccomplished(Float.NaN), row[0] + " drops NaN");
        }
        // ">8" is printed back as "+8", so both spellings parse to the same value.
        assertEquals("1;3-5;+8", String.join(";", CutoffValue.parseList("1;3-5;>8").stream().map(Object::toString).toList()));
    }

    @Test
    void distanceCutoffFromTheFactoryKeepsOnlyMatchingPairs() {
        // A null configuration gives no cutoff at all.
        assertNull(CutoffFactory.getCutoff(null));
        PDBProtein chain = line();
        Metric metric = MetricFactory.getMetric(new MetricConfiguration(MetricType.MINKOWSKI, "m5", new Double[]{2.0}, false));

        CutoffConfiguration topological = new CutoffConfiguration(true);
        // Topological value 1 asks for residues one step apart along the chain; here residue index
        // equals atom index.
        topological.setTopologicalValues(CutoffValue.parseList("1"), true, false, false);
        Cutoff cutoff = CutoffFactory.getCutoff(topological);
        cutoff.setMolecule(chain);
        assertEquals("_LGP[1]_", cutoff.toString());
        // Row 0 keeps only its neighbour at 3.8, and row 1 keeps atoms 0 and 2; every other entry
        // stays 0.
        double[][] m = metric.calculateMatrix(chain, cutoff, null, false, new double[4][4]);
        assertArrayEquals(new double[]{0, 3.8, 0, 0}, m[0], 1e-6);
        assertArrayEquals(new double[]{3.8, 0, 3.8, 0}, m[1], 1e-6);

        CutoffConfiguration geometric = new CutoffConfiguration(true);
        // Distances 7-12 keep the pairs two apart (7.6) and three apart (11.4) and drop the
        // neighbours at 3.8.
        geometric.setGeometricValues(CutoffValue.parseList("7-12"), true, false);
        cutoff = CutoffFactory.getCutoff(geometric);
        cutoff.setMolecule(chain);
        m = metric.calculateMatrix(chain, cutoff, null, false, new double[4][4]);
        // In row 1 only atom 3, 7.6 away, passes; atoms 0 and 2, 3.8 away, are dropped.
        assertArrayEquals(new double[]{0, 0, 7.6, 11.4}, m[0], 1e-6);
        assertArrayEquals(new double[]{0, 0, 0, 7.6}, m[1], 1e-6);
    }

    // 4 residues 3.8 apart along x
    private static PDBProtein line() {
        PDBProtein chain = new PDBProtein();
        // Each atom gets its own monomer, so atom i is residue i.
        for (int i = 0; i < 4; i++)
            chain.addAtom(new PDBAtom("C", new Point3d(3.8 * i, 0, 0)), new PDBMonomer());
        return chain;
    }

    @Test
    void groupBasedTopologicalDistanceKeepsEveryPairAsTheGeometricOneDoes() {
        // With the final flag false, the test expects the pair (0, 2), two residues apart, to be
        // kept even though the value asks for 1.
        Cutoff cutoff = new CutoffDistance(new CutoffBasic(), CutoffType.CUTOFF_2_DISTANCE, CutoffValue.parseList("1"),
                null, false);
        cutoff.setMolecule(line());
        assertEquals(1.0, cutoff.cutoff(new int[]{0, 2}));
    }

    @Test
    void pairDistanceCutoffOverAnotherPairCutoffKeepsOnlyPairsBothKeep() {
        Cutoff topological = new CutoffDistance(new CutoffBasic(), CutoffType.CUTOFF_2_DISTANCE,
                CutoffValue.parseList("1-2"), null, true);
        // The outer geometric 7-12 cutoff wraps the inner topological 1-2 cutoff. Pair (0, 2) is
        // 7.6 apart and two residues apart, so both keep it and the result is 1.0.
        Cutoff both = new CutoffDistance(topological, CutoffType.CUTOFF_2_DISTANCE, null, CutoffValue.parseList("7-12"), true);
        both.setMolecule(line());
        assertEquals(1.0, both.cutoff(new int[]{0, 2}));
        // 11.4 apart but 3 residues along the chain
        assertEquals(0.0, both.cutoff(new int[]{0, 3}));
    }
}
