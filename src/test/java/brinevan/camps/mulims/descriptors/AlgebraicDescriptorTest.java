/*
 * Checks the per-atom local values that algebraic descriptors compute on a three-residue C-alpha
 * chain. chain writes a small PDB file into a temporary directory and reads it back through
 * PDBFilter. calculate rebuilds the static global variables, properties and duple matrices, then
 * initialises and runs the descriptor; every test goes through that order. lovi parses a
 * descriptor by name and returns the first array of its result. The tests cover a quadratic and a
 * cubic form, a report directory that cannot be opened, and a descriptor built without properties.
 */
package brinevan.camps.mulims.descriptors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import org.openscience.cdk.qsar.DescriptorValue;

import brinevan.camps.mulims.matrices.MatrixGenerator;
import brinevan.camps.mulims.matrices.MatrixType;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;
import brinevan.camps.mulims.pdbfilter.PDBFilter;
import brinevan.camps.mulims.protein.PDBProtein;

class AlgebraicDescriptorTest {

    // side-chain masses of aminoacid_properties.txt
    static final double A = 15.0345, G = 1.0079;

    /** ALA, GLY, ALA C-alpha atoms with distances d01 = 3, d12 = 4, d02 = 5. */
    static PDBProtein chain(Path dir) throws Exception {
        // Fixed-width PDB ATOM record: the reader takes fields by column, so the widths in this
        // pattern must not change.
        String format = "ATOM  %5d  CA  %3s A%4d    %8.3f%8.3f%8.3f  1.00  0.00           C";
        // ALA at the origin, GLY at (3,0,0) and ALA at (3,4,0) give the 3-4-5 triangle named
        // above, and END closes the file.
        Path pdb = Files.write(dir.resolve("t.pdb"), List.of(String.format(format, 1, "ALA", 1, 0.0, 0.0, 0.0),
                String.format(format, 2, "GLY", 2, 3.0, 0.0, 0.0), String.format(format, 3, "ALA", 3, 3.0, 4.0, 0.0), "END"));
        // Only model 0 of the parsed file is used.
        return PDBFilter.getModel(PDBFilter.readChemFile(pdb.toFile()), 0);
    }

    /**
     * The global variables, properties and matrices are static, so each call recreates them before
     * initialize(0) and calculate run on the descriptor.
     */
    static DescriptorValue calculate(AlgebraicDescriptor descriptor, PDBProtein protein) throws Exception {
        AlgebraicDescriptor.createGlobalVariables(1, 0);
        AlgebraicDescriptor.readProperties(1);
        // The duple matrices are sized by the protein's atom count, three here.
        MatrixGenerator.createGlobalMatrices(Nuples.Duples, 1, protein.getAtomCount());
        descriptor.initialize(0);
        return descriptor.calculate(protein);
    }

    /**
     * The DescriptorValue is discarded, and the values come from the descriptor's own array
     * result.
     */
    static double[] lovi(String name, PDBProtein protein) throws Exception {
        AlgebraicDescriptor descriptor = AlgebraicDescriptorReaderTest.descriptors(name).get(0);
        calculate(descriptor, protein);
        return descriptor.getArrayResult().getLovis().get(0);
    }

    @Test
    void duplesAndTriplesLovis(@TempDir Path dir) throws Exception {
        PDBProtein protein = chain(dir);
        // quadratic form on Euclidean distances: LOVI_i = sum over j != i of d_ij * x_i * x_j
        assertArrayEquals(new double[]{3 * A * G + 5 * A * A, 3 * G * A + 4 * G * A, 5 * A * A + 4 * A * G},
                lovi("CA_N1_Q_M5_NS1_T_KA_MM_MCoMPAs", protein), 1e-9);
        // cubic form, mean of the three sides (4) on each of the 6 ordered triples of distinct atoms, a third of
        // each triple's term to each atom: 6 * 4 * A * G * A / 3 for every atom
        double each = 8 * A * A * G;
        // The only triple of distinct atoms holds two ALA and one GLY, so every term and every
        // atom's share carries the same factor A * A * G.
        assertArrayEquals(new double[]{each, each, each}, lovi("CA_N1_TrC_M40_NS1_T_KA_MM_MCoMPAs", protein), 1e-9);
    }

    @Test
    void aReportFileThatCannotBeOpenedIsReportedInTheValue(@TempDir Path dir) throws Exception {
        PDBProtein protein = chain(dir);
        AlgebraicDescriptor descriptor = AlgebraicDescriptorReaderTest.descriptors("CA_N1_Q_M5_NS1_T_KA_MM_MCoMPAs").get(0);
        // Unlike the parameters in the last test, the fourth entry is true and the fifth names a
        // directory that is never created. The test expects the failure to open a report there
        // inside the returned value, not thrown from calculate.
        descriptor.setParameters(new Object[]{true, "1", false, true, dir.resolve("missing") + "/", true, -1,
            MuLiMsType.MCoMPAs, false, null});
        DescriptorValue value = calculate(descriptor, protein);
        assertNotNull(value.getException());
    }

    @Test
    void aDescriptorWithoutPropertiesWeighsEachAtomByOne(@TempDir Path dir) throws Exception {
        PDBProtein protein = chain(dir);
        // Built directly instead of parsed from a name; with the nulls passed here, the test
        // expects every atom weight to be 1.
        AlgebraicDescriptor descriptor = new AlgebraicDescriptorDuples(AlgebraicDescriptorType.QUADRATIC,
                MatrixType.NON_STOCHASTIC, null, null, MuLiMsType.MCoMPAs);
        // Minkowski with p = 2 is the Euclidean distance, which gives the 3, 4 and 5 sides.
        descriptor.setMetric(MetricFactory.getMetric(new MetricConfiguration(MetricType.MINKOWSKI, "m5", new Double[]{2.0}, false)));
        descriptor.setParameters(new Object[]{true, "1", false, false, "", true, -1, MuLiMsType.MCoMPAs, false, null});
        // The row sums of the distances give atom 0 = 3 + 5 = 8, atom 1 = 3 + 4 = 7 and atom 2 = 5
        // + 4 = 9.
        calculate(descriptor, protein);
        // LOVI_i = sum over j != i of d_ij
        assertArrayEquals(new double[]{8, 7, 9}, descriptor.getArrayResult().getLovis().get(0), 1e-9);
    }
}
