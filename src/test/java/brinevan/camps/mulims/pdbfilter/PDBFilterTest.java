/*
 * Checks reading, filtering and writing of PDB files, using the two-chain text held in PDB. write
 * stores text in a temporary file, and most tests read it back with readChemFile and getModel.
 * Other tests split chains into C-alpha strands with PDBTool and write a filtered protein then
 * read it back. They also check the error for a missing file, residue columns for a 1001-residue
 * chain, and the identifier of a file with and without its HEADER line.
 */
package brinevan.camps.mulims.pdbfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.protein.data.PDBAtom;

import brinevan.camps.mulims.io.PDBWriter;
import brinevan.camps.mulims.protein.PDBProtein;
import brinevan.camps.mulims.protein.SSBond;
import dataset.FastaTool;
import dataset.PDBTool;

class PDBFilterTest {

    /** Two chains: A (ALA with N and CA, CYS with CA and SG, GLY; a helix over 1-3), B (LYS, CYS with CA and SG, a water); an SS bond A2-B2. */
    static final String PDB = String.join("\n",
            "HEADER    TEST PROTEIN                            01-JAN-00   1TST",
            "HELIX    1   1 ALA A    1  GLY A    3  1                                   3",
            "SSBOND   1 CYS A    2    CYS B    2",
            "ATOM      1  N   ALA A   1       0.000   0.000   0.000  1.00  0.00           N",
            "ATOM      2  CA  ALA A   1       1.000   0.000   0.000  1.00  0.00           C",
            "ATOM      3  CA  CYS A   2       2.000   1.000   0.000  1.00  0.00           C",
            "ATOM      4  SG  CYS A   2       3.000   2.000   0.000  1.00  0.00           S",
            "ATOM      5  CA  GLY A   3       3.000   1.000   1.000  1.00  0.00           C",
            "TER",
            "ATOM      7  CA  LYS B   1       5.000   0.000   0.000  1.00  0.00           C",
            "ATOM      8  CA  CYS B   2       6.000   1.000   0.000  1.00  0.00           C",
            "ATOM      9  SG  CYS B   2       5.000   2.000   0.000  1.00  0.00           S",
            "HETATM   10  O   HOH B 101       9.000   9.000   9.000  1.00  0.00           O",
            "END", "");

    /**
     * getBytes uses the platform charset; the test text is plain ASCII.
     */
    static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    void readsModelWithStrandsMonomersSSBondsAndStructures(@TempDir File dir) throws Exception {
        PDBProtein protein = PDBFilter.getModel(PDBFilter.readChemFile(write(dir, "t.pdb", PDB)), 0);
        // The title is the id code at the end of the HEADER record.
        assertEquals("1TST", protein.getProperty(CDKConstants.TITLE));
        assertEquals(Arrays.asList("A", "B"), protein.getStrandNames());
        // Six monomers, since the water counts as one, as the HOH in the sequence shows; 9 atoms
        // are the 5 of chain A, the 3 of chain B and the water.
        assertEquals(6, protein.getMonomers().size());
        assertEquals(9, protein.getAtomCount());
        assertEquals(Integer.valueOf(0), protein.getMonomerAtomIndexes().get(1));
        assertEquals("ALACYSGLYLYSCYSHOH", protein.getAminoSequence());
        SSBond bond = protein.getSsBonds().get(0);
        assertEquals("A2B2", bond.getChain1Name() + bond.getCys1Number() + bond.getChain2Name() + bond.getCys2Number());
        assertEquals(1, protein.getSecondaryStructures().size());
        assertEquals("helix", protein.getSecondaryStructures().get(0).getStructureType());
        // Built from the single HELIX record: chain A, residues 1 to 3.
        assertEquals("A1-3", protein.getSecondaryStructures().get(0).getStartChainID() + ""
                + protein.getSecondaryStructures().get(0).getStartSequenceNumber() + "-"
                + protein.getSecondaryStructures().get(0).getEndSequenceNumber());
    }

