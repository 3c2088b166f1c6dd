/*
 * Drives the command-line front end end to end: each test writes small FASTA, PDB, CSV or
 * plain-text inputs into a JUnit temporary folder and calls GAPSS_CLI.run with a command and its
 * options. It then checks the exit code, the captured standard output and error, and the files
 * written under the output path. The run helper swaps System.out and System.err for in-memory
 * streams around each call and stores their text in the out and err fields, so each assertion
 * reads only what the most recent run printed.
 */
package cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import brinevan.camps.mulims.descriptors.DescriptorTool;

/** One test per command, each through GAPSS_CLI.run on small inputs written to a temporary folder. */
class GAPSS_CLITest {

    /** seq2 holds B, Z, X, * and -; the third entry has an empty header; seq4 repeats seq1. */
    static final String FASTA = ">seq1 first\nACDEFGHIKLMNPQRSTVWY\n>seq2 odd\nACDBZX*-KLM\n>\nMKVLAAGG\n>seq4\nACDEFGHIKLMNPQRSTVWY\n";
    /**
     * CLEAN holds two twelve-residue sequences with no special symbols. The tests rely on p1
     * starting with MKV and ending with EW, and on p2 containing N (ASN) and GHI.
     */
    static final String CLEAN = ">p1\nMKVLAAGGCDEW\n>p2\nACDEFGHIKLMN\n";
    /**
     * These codes name the per-code output folders and are the only lines select may write.
     */
    static final String CODE1 = "KL-20-1-0-a-n-n-t", CODE2 = "KL-20-2-1-a-n-n-t";
    /**
     * The descriptors test expects the column header to be this name without its leading CA_N1_.
     */
    static final String NAME = "CA_N1_Q_M5_NS1_T_KA_MM_MCoMPAs";

    /**
     * Each test gets a fresh, empty folder, so output paths never collide between tests.
     */
    @TempDir
    File dir;
    /**
     * Each call to run overwrites both fields.
     */
    String out, err;

