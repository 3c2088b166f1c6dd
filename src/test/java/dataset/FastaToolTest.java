/*
 * Tests the FASTA and PDB helpers of the dataset package: FastaTool's symbol classifiers,
 * FastaChecker's anomaly reports and repairs, and conversions from sequences and PDB files into
 * PDBProtein objects. Inputs are written to a JUnit temporary folder. The fastax helper runs
 * FastaChecker.processFastaFile as the FASTA2FASTAX step does and returns the lines written, so
 * repair rules and exclusions are judged by their output.
 */
package dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IAtomContainerSet;
import org.openscience.cdk.interfaces.IChemFile;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import brinevan.camps.mulims.protein.PDBProtein;
import exceptions.ExceptionInfo;
import exceptions.ExceptionType;

class FastaToolTest {

    @TempDir
    File dir;

    private File write(String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** Runs the FASTA2FASTAX step as GAPSSwingWorkerTask does; returns the lines written. */
    private List<String> fastax(File in, IOConfiguration config) throws Exception {
        // mkdir returns false without error when the folder already exists, as on the second call
        // within one test.
        File out = new File(dir, "FastaX");
        out.mkdir();
        File result = new File(out, "in.fastax");
        // The previous output is deleted so that a run writing nothing cannot return stale lines.
        result.delete();
        // The header flag is passed as the inverse of isExcludeSequencesWithWrongHeader, while the
        // special-symbol flag is passed as stored.
        new FastaChecker().processFastaFile(in, out, ".fastax", config.getSeqReps(),
                !config.isExcludeSequencesWithWrongHeader(), config.isExcludeSequencesWithSpecialSymbols(),
                new ArrayList<>());
        // An empty list means that no file was written.
        return result.exists() ? Files.readAllLines(result.toPath()) : List.of();
    }

    @Test
    void classifiers() {
        // Lower case is accepted, and X and U do not count as natural.
        assertTrue(FastaTool.isNaturalAminoacid("a"));
        assertFalse(FastaTool.isNaturalAminoacid("X"));
        assertFalse(FastaTool.isNaturalAminoacid("U"));
        assertTrue(FastaTool.isASX("b") && FastaTool.isGLX("Z") && FastaTool.isIJX("J")
                && FastaTool.isAmbiguous("x") && FastaTool.isTraductionStop("*") && FastaTool.isGap("-"));
        // Each classifier matches only its own symbol.
        assertFalse(FastaTool.isASX("Z") || FastaTool.isAmbiguous("B") || FastaTool.isGap("*"));
        // Special symbols are not counted and case is folded, so in MB*kK- the residue K occurs
        // twice and wins.
        assertEquals("K", FastaTool.getMostFrequentAminoAcid("MB*kK-"));
        // A string with no standard residue yields an empty result.
        assertEquals("", FastaTool.getMostFrequentAminoAcid("XB"));
    }

    @Test
    void checkFastaFileReportsEveryAnomalyWithItsHeaderLine() throws IOException {
        // s1 has B, Z and J across two lines; the second entry has an empty header and X, * and -;
        // s3 has U.
        File in = write("in.fasta", ">s1\nACBD\nZJ\n>\nAAX*-C\n>s3\nAAUC\n");
        List<ExceptionInfo> found = new ArrayList<>();
        new FastaChecker().checkFastaFile(in, found);
        List<ExceptionType> types = new ArrayList<>();
        found.forEach(e -> types.add(e.getExType()));
        // Anomalies are reported in file order, with MISSING_HEADER before the symbols of its
        // entry and U reported as UNKNOWN.
        assertEquals(List.of(ExceptionType.ASX, ExceptionType.GLX, ExceptionType.IJX, ExceptionType.MISSING_HEADER,
                ExceptionType.AMBIGUOUS_RESIDUE, ExceptionType.TRANSLATION_STOP, ExceptionType.GAP,
                ExceptionType.UNKNOWN), types);
        assertTrue(found.get(3).toString().contains("Line:4"));
        assertTrue(found.get(7).toString().contains("Header Line: 6"));
    }

    @Test
    void eachRepairRuleOnEverySpecialSymbol() throws Exception {
        // Six special symbols sit between M and KK, and each rule is applied to all six.
        File in = write("in.fasta", ">s\nMBZJX*-KK\n");
        // REMOVE_POSITION leaves MKK, the custom rule puts W in all six places, and the mode of
        // the remaining residues is K.
        String[][] cases = {{"REMOVE_POSITION", "MKK"}, {"REPLACE_BY_CUSTOM_AMINOACID", "MWWWWWWKK"},
            {"REPLACE_BY_MODE_AMINOACID", "MKKKKKKKK"}};
        for (String[] c : cases) {
            IOConfiguration config = new IOConfiguration();
            for (ExceptionType type : List.of(ExceptionType.ASX, ExceptionType.GLX, ExceptionType.IJX,
                    ExceptionType.AMBIGUOUS_RESIDUE, ExceptionType.TRANSLATION_STOP, ExceptionType.GAP)) {
                // Only the custom rule takes a replacement residue; the others get null.
                config.addSequenceRepair(type, new PreprocessConfiguration(
                        c[0].contains("CUSTOM") ? "W" : null, PreprocessType.valueOf(c[0])));
            }
            assertEquals(List.of(">s", c[1]), fastax(in, config), c[0]);
        }
    }

    @Test
    void headerFixAndExclusions() throws Exception {
        File in = write("in.fasta", ">ok\nMKV\n>\nMKV\n>sp\nMKB\n>un\nMKU\n");
        IOConfiguration config = new IOConfiguration();
        // By default the empty header becomes 2_in (entry index and file name), the B in sp is
        // kept, and the entry with U is dropped.
        assertEquals(List.of(">ok", "MKV", ">2_in", "MKV", ">sp", "MKB"), fastax(in, config));
        config.setExcludeSequencesWithWrongHeader(true);
        config.setExcludeSequencesWithSpecialSymbols(true);
        // Excluding both wrong headers and special symbols leaves only ok.
        assertEquals(List.of(">ok", "MKV"), fastax(in, config));
    }

    @Test
    void fasta2PDBGivesOneNamedAtomPerResidue() throws Exception {
        ProteinSequence ps = new ProteinSequence("MKV");
        PDBProtein p = FastaTool.fasta2PDB(ps);
        // One atom and one monomer per residue.
        assertEquals(3, p.getAtomCount());
        assertEquals(3, p.getMonomers().size());
        PDBAtom last = (PDBAtom) p.getAtom(2);
        assertEquals("VAL", last.getResName());
        // Residue numbers start at 0, so the third residue is numbered 2.
        assertEquals("2", last.getResSeq());
        // The amino sequence joins the three-letter names with no separator.
        assertEquals("METLYSVAL", p.getAminoSequence());
    }

    @Test
    void readFastaFileAndUniqueSequences() throws Exception {
        File in = write("in.fasta", ">a\nMKV\n>b\nMKV\n>c\nGA\n");
        // Titles get the entry's 1-based index appended, so the second entry b becomes b2.
        IAtomContainerSet all = FastaChecker.readFastaFile(in).getChemSequence(0).getChemModel(0).getMoleculeSet();
        IChemFile unique = FastaChecker.readUniqueSequencesFastaFile(in);
        IAtomContainerSet set = unique.getChemSequence(0).getChemModel(0).getMoleculeSet();
        assertEquals(3, all.getAtomContainerCount());
        assertEquals("b2", all.getAtomContainer(1).getProperty(CDKConstants.TITLE));
        // The second MKV is dropped, so only two containers remain.
        assertEquals(2, set.getAtomContainerCount());
        IAtomContainer c = set.getAtomContainer(1);
        // c keeps the title c2 from its place in the file, though it now sits at index 1.
        assertEquals("c2", c.getProperty(CDKConstants.TITLE));
        // Residue 1 of GA is ALA.
        assertEquals("ALA", ((PDBAtom) c.getAtom(1)).getResName());
    }

    private static String atom(String record, String name, String res, char chain, int seq) {
        // The serial number doubles as the residue number and the x coordinate, so each atom lies
        // on the x axis at its own residue number.
        return String.format("%-6s%5d %-4s %3s %c%4d    %8.3f%8.3f%8.3f  1.00  0.00           %s%n",
                record, seq, " " + name, res, chain, seq, 1.0 * seq, 0.0, 0.0, name.substring(0, 1));
    }

    @Test
    void pdb2ProteinSequencesGivesOneProteinPerChain() throws Exception {
        // Chains H and L are separated by TER, and chain L also has a water HETATM.
        File two = write("two.pdb", atom("ATOM", "CA", "MET", 'H', 1) + atom("ATOM", "CA", "LYS", 'H', 2)
                + "TER\n" + atom("ATOM", "CA", "GLY", 'L', 1) + atom("HETATM", "O", "HOH", 'L', 3) + "END\n");
        List<PDBProtein> proteins = FastaTool.pdb2ProteinSequences(two);
        assertEquals(2, proteins.size());
        // The chain letter goes into the chainID property, and the title is the file name plus the
        // chain, as two_L.
        assertEquals("H", proteins.get(0).getProperty("chainID"));
        assertEquals("METLYS", proteins.get(0).getAminoSequence());
        // The second protein comes from chain L, after the TER.
        assertEquals("two_L", proteins.get(1).getProperty(CDKConstants.TITLE));
        File one = write("one.pdb", atom("ATOM", "CA", "GLY", 'A', 1) + "END\n");
        // A file whose only chain follows no TER record gets an empty chainID.
        assertEquals("", FastaTool.pdb2ProteinSequences(one).get(0).getProperty("chainID"));
    }

    /**
     * Adds one atom, opening a new monomer whenever the residue number differs from the last
     * monomer's.
     */
    private static void add(PDBProtein p, String name, String res, String seq, boolean het) {
        PDBAtom a = new PDBAtom(name.substring(0, 1));
        a.setName(name);
        a.setResName(res);
        a.setResSeq(seq);
        a.setChainID("A");
        a.setHetAtom(het);
        // A null m stands for an empty protein, so the first atom always gets a new monomer.
        PDBMonomer m = p.getMonomers().isEmpty() ? null : p.getMonomer(p.getMonomers().size() - 1);
        if (m == null || !seq.equals(m.getResSeq())) {
            m = new PDBMonomer();
            m.setResSeq(seq);
        }
        p.addAtom(a, m);
    }

    @Test
    void pdb2PDBKeepsOneBeadPerStandardResidue() {
        PDBProtein p = new PDBProtein();
        add(p, "N", "MET", "1", false);
        add(p, "CA", "MET", "1", false);
        add(p, "CB", "LYS", "2", false);
        add(p, "CG", "LYS", "2", false);
        // A water HETATM and an MSE HETATM; neither may survive.
        add(p, "O", "HOH", "3", true);
        add(p, "CA", "MSE", "4", true);
        p.setProperty(CDKConstants.TITLE, "1ABC");
        // MET keeps its CA; LYS has no CA here and keeps CB rather than CG; the title is carried
        // over.
        PDBProtein beads = FastaTool.PDB2PDB(p);
        assertEquals(2, beads.getAtomCount());
        assertEquals("CA", ((PDBAtom) beads.getAtom(0)).getName());
        assertEquals("CB", ((PDBAtom) beads.getAtom(1)).getName());
        assertEquals("2", ((PDBAtom) beads.getAtom(1)).getResSeq());
        assertEquals("1ABC", beads.getProperty(CDKConstants.TITLE));
    }
}
