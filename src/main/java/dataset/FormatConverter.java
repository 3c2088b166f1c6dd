/*
 * Converts protein sequence files between formats: several FASTA files merged into one multi-FASTA
 * file, a multi-FASTA file split into one file per entry, PDB structures turned into FASTA per
 * protein chain, and plain text or CSV sequence lists converted to and from multi-FASTA. Every
 * method is static; input is read through FastaReader, Files or BioJava's PDBFileParser, sequences
 * are held as ProteinSequence objects, and output goes through FastaWriter or a BufferedWriter.
 * Methods that take an exceptionList record the problems they can skip there and keep going, while
 * the PDB methods throw instead. The PDB methods set BioJava's chemical component provider through
 * a static factory before parsing, which is process-wide state.
 */
package dataset;

import exceptions.ExceptionInfo;

import io.FastaReader;
import io.FastaWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.biojava.nbio.core.exceptions.CompoundNotFoundException;
import org.biojava.nbio.core.sequence.AccessionID;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.sequence.io.ProteinSequenceCreator;
import org.biojava.nbio.structure.AminoAcid;
import org.biojava.nbio.structure.Chain;
import org.biojava.nbio.structure.Group;
import org.biojava.nbio.structure.GroupType;
import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.StructureException;
import org.biojava.nbio.structure.io.FileParsingParameters;
import org.biojava.nbio.structure.io.PDBFileParser;
import org.biojava.nbio.structure.io.mmcif.ChemCompGroupFactory;
import org.biojava.nbio.structure.io.mmcif.ReducedChemCompProvider;

import util.GUIUtil;

public class FormatConverter {

    public FormatConverter() {

    }

    /**
     * Reads every file in fastaFiles and writes all their sequences, in file order, into one file
     * named F2MF plus ext in outputFolder. A file that throws while being read, or yields null or
     * no entries, gets one ExceptionInfo and is skipped, so only the final write can throw. If no
     * file yields anything, no output is created and a single ExceptionInfo with a null file is
     * recorded.
     */
    public static void fasta2MultiFasta(File[] fastaFiles, File outputFolder, String ext, List<ExceptionInfo> exceptionList) throws FileNotFoundException, IOException {
        File outputFile = new File(outputFolder, "F2MF" + ext);
        Collection<ProteinSequence> proteinSequences = new LinkedList<ProteinSequence>();
        for (File fastaFile : fastaFiles) {
            try {
                Collection<ProteinSequence> auxProteinSequences = FastaReader.getProteinSequences(fastaFile);
                if (auxProteinSequences != null && !auxProteinSequences.isEmpty()) {
                    proteinSequences.addAll(auxProteinSequences);
                } else {
                    exceptionList.add(new ExceptionInfo(new Exception("The file: " + fastaFile.getName() + " does not contain a valid fasta entry"), fastaFile));
                }
            } catch (Exception e) {
                exceptionList.add(new ExceptionInfo(e, fastaFile));
            }
        }
        if (!proteinSequences.isEmpty()) {
            FileOutputStream os = new FileOutputStream(outputFile.getPath());
            FastaWriter.writeFasta(os, proteinSequences);
            os.close();
        } else {
            exceptionList.add(new ExceptionInfo(new Exception("Selected files do not contain fasta entries"), null));
        }

    }