    @Test
    void caFilterKeepsAlphaCarbonsOfTheStrand(@TempDir File dir) throws Exception {
        // Only CA atoms stay: three in chain A and two in chain B. N, the SG atoms and the water
        // are dropped.
        List<PDBProtein> strands = PDBTool.getStrandListAccordingtoAtomType(write(dir, "t.pdb", PDB), new CAAtomFilter());
        assertEquals(2, strands.size());
        assertEquals(3, strands.get(0).getAtomCount());
        assertEquals(2, strands.get(1).getAtomCount());
        assertEquals("LYSCYS", strands.get(1).getAminoSequence());
    }

    @Test
    void writerThenReaderGivesBackResiduesChainsCoordinatesAndCode(@TempDir File dir) throws Exception {
        File in = write(dir, "t.pdb", PDB);
        PDBFilter filter = new PDBFilter();
        ReadConfiguration configuration = filter.getFileReadConfiguration(in);
        assertEquals(Arrays.asList("A", "B"), configuration.getStrands());
        // The strand list read from the file is passed back to select the atoms to write.
        PDBProtein written = filter.getFilteredPDBBM(in, configuration);
        // "KL20" is written with the protein and must come back from
        // getFlexibleAminoAcidRepresentation below.
        PDBWriter.writePDBPolymer(dir, written, "out.pdb", "KL20");
        File out = new File(dir, "out.pdb");
        PDBProtein read = PDBFilter.getModel(PDBFilter.readChemFile(out), 0);
        assertEquals(written.getAtomCount(), read.getAtomCount());
        for (int i = 0; i < read.getAtomCount(); i++) {
            PDBAtom a = (PDBAtom) written.getAtom(i), b = (PDBAtom) read.getAtom(i);
            assertEquals(a.getName() + a.getResName() + a.getChainID() + a.getResSeq(), b.getName() + b.getResName() + b.getChainID() + b.getResSeq());
            // PDB coordinates keep three decimals, hence the 1e-3 tolerance.
            assertEquals(0, a.getPoint3d().distance(b.getPoint3d()), 1e-3);
        }
        assertEquals("1TST", read.getProperty(CDKConstants.TITLE));
        assertEquals("KL20", PDBFilter.getFlexibleAminoAcidRepresentation(out));
        // The input file was never written with such a value, so it gives an empty string.
        assertEquals("", PDBFilter.getFlexibleAminoAcidRepresentation(in));
    }

    @Test
    void aFileThatCannotBeReadGivesItsReadErrorForTheConfiguration(@TempDir File dir) {
        // A missing file is reported as an IllegalArgumentException whose cause is the reader's
        // FileNotFoundException.
        Exception error = assertThrows(IllegalArgumentException.class,
                () -> new PDBFilter().getFileReadConfiguration(new File(dir, "missing.pdb")));
        assertInstanceOf(FileNotFoundException.class, error.getCause());
    }

    @Test
    void longAtomNamesKeepTheColumns(@TempDir File dir) throws Exception {
        PDBProtein protein = FastaTool.fasta2PDB(new ProteinSequence("M".repeat(1001)));
        for (IAtom atom : protein.atoms()) {
            atom.setPoint3d(new Point3d(1, 2, 3));
        }
        PDBWriter.writePDBPolymer(dir, protein, "long.pdb");
        // The residue number has four digits and fills its whole fixed-width field, so a shift in
        // columns would change the residue name or number read back.
        PDBAtom last = (PDBAtom) PDBFilter.getModel(PDBFilter.readChemFile(new File(dir, "long.pdb")), 0).getAtom(1000);
        assertEquals("MET1000", last.getResName() + last.getResSeq());
    }

    @Test
    void duplicateIdentifierIsTheIdCodeOrNA(@TempDir File dir) throws Exception {
        // The identifier is the HEADER id code, and "N/A" once the text before the first ATOM
        // record, including HEADER, is cut away.
        PDBDuplicateCheckerIdentifier identifier = new PDBDuplicateCheckerIdentifier();
        assertEquals("1TST", identifier.getId(write(dir, "t.pdb", PDB)));
        assertEquals("N/A", identifier.getId(write(dir, "u.pdb", PDB.substring(PDB.indexOf("ATOM")))));
        // Without a header, the chem file's ID is the file name without ".pdb".
        assertTrue(PDBFilter.readChemFile(new File(dir, "u.pdb")).getID().equals("u"));
    }
}