    /** Runs the CLI, keeping what it prints, and checks its exit code. */
    void run(int code, String... args) throws Exception {
        // The original streams are kept so that the finally block can restore them even when the
        // exit-code assertion fails, which keeps later tests printing to the console.
        PrintStream stdout = System.out, stderr = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o));
        System.setErr(new PrintStream(e));
        try {
            // Successful commands are expected to return 0, and usage errors 2.
            assertEquals(code, GAPSS_CLI.run(args));
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
            // The text is read after the streams are restored, so it holds everything printed
            // during the run.
            out = o.toString();
            err = e.toString();
        }
    }

    String write(String name, String text) throws Exception {
        File file = new File(dir, name);
        // getBytes uses the platform default charset; every input written here is ASCII.
        Files.write(file.toPath(), text.getBytes());
        // Returns the path string, which is the form the CLI takes as a file argument.
        return file.getPath();
    }

    String read(String path) throws Exception {
        // Paths are resolved against the temporary folder, for example
        // read("out/FastaX/a.fastax").
        return new String(Files.readAllBytes(new File(dir, path).toPath()));
    }

    String path(String name) {
        // Builds a path inside the folder without creating anything, for use as an -o target.
        return new File(dir, name).getPath();
    }

    /** A PDB of chains A (ALA GLY SER CYS) and B (LYS TRP LEU CYS), atoms N CA C O; with both chains a helix A1-4 and an SS bond A4-B4. */
    String pdb(String name, String chains) throws Exception {
        StringBuilder sb = new StringBuilder("HEADER    TEST PROTEIN                            01-JAN-00   1TST\n");
        // Only the two-chain case gets the HELIX and SSBOND records, because the SSBOND line links
        // residues of both chains.
        if (chains.length() == 2) {
            sb.append("HELIX    1   1 ALA A    1  CYS A    4  1\nSSBOND   1 CYS A    4    CYS B    4\n");
        }
        String[][] residues = {{"ALA", "GLY", "SER", "CYS"}, {"LYS", "TRP", "LEU", "CYS"}};
        String[] atoms = {"N", "CA", "C", "O"};
        // Offsets of N, CA, C and O from each residue's base point, in the same order as the atoms
        // array.
        double[][] shift = {{-1.2, 0.8, 0}, {0, 0, 0}, {1.3, 0.6, 0.3}, {1.9, 1.6, 0.5}};
        // Serial numbers run on across chains, so chain B starts at 17 when chain A is present and
        // at 1 when it is not.
        int serial = 1;
        for (int c = 0; c < 2; c++) {
            // A chain is written only if its letter appears in chains, so "B" yields a file
            // holding chain B alone.
            if (chains.indexOf("AB".charAt(c)) >= 0) {
                for (int r = 0; r < 4; r++) {
                    for (int a = 0; a < 4; a++) {
                        // Residue r sits at x = 3.8·r, y alternates by 1.2, and z rises by 0.4·r²;
                        // chain B is shifted by 5 in y and 3 in z. Locale.ROOT keeps a dot as the
                        // decimal separator in the fixed-width columns.
                        sb.append(String.format(Locale.ROOT, "ATOM  %5d  %-3s %3s %c%4d    %8.3f%8.3f%8.3f  1.00  0.00           %s\n",
                                serial++, atoms[a], residues[c][r], "AB".charAt(c), r + 1, 3.8 * r + shift[a][0],
                                1.2 * (r % 2) + 5 * c + shift[a][1], 0.4 * r * r + 3 * c + shift[a][2], atoms[a].substring(0, 1)));
                    }
                }
                // TER ends each chain's ATOM block.
                sb.append("TER\n");
            }
        }
        return write(name, sb.append("END\n").toString());
    }

    @Test
    void checkfastaReportsEveryAnomaly() throws Exception {
        // In seq2, B is reported as ASX, Z as GLX, X as AMBIGUOUS_RESIDUE, * as TRANSLATION_STOP
        // and - as GAP; the reports go to standard error while the exit code stays 0.
        run(0, "checkfasta", write("a.fasta", FASTA));
        for (String anomaly : new String[]{"ASX", "GLX", "AMBIGUOUS_RESIDUE", "TRANSLATION_STOP", "GAP"}) {
            assertTrue(err.contains("Found: " + anomaly), anomaly);
        }
        // seq1 holds only standard residues, so it must not appear in any report.
        assertFalse(err.contains("seq1"));
    }

    @Test
    void fasta2fastaxRepairsAndExcludes() throws Exception {
        // B becomes D, Z becomes the mode residue, and X, * and - are removed;
        // --exclude-wrong-header drops the entry with the empty header.
        run(0, "fasta2fastax", "-o", path("out"), "--exclude-wrong-header", "--repair", "ASX=REPLACE_BY_CUSTOM_AMINOACID:D",
                "--repair", "GLX=REPLACE_BY_MODE_AMINOACID", "--repair", "AMBIGUOUS_RESIDUE=REMOVE_POSITION",
                "--repair", "TRANSLATION_STOP=REMOVE_POSITION", "--repair", "GAP=REMOVE_POSITION", write("a.fasta", FASTA));
        String fastax = read("out/FastaX/a.fastax");
        // ACDBZX*-KLM becomes ACD, then D for B, then D again where the test expects the mode
        // replacement for Z, then KLM, giving ACDDDKLM. Line breaks are stripped first in case the
        // output wraps.
        assertTrue(fastax.contains(">seq2") && fastax.replace("\n", "").contains("ACDDDKLM"), fastax);
        // MKVLAAGG belongs to the entry with the empty header, which must be gone.
        assertFalse(fastax.contains("MKVLAAGG"));
        // Standard output lists each output folder followed by the files written into it.
        assertTrue(out.contains("FastaX;a.fastax;"), out);
        assertTrue(err.contains("was excluded"));
    }

    @Test
    void pdb2pdbxSplitsChains() throws Exception {
        run(0, "pdb2pdbx", "-o", path("out"), pdb("t.pdb", "AB"));
        // Each chain goes to its own file, named after the input with the chain letter appended.
        String a = read("out/PDBX/t_A.pdb");
        // Both the first and the last atom of chain A are kept, and no residue of chain B appears
        // in chain A's file.
        assertTrue(a.contains(" CA  ALA A   1") && a.contains(" O   CYS A   4"), a);
        assertFalse(a.contains("LYS"));
        assertTrue(read("out/PDBX/t_B.pdb").contains("TRP B"));
        assertTrue(out.contains("PDBX;t_A.pdb;t_B.pdb;"), out);
    }

    @Test
    void fastax2pdbWritesOneFolderPerCode() throws Exception {
        // The codes are comma-separated; --code-conversion also writes a table mapping each output
        // file back to its source file and header.
        run(0, "fastax2pdb", "-o", path("out"), "-c", CODE1 + "," + CODE2, "--code-conversion", write("c.fasta", CLEAN));
        for (String code : new String[]{CODE1, CODE2}) {
            // p1 has 12 residues, and splitting on "\nATOM" gives one more piece than there are
            // matches, so this counts 12 ATOM records, one per residue.
            assertEquals(12, read("out/" + code + "/c_1.pdb").split("\nATOM").length - 1);
            assertTrue(read("out/" + code + "/c_2.pdb").contains("ASN"));
        }
        // Each row holds the output name, the source path and the header, here c_2.pdb, the
        // input's path and p2.
        assertTrue(read("out/code_conversion.txt").contains("c_2.pdb," + path("c.fasta") + ",p2"));
        assertEquals("", err);
    }

    @Test
    void pdb2pdbWritesEachChainPerCode() throws Exception {
        // -suffix changes the extension of the written files.
        run(0, "pdb2pdb", "-o", path("out"), "-c", CODE1, "-suffix", ".pdbx", pdb("t.pdb", "AB"));
        // Each chain has 4 residues, so its file holds 4 ATOM records rather than the 16 atoms of
        // the input chain.
        assertEquals(4, read("out/" + CODE1 + "/t_A.pdbx").split("\nATOM").length - 1);
        assertTrue(read("out/" + CODE1 + "/t_B.pdbx").contains("TRP"));
        assertEquals("", err);
    }

    @Test
    void codesFileRunsGoodCodesAndReportsBadOnes() throws Exception {
        // The codes file holds one valid code and one malformed one, and the command still exits
        // 0.
        run(0, "fastax2pdb", "-o", path("out"), "--codes-file", write("codes.txt", CODE1 + "\nKL-99\n"), write("c.fasta", CLEAN));
        // With --codes-file the output is named 2_c.pdb, index first, unlike the c_2.pdb written
        // with -c.
        assertTrue(read("out/" + CODE1 + "/2_c.pdb").contains("ASN"));
        // The malformed code is only reported on standard error; the valid code still runs.
        assertTrue(err.contains("The string KL-99 is not an allowed configuration"), err);
    }

    @Test
    void selectWritesBestCodesAndGraph() throws Exception {
        // --graphml SINGLE:0.5 also writes a graph file, named from its two parts, into the folder
        // of the -o file.
        run(0, "select", "-t", "PDB2PDB", "-o", path("sel.txt"), "-c", CODE1 + "," + CODE2, "--graphml", "SINGLE:0.5",
                pdb("a.pdb", "AB"), pdb("b.pdb", "B"));
        List<String> lines = Files.readAllLines(new File(dir, "sel.txt").toPath());
        assertFalse(lines.isEmpty());
        // Every selected line must be one of the candidate codes.
        assertTrue(lines.stream().allMatch(l -> l.equals(CODE1) || l.equals(CODE2)), lines.toString());
        assertTrue(new File(dir, "SINGLE-0.5-graph.graphml").exists());
        assertEquals("", err);
        // every sequence of a FASTA file is a protein of its own
        run(0, "select", "-t", "FASTAX2PDB", "-o", path("fsel.txt"), "-c", CODE1 + "," + CODE2, write("c.fasta", CLEAN));
        assertFalse(Files.readAllLines(new File(dir, "fsel.txt").toPath()).isEmpty());
        assertEquals("", err);
    }

    @Test
    void rankOrdersRepresentationFolders() throws Exception {
        run(0, "pdb2pdb", "-o", path("reps"), "-c", CODE1 + "," + CODE2, pdb("t.pdb", "AB"));
        // The entropy ranking must list both code folders under reps, each followed by a comma.
        run(0, "rank", "entropy", "-ext", "pdb", path("reps"));
        assertTrue(out.contains(CODE1 + ",") && out.contains(CODE2 + ","), out);
        run(0, "rank", "dispersion", path("reps"));
        // Two code folders give exactly two output lines.
        assertEquals(2, out.split("\n").length, out);
        assertEquals("", err);
    }

    @Test
    void duplicatesKeepsFirstOfRepeatedSequencesAndIds() throws Exception {
        // The second file repeats p2's sequence under dup, and new2 repeats the sequence of new.
        run(0, "duplicates", "FASTA_DUPLICATED_SEQUENCE", "-o", path("out"), write("c.fasta", CLEAN),
                write("b.fasta", ">dup\nACDEFGHIKLMN\n>new\nMKKLLW\n>new2\nMKKLLW\n"));
        String c = read("out/RDS/c.fasta"), b = read("out/RDS/b.fasta");
        // The first file is kept whole; from the second only new remains, since dup repeats a
        // sequence from the first file and new2 repeats new.
        assertTrue(c.contains(">p2") && b.contains(">new") && !b.contains("dup") && !b.contains("new2"), c + b);
        assertTrue(err.contains("dup (CAUSE: duplicated sequence)"));
        run(0, "duplicates", "PDB_DUPLICATED_ID", "-o", path("out"), pdb("t.pdb", "AB"), pdb("u.pdb", "AB"));
        // Both files come from the same builder, so only the first, t.pdb, is written to RDI.
        assertEquals("[t.pdb]", Arrays.toString(new File(dir, "out/RDI").list()));
    }

    @Test
    void convertSplitsJoinsAndReadsPlainText() throws Exception {
        // One FASTA file is written per entry, named after its header.
        run(0, "convert", "MULTIFASTA2FASTA", "-o", path("out"), write("c.fasta", CLEAN));
        assertTrue(read("out/p2.fasta").contains("ACDEFGHIKLMN"));
        run(0, "convert", "PDB2FASTA", "-o", path("out"), pdb("t.pdb", "AB"));
        // Each chain becomes a one-letter sequence named after the file and chain; ALA GLY SER CYS
        // gives AGSC.
        assertTrue(read("out/t_A.fasta").contains(">t_A\nAGSC") && read("out/t_B.fasta").contains("KWLC"));
        run(0, "convert", "PLAINTEXT2FASTA", "-o", path("out"), write("s.txt", "MKVL\nACDE\n"));
        // Each plain-text line is one sequence, named after the file and its 1-based line number,
        // so the second line becomes s_2.
        assertTrue(read("out/s.fasta").contains(">s_2\nACDE"));
        run(0, "convert", "MULTIFASTA2PLAINTEXT", "-o", path("out"), "-ext", ".csv", path("c.fasta"));
        // Entries are named by position (c_1, c_2), not by header, in name,sequence rows.
        assertTrue(read("out/c.csv").contains("c_2,ACDEFGHIKLMN"));
    }

    @Test
    void convertSkipsBlankCsvLines() throws Exception {
        // The header row and both blank lines are skipped, and the second data row still becomes
        // s_2.
        run(0, "convert", "PLAINTEXT2FASTA", "-o", path("out"), "-ext", ".csv", write("s.csv", "ID,Sequence\ns_1,MKVL\n\ns_2,ACDE\n\n"));
        assertTrue(read("out/s.fasta").contains(">s_2\nACDE"));
    }

    @Test
    void splitCutsSequenceEnds() throws Exception {
        // -e takes end:length pairs: N:3 keeps the first 3 residues, C:2 the last 2 and M:3 three
        // from the middle, each written to a folder named N3, C2 or M3.
        run(0, "split", "-o", path("out"), "-e", "N:3,C:2,M:3", write("c.fasta", CLEAN));
        assertTrue(read("out/N3/c.fasta").contains("MKV") && read("out/N3/c.fasta").contains("ACD"));
        // EW ends p1, and GHI lies in the middle of p2 (ACDEF, GHI, KLMN).
        assertTrue(read("out/C2/c.fasta").contains("EW") && read("out/M3/c.fasta").contains("GHI"));
    }

    @Test
    void reduceDropsConstantAndCorrelatedColumns() throws Exception {
        // d3 is constant at 5 and d2 is exactly 2·d1, so d3 and d2 must go while d1 and d4 stay.
        run(0, "reduce", "ENTROPY_CORRELATION", "-o", path("out"),
                write("d.csv", "id,d1,d2,d3,d4\nr1,1,2,5,0.3\nr2,2,4,5,0.1\nr3,3,6,5,0.9\nr4,4,8,5,0.2\n"));
        // The output file gets an SE_CR_ prefix; \\R splits on any kind of line break.
        assertEquals("id,d1,d4", read("out/SE_CR_d.csv").split("\\R")[0]);
    }

    @Test
    void momentsWritesRowPerChain() throws Exception {
        run(0, "moments", "-o", path("m.csv"), pdb("t.pdb", "AB"));
        String[] rows = read("m.csv").split("\n");
        // One header row plus one row per chain of the two-chain file.
        assertEquals(3, rows.length);
        assertTrue(rows[0].startsWith("proteins,") && rows[1].startsWith("t.pdb_A,") && rows[2].startsWith("t.pdb_B,"));
        // Each chain row has as many fields as the header.
        assertEquals(rows[0].split(",").length, rows[1].split(",").length);
    }

    @Test
    void momentsGoesOnPastAFileWithNoChains() throws Exception {
        // A file with no ATOM records comes first; the command still exits 0 and writes the row
        // for the next file.
        run(0, "moments", "-o", path("m.csv"), write("empty.pdb", "HEADER    NOTHING\nEND\n"), pdb("t.pdb", "B"));
        String[] rows = read("m.csv").split("\n");
        assertEquals(2, rows.length);
        // With a single chain the row is named t.pdb, with no chain suffix.
        assertTrue(rows[1].startsWith("t.pdb,"), rows[1]);
    }

    @Test
    void dispersionCountsPastSixteenMillionPairs() throws Exception {
        // 4000 atoms at one point and 1794 apart: 7998000 close pairs of 16782321, more than a float counts
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5794; i++) {
            sb.append(String.format(Locale.ROOT, "ATOM  %5d  CA  ALA A%4d    %8.3f   0.000   0.000  1.00  0.00           C\n",
                    i + 1, i + 1, i < 4000 ? 0.0 : 100.0 + i));
        }
        // rank reads one folder per code, so the file goes into reps/CODE1.
        new File(dir, "reps/" + CODE1).mkdirs();
        write("reps/" + CODE1 + "/big.pdb", sb.append("TER\nEND\n").toString());
        run(0, "rank", "dispersion", path("reps"));
        // The second field is the ratio of close pairs to all pairs, 7998000 / 16782321.
        assertEquals(7998000.0 / 16782321, Double.parseDouble(out.trim().split(",")[1]), 1e-6, out);
    }

    @Test
    void descriptorsWritesLoviPerAtom() throws Exception {
        run(0, "descriptors", "-n", NAME, "-o", path("d.csv"), pdb("t.pdb", "AB"));
        String[] rows = read("d.csv").split("\n");
        assertEquals("structure,residue,Q_M5_NS1_T_KA_MM_MCoMPAs", rows[0]);
        // The header plus eight residues, four per chain.
        assertEquals(9, rows.length);
        // Residues are labelled chain, colon, name and number, from A:ALA1 through B:CYS4.
        assertTrue(rows[1].startsWith("t.pdb,A:ALA1,") && rows[8].startsWith("t.pdb,B:CYS4,"), rows[1]);
        for (int i = 1; i < rows.length; i++) {
            // Each descriptor value must parse as a finite number, not NaN or infinity.
            assertTrue(Double.isFinite(Double.parseDouble(rows[i].split(",")[2])), rows[i]);
        }
        assertEquals("", err);
    }

    @Test
    void descriptorToolMainCountsDescriptors() throws Exception {
        // DescriptorTool.main is called directly rather than through run, so its output is
        // captured here.
        PrintStream stdout = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o));
        try {
            DescriptorTool.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // With no arguments it prints 1.
        assertEquals("1", o.toString().trim());
    }

    @Test
    void xmlprojectWritesProjectPerName() throws Exception {
        run(0, "xmlproject", "-o", path("out"), NAME);
        // One project file is written per name given, numbered from 1.
        String xml = read("out/1.xml");
        assertTrue(xml.contains("<MCoMPAs") && xml.contains("<quadratic") && xml.contains("<m5") && xml.contains("<side_chain_mass"), xml);
    }

    @Test
    void usageErrorsExitTwo() throws Exception {
        String c = write("c.fasta", CLEAN);
        // An unknown command prints usage to standard error.
        run(2, "nosuch", c);
        assertTrue(err.startsWith("usage:"));
        // checkfasta with no input file.
        run(2, "checkfasta");
        // split without its -e option.
        run(2, "split", "-o", path("out"), c);
        // An unknown conversion type.
        run(2, "convert", "NOPE", "-o", path("out"), c);
        // A malformed code given with -c is a usage error, whereas in a codes file it is only
        // reported.
        run(2, "fastax2pdb", "-o", path("out"), "-c", "KL-99", c);
        // An unknown option.
        run(2, "moments", "--bogus", "-o", path("m.csv"), c);
    }
}