    /**
     * Writes each entry of multiFastaFile to its own file in outputFolder, named after the entry's
     * map key plus .fasta. Entries are pulled one per process(1) call, and the reader is closed in
     * the finally block even when reading or writing throws.
     */
    public static void multiFasta2Fasta(File multiFastaFile, File outputFolder, List<ExceptionInfo> exceptionList) throws FileNotFoundException, IOException {
        // create the FastaReader to read in the file of given file name
        FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
                multiFastaFile,
                new GenericFastaHeaderParser(),
                new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()));

        try {
            // fastaReader.process(1) reads one element of the file at a time
            LinkedHashMap<String, ProteinSequence> proteinSequences = fastaReader.process(1);
            // Counts entries read so far, 0 for the first, and is used only to build the fallback
            // file name.
            int cont = 0;

            // process(1) returns null once the file has no more entries, which ends the loop.
            while (proteinSequences != null) {

                for (String key : proteinSequences.keySet()) {
                    // for each element in the file
                    LinkedList<ProteinSequence> singleEntry = new LinkedList<ProteinSequence>();
                    singleEntry.add(proteinSequences.get(key)); // add it to a list of Proteinsequencecs
                    File outFile = new File(outputFolder, key + ".fasta");// create the file and name it with its header key
                    try {
                        // The key comes from the FASTA header, so it may contain path parts; a
                        // header such as ../x would resolve outside outputFolder. Comparing
                        // canonical paths catches that, and an IOException from canonicalization
                        // lands in the same catch.
                        File baseFolder = outputFolder.getCanonicalFile();
                        if (!outFile.getCanonicalFile().toPath().startsWith(baseFolder.toPath())) {
                            throw new IOException("The header " + key + " does not name a file inside " + baseFolder.getPath());
                        }
                    } catch (Exception e) {
                        // Fallback name from the entry index and the input name, e.g. the third
                        // entry of seqs.fa goes to 2_seqs.fa; the reason is recorded against this
                        // new file and the entry is still written.
                        outFile = new File(outputFolder, cont + "_" + multiFastaFile.getName());
                        exceptionList.add(new ExceptionInfo(e, outFile));
                    }
                    if (!singleEntry.isEmpty()) {
                        // write the fasta file with the single element
                        FastaWriter.writeFasta(outFile, singleEntry);
                    }
                }
                // read the next element of the file
                proteinSequences = fastaReader.process(1);
                cont++;
            }
        } finally {
            fastaReader.close();
        }
    }

    /**
     * Parses one PDB file and writes one FASTA file per chain that has amino acid groups into the
     * folder outputFile. Each sequence is built from the residues in that chain's atom groups, one
     * letter per residue from getAminoType; chains without amino acids are skipped.
     */
    public static void pdb2Fasta(File pdbFile, File outputFile) throws FileNotFoundException, IOException, CompoundNotFoundException, StructureException {
        // Use the reduced chemical component provider
        ChemCompGroupFactory.setChemCompProvider(new ReducedChemCompProvider());

        PDBFileParser pdbparser = new PDBFileParser();

        FileParsingParameters params = new FileParsingParameters();
        // With SEQRES alignment off the parser does not match SEQRES records to atom records; the
        // sequence here is read from atom groups alone.
        params.setAlignSeqRes(false);
        pdbparser.setFileParsingParameters(params);
        Structure structure;
        try (FileInputStream is = new FileInputStream(pdbFile)) {
            structure = pdbparser.parsePDBFile(is);
        }
        String name = GUIUtil.getFileNameWitoutExtension(pdbFile);

        // Counting only chains that hold amino acids decides naming: with two or more such chains
        // each file and accession gets a _chainName suffix, e.g. a name of 1abc with chains A and
        // B gives 1abc_A.fasta and 1abc_B.fasta, while one protein chain gives 1abc.fasta even if
        // other chains exist.
        int chainCount = getChainCount(structure.getChains());
        for (Chain c : structure.getChains()) {
            StringBuilder sb = new StringBuilder();
            List<ProteinSequence> seqs = new LinkedList<>();
            List<Group> aminoAcidGroups = c.getAtomGroups(GroupType.AMINOACID);
            if (!aminoAcidGroups.isEmpty()) {
                for (Group group : aminoAcidGroups) {
                    // Groups returned for GroupType.AMINOACID are AminoAcid instances, so this
                    // cast holds.
                    AminoAcid aa = (AminoAcid) group;
                    sb.append(aa.getAminoType());
                }
                String outName = "";
                String accession = "";
                if (chainCount > 1) {
                    accession = GUIUtil.getFileNameWitoutExtension(pdbFile) + "_" + c.getName();
                    outName = name + "_" + c.getName() + ".fasta";
                } else {
                    accession = GUIUtil.getFileNameWitoutExtension(pdbFile);
                    outName = name + ".fasta";

                }

                // Throws CompoundNotFoundException if a letter is outside the amino acid compound
                // set, which stops the remaining chains of this file.
                ProteinSequence ps = new ProteinSequence(sb.toString());
                ps.setAccession(new AccessionID(accession));
                seqs.add(ps);

                FileOutputStream os = new FileOutputStream(new File(outputFile, outName));
                FastaWriter.writeFasta(os, seqs);
                os.close();
            }
        }
    }

    /**
     * Counts chains holding at least one amino acid group; an empty list gives 0.
     */
    public static int getChainCount(List<Chain> chains) {
        int chainCount = 0;
        for (Chain c : chains) {
            List<Group> aminoAcidGroups = c.getAtomGroups(GroupType.AMINOACID);
            if (!aminoAcidGroups.isEmpty()) {
                chainCount = chainCount + 1;
            }
        }
        return chainCount;
    }

    /**
     * Converts each file in turn; an exception from one file stops the loop, so later files are
     * not converted while earlier ones keep their output.
     */
    public static void pdb2Fasta(File[] pdbFiles, File outputFile) throws FileNotFoundException, IOException, CompoundNotFoundException, StructureException {
        for (File pdbFile : pdbFiles) {
            pdb2Fasta(pdbFile, outputFile);
        }
    }

    /**
     * Like pdb2Fasta, but collects every protein chain of every file into one list and writes them
     * all, in file then chain order, to PDB2MF.fasta in outputFolder. The output is opened only
     * after all files are parsed, so an exception from any file leaves no output file.
     */
    public static void pdb2MultiFasta(File[] pdbFiles, File outputFolder) throws FileNotFoundException, IOException, CompoundNotFoundException, StructureException {
        File outputFile = new File(outputFolder, "PDB2MF.fasta");
        List<ProteinSequence> seqs = new LinkedList<ProteinSequence>();
        for (File pdbFile : pdbFiles) {
            // Use the reduced chemical component provider
            ChemCompGroupFactory.setChemCompProvider(new ReducedChemCompProvider());

            PDBFileParser pdbpars = new PDBFileParser();

            FileParsingParameters params = new FileParsingParameters();
            params.setAlignSeqRes(false);
            pdbpars.setFileParsingParameters(params);
            Structure structure;
            try (FileInputStream is = new FileInputStream(pdbFile)) {
                structure = pdbpars.parsePDBFile(is);
            }
            int chainCount = getChainCount(structure.getChains());
            for (Chain c : structure.getChains()) {
                StringBuilder sb = new StringBuilder();
                List<Group> aminoAcidGroups = c.getAtomGroups(GroupType.AMINOACID);
                if (!aminoAcidGroups.isEmpty()) {
                    for (Group group : aminoAcidGroups) {
                        AminoAcid aa = (AminoAcid) group;
                        sb.append(aa.getAminoType());
                    }
                    ProteinSequence ps = new ProteinSequence(sb.toString());
                    // Same naming rule as pdb2Fasta: the chain name is appended only when the file
                    // has two or more protein chains.
                    if (chainCount > 1) {
                        ps.setAccession(new AccessionID(GUIUtil.getFileNameWitoutExtension(pdbFile) + "_" + c.getName()));
                    } else {
                        ps.setAccession(new AccessionID(GUIUtil.getFileNameWitoutExtension(pdbFile)));
                    }
                    seqs.add(ps);
                }
            }
        }

        try (FileOutputStream os = new FileOutputStream(outputFile.getPath())) {
            FastaWriter.writeFasta(os, seqs);
        }

    }

    /**
     * Turns a list of sequences, one per line, into a multi-FASTA file named after the input in
     * outputFolder. When ext ends with csv the first line is dropped as a header and the sequence
     * is taken from the second comma-separated column; lines blank after trimming are skipped.
     */
    public static void plainText2MultiFasta(File inputFile, File outputFolder, List<ExceptionInfo> exceptionList, String ext)
            throws IOException, CompoundNotFoundException {
        String fileName = GUIUtil.getFileNameWitoutExtension(inputFile);
        File outputFile = new File(outputFolder, fileName + ".fasta");
        int seqOrder = 1;
        List<String> lines = Files.readAllLines(inputFile.toPath());
        boolean isCSV =ext.endsWith("csv");
        // The isEmpty check guards remove(0), which throws IndexOutOfBoundsException on an empty
        // list.
        if (isCSV && !lines.isEmpty()) {
            // skip the header line
            lines.remove(0);

        }

        Collection<ProteinSequence> proteinSequences = new LinkedList<ProteinSequence>();
        ProteinSequence ps;
        for (String line : lines) {
            line = line.trim();
            if (isCSV) {
                String[] columns = line.split(",");
                // A row id1,MKV yields MKV; a row with a single column counts as empty and is
                // skipped.
                line = columns.length > 1 ? columns[1] : "";
            }
            if (!line.isEmpty()) {
                try {
                    ps = new ProteinSequence(line);
                    ps.setAccession(new AccessionID(fileName + "_" + String.valueOf(seqOrder)));
                } catch (Exception e) {
                    exceptionList.add(new ExceptionInfo(e, inputFile));

                    continue;
                }
                // seqOrder advances only after a sequence is built, so numbering has no gaps: if
                // the second of three lines fails, the others get name_1 and name_2 and the
                // failure is recorded.
                seqOrder++;
                proteinSequences.add(ps);
            }
        }

        // The output file is created even when no line produced a sequence.
        FileOutputStream os = new FileOutputStream(outputFile.getPath());
        FastaWriter.writeFasta(os, proteinSequences);
        os.close();
    }

    /**
     * Writes each FASTA entry as one row of ID, separator and sequence to the input's name plus
     * ext in outputFolder, after a header row. Original headers are dropped; IDs are that name
     * plus a 1-based entry number, e.g. prot_1, prot_2.
     */
    public static void multiFasta2plaintText(File inputFile, File outputFolder, List<ExceptionInfo> exceptionList, String ext)
            throws IOException, CompoundNotFoundException {
        FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
                inputFile,
                new GenericFastaHeaderParser(),
                new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()));

        BufferedWriter bw = null;
        try {
            // fastaReader.process(1) reads one element of the file at a time
            LinkedHashMap<String, ProteinSequence> proteinSequences = fastaReader.process(1);
            int seqOrder = 1;
            String fileName = GUIUtil.getFileNameWitoutExtension(inputFile);
            bw = new BufferedWriter(new FileWriter(new File(outputFolder, fileName + ext)));
            // Comma for extensions ending in csv, tab for anything else.
            String col_separator = ext.endsWith("csv") ? "," : "\t";
            String line;
            bw.write("ID" + col_separator + "Sequence\n");
            while (proteinSequences != null) {

                for (String key : proteinSequences.keySet()) {

                    line = proteinSequences.get(key).getSequenceAsString();
                    line = fileName + "_" + seqOrder + col_separator + line;
                    bw.write(line + "\n");

                }
                // read the next element of the file
                proteinSequences = fastaReader.process(1);
                // Rises once per process(1) call, that is once per entry, so IDs follow entry
                // order.
                seqOrder++;
            }
        } finally {
            // bw is still null if reading the first entry or opening the writer throws, hence the
            // check before closing.
            if (bw != null) {
                bw.close();
            }
            fastaReader.close();
        }
    }

}
