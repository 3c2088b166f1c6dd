/*
 * Validates and repairs protein FASTA files, and loads them into CDK chemical file objects.
 * checkFastaFile and processFastaFile both walk the file line by line. Each one joins a header's
 * following residue lines into one string and hands it to scanFastaSequence, which only reports,
 * or fixFastaSequence, which reports and applies the repair configured for each ExceptionType.
 * Problems are appended to a list of ExceptionInfo that the caller supplies. processFastaFile then
 * keeps or drops each entry using the private helpers over that entry's own problem list, and
 * writes the kept entries through FastaWriter. readFastaFile and readUniqueSequencesFastaFile
 * instead parse with BioJava's FastaReader and turn each record into a PDBProtein inside one
 * ChemFile.
 */
package dataset;

import exceptions.ExceptionInfo;
import exceptions.ExceptionType;

import io.FastaWriter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.biojava.nbio.core.exceptions.CompoundNotFoundException;
import org.biojava.nbio.core.sequence.AccessionID;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.io.FastaReader;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.sequence.io.ProteinSequenceCreator;
import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.ChemFile;
import org.openscience.cdk.interfaces.IChemFile;
import org.openscience.cdk.interfaces.IChemModel;
import org.openscience.cdk.interfaces.IChemSequence;
import org.openscience.cdk.interfaces.IAtomContainerSet;

import brinevan.camps.mulims.protein.PDBProtein;

import util.GUIUtil;

/**
 * Holds no fields, so one instance can check or repair any number of files, and calls do not
 * affect each other.
 */
public class FastaChecker {

    /**
     * This method processes the fasta file and adds the exceptions detected
     * to the given list.
     *
     * @param fastaFile
     * @param list_exceptions
     */
    public void checkFastaFile(File fastaFile,
            List<ExceptionInfo> list_exceptions) {
        //read sequence and process it
        try (DataInputStream dis = new DataInputStream(new FileInputStream(fastaFile))) {
            //read sequence and process it
            int seqN = 0, lineNumber = 1;
            String line;
            String header;
            boolean newEntry = false;
            // The first line is read before the loop so each pass starts with a line already in
            // hand; the inner loop leaves the next header in line, so it is not read twice. On an
            // empty file readLine returns null and trim throws, which the catch below records.
            line = dis.readLine().trim();
            int headerLineNumber;
            // A stream reporting zero available bytes is treated as the end of the file.
            while (dis.available() > 0) {
                //header
                if (line.startsWith(">")) {
                    header = line;
                    headerLineNumber = lineNumber;
                    // A lone '>' gives a MISSING_HEADER entry, and header stays as '>' and is
                    // still passed on as the sequence ID.
                    if (header.length() > 1) {
                        header = header.substring(1, header.length());
                    } else {
                        list_exceptions.add(new ExceptionInfo(fastaFile,
                                headerLineNumber, ExceptionType.MISSING_HEADER));
                    }
                    newEntry = true;
                    //read sequence
                    if (newEntry) {
                        String sequence = new String();
                        // Residue lines are joined with no separator until a '>' line or the end
                        // of the stream; a '>' line stays in line for the next outer pass.
                        line = dis.readLine().trim();
                        lineNumber++;
                        while ((dis.available() > 0) && !line.startsWith(">")) {
                            sequence = sequence.concat(line);
                            line = dis.readLine().trim();
                            lineNumber++;
                        }

                        // When the stream ran out, the last line read never entered the loop body,
                        // so it is appended here unless blank. Example: lines '>a', 'MK', 'LV'
                        // give 'MK' from the loop, then 'LV' here, so 'MKLV'.
                        if ((dis.available() <= 0) && !line.isEmpty()) {
                            sequence = sequence.concat(line);
                        }
                        //new sequence
                        if (sequence.length() > 0) {
                            seqN++; //number of sequences processed
                        }
                        // Runs even for an empty sequence, which adds nothing to the list.
                        scanFastaSequence(fastaFile, sequence, header,
                                headerLineNumber, list_exceptions);
                        newEntry = false; //not new entry
                    }
                } else {
                    //skip lines before the first header
                    line = dis.readLine().trim();
                    lineNumber++;
                }
            }
        } catch (Exception ex) {
            // Process the exception
            list_exceptions.add(new ExceptionInfo(ex, fastaFile));
        }
    }

    /**
     * This method processes a fasta file and writes it fixed in the output
     * folder. Returns true if at least one sequence was written.
     *
     */
    public boolean processFastaFile(File fastaFile,
            File outputFolder, String extension,
            LinkedHashMap<ExceptionType, PreprocessConfiguration> seqRepList,
            boolean fixHeader, boolean excludeSeq,
            List<ExceptionInfo> list_exceptions)
            throws FileNotFoundException, IOException, CompoundNotFoundException {

        // Collects, in file order, the entries that pass the checks below, to be written at the
        // end.
        List<ProteinSequence> pss = new LinkedList<>();
        DataInputStream dis = new DataInputStream(new FileInputStream(fastaFile));
        try {
            // seqN starts at 1 here and grows only for non-empty sequences, so it numbers the next
            // entry when a replacement header is built.
            int seqN = 1, lineNumber = 1;
            String line;
            String header;
            boolean newEntry = false;
            line = dis.readLine().trim();
            int headerLineNumber;
            while (dis.available() > 0) {
                //header
                if (line.startsWith(">")) {
                    // This entry's problems go to their own list first, so the keep-or-drop tests
                    // below look only at this entry; they are copied to the caller's list
                    // afterwards.
                    List<ExceptionInfo> aux_list_exceptions = new LinkedList<>();
                    header = line;
                    headerLineNumber = lineNumber;
                    if (header.length() > 1) {
                        header = header.substring(1, header.length());
                    } //missing header
                    else {
                        header = "";
                        aux_list_exceptions.add(new ExceptionInfo(fastaFile,
                                headerLineNumber, ExceptionType.MISSING_HEADER));
                        if (fixHeader) {
                            // Example: after two non-empty sequences seqN is 3, so the header
                            // becomes '3_' followed by what GUIUtil.getFileNameWitoutExtension
                            // returns for this file.
                            header = seqN + "_" + GUIUtil.getFileNameWitoutExtension(fastaFile);
                        }
                    }

                    newEntry = true;
                    //read sequence
                    if (newEntry) {
                        String sequence = new String();
                        line = dis.readLine().trim();
                        lineNumber++;
                        while ((dis.available() > 0) && !line.startsWith(">")) {
                            sequence = sequence.concat(line);
                            line = dis.readLine().trim();
                            lineNumber++;
                        }

                        if ((dis.available() <= 0) && !line.isEmpty()) {
                            sequence = sequence.concat(line);
                        }

                        //new sequence
                        if (sequence.length() > 0) {
                            seqN++; //number of sequences processed
                        }
                        // Every non-natural symbol is logged in aux_list_exceptions whether or not
                        // its type has a repair configured.
                        String fixedSeq = fixFastaSequence(fastaFile, sequence,
                                header, headerLineNumber, seqRepList, aux_list_exceptions);

                        // Dropped when the header is still empty (missing and fixHeader off) or
                        // any symbol was classed UNKNOWN, whatever the configuration did to that
                        // symbol.
                        if (header.isEmpty() || containUnknownSymbols(aux_list_exceptions)) {
                            ExceptionInfo exinfo = new ExceptionInfo(new Exception(
                                    "OUTCOME: Sequence with header at line: "
                                    + headerLineNumber + " in file " + fastaFile.getName()
                                    + " was excluded"), fastaFile);
                            aux_list_exceptions.add(exinfo);
                        } else {
                            boolean containSpecialsymbol = containSpecialSymbols(aux_list_exceptions);
                            // The test holds only when special symbols were found and excludeSeq
                            // is set. The list logs symbols before repair, so a sequence whose
                            // special symbols were all replaced is still excluded under
                            // excludeSeq.
                            if (containSpecialsymbol && (!containSpecialsymbol || excludeSeq)) {
                                ExceptionInfo exinfo = new ExceptionInfo(new Exception(
                                        "OUTCOME: Sequence with header at line: "
                                        + headerLineNumber + " in file: " + fastaFile.getName()
                                        + " was excluded"), fastaFile);
                                aux_list_exceptions.add(exinfo);
                            } else {
                                // The ProteinSequence constructor declares
                                // CompoundNotFoundException for residues outside its compound set;
                                // nothing here catches it, so it leaves the method after the
                                // finally block closes the stream.
                                ProteinSequence ps = new ProteinSequence(fixedSeq);
                                ps.setAccession(new AccessionID(header));
                                pss.add(ps);
                            }
                        }
                        // The outcome line, if any, comes after the entry's symbol entries in the
                        // caller's list.
                        list_exceptions.addAll(aux_list_exceptions);
                        newEntry = false; //not new entry
                    }
                } else {
                    //skip lines before the first header
                    line = dis.readLine().trim();
                    lineNumber++;
                }
            }
        } finally {
            // Closed in finally so the stream is released even when parsing or sequence creation
            // throws.
            dis.close();
        }
        // Nothing is written when every entry was dropped or the file had no usable header; the
        // result tells the caller whether output was produced.
        if (pss.size() > 0) {
            FastaWriter.writeFasta(fastaFile, extension, pss, outputFolder);
        }
        return pss.size() > 0;
    }

    /**
     * This method fix and return the a secquence replacing the exceptions found
     * by the replacment patterns in the configuration
     *
     * @param seq aminoacids sequence
     * @return sequence fixed
     */
    public String fixFastaSequence(File file, String seq, String seqID, int line,
            LinkedHashMap<ExceptionType, PreprocessConfiguration> seqReps,
            List<ExceptionInfo> list_exceptions) throws CompoundNotFoundException {
        //scan sequence basing on pattern
        for (int i = 0; i < seq.length(); i++) {
            // seq is reassigned inside the loop, so the length test and charAt see the string as
            // repaired so far, and i indexes that string, not the input.
            String character = String.valueOf(seq.charAt(i));
            if (!FastaTool.isNaturalAminoacid(character)) {

                //detect type of exception
                ExceptionType exType = null;
                // The first matching test decides the type. This chain tests ASX before ambiguous,
                // the reverse of scanFastaSequence, so a symbol passing both tests gets a
                // different type from each method.
                if (FastaTool.isASX(character)) {
                    exType = ExceptionType.ASX;
                } else if (FastaTool.isIJX(character)) {
                    exType = ExceptionType.IJX;
                } else if (FastaTool.isAmbiguous(character)) {
                    exType = ExceptionType.AMBIGUOUS_RESIDUE;
                } else if (FastaTool.isGLX(character)) {
                    exType = ExceptionType.GLX;
                } else if (FastaTool.isTraductionStop(character)) {
                    exType = ExceptionType.TRANSLATION_STOP;
                } else if (FastaTool.isGap(character)) {
                    exType = ExceptionType.GAP;
                } else {
                    exType = ExceptionType.UNKNOWN;
                }
                // The logged position is an index in the current string, which differs from the
                // input once earlier repairs have shortened it.
                list_exceptions.add(new ExceptionInfo(file, seqID,
                        i, line, exType));

                // A type with no configuration is only logged, and its symbol stays in the
                // returned sequence.
                PreprocessConfiguration config = seqReps.get(exType);
                Preprocess preprocess = new Preprocess();
                if (config != null) {
                    // REPLACE_BY_MODE_AMINOACID uses FastaTool.getMostFrequentAminoAcid on the
                    // string as repaired so far; every other repair type uses the configured
                    // pattern.
                    if (config.getRepairType()
                            == PreprocessType.REPLACE_BY_MODE_AMINOACID) {
                        preprocess.setReplacePattern(
                                FastaTool.getMostFrequentAminoAcid(seq));
                    } else {
                        preprocess.setReplacePattern(config.getReplacePattern());
                    }
                    //generation of new sequence
                    int length = seq.length();
                    seq = preprocess.replace(seq, character);
                    // If the repair shortened the string, the symbol that followed now sits at i;
                    // without this step back the loop's i++ would skip it.
                    if (seq.length() < length) {
                        i--; //the next symbol moved to position i
                    }
                    // An outcome message is logged for each repaired symbol, right after that
                    // symbol's problem entry.
                    String msg = seqReps.get(exType).getRepairType()
                            == PreprocessType.REMOVE_POSITION ? "removed"
                            : "replaced by " + preprocess.getReplacePattern();
                    list_exceptions.add(new ExceptionInfo(
                            new Exception("OUTCOME: All its occurrences were "
                                    + msg), file));
                }
            }
        }
        return seq;
    }

    /**
     * This method searchs exceptions in the sequence based on the format specified.
     *
     * @param seq        aminoacids sequence
     * @param list_exceptions
     */
    public void scanFastaSequence(File file, String seq, String seqID, int line,
            List<ExceptionInfo> list_exceptions) {
        //scan sequence basing on pattern
        for (int i = 0; i < seq.length(); i++) {
            // The string is never changed here, so every logged index is a position in seq as
            // given.
            String symbol = String.valueOf(seq.charAt(i));
            if (!FastaTool.isNaturalAminoacid(symbol)) {
                // Tests run in this order and the first match decides the type; a non-natural
                // symbol that matches none becomes UNKNOWN.
                if (FastaTool.isAmbiguous(symbol)) {
                    list_exceptions.add(new ExceptionInfo(file, seqID,
                            i, line,
                            ExceptionType.AMBIGUOUS_RESIDUE));
                } //gaps detection
                else if (FastaTool.isGap(symbol)) {
                    list_exceptions.add(new ExceptionInfo(file, seqID,
                            i, line,
                            ExceptionType.GAP));
                } //traduction stop
                else if (FastaTool.isTraductionStop(symbol)) {
                    list_exceptions.add(new ExceptionInfo(file, seqID,
                            i, line,
                            ExceptionType.TRANSLATION_STOP));
                }
                // ASX detection
                else if (FastaTool.isASX(symbol)) {
                    list_exceptions.add(new ExceptionInfo(file, seqID,
                            i, line, ExceptionType.ASX));
                } // GLX
                else if (FastaTool.isGLX(symbol)) {
                    list_exceptions.add(new ExceptionInfo(file, seqID,
                            i, line, ExceptionType.GLX));
                } // IJX
                else if (FastaTool.isIJX(symbol)) {
                    list_exceptions.add(new ExceptionInfo(file, seqID,
                            i, line, ExceptionType.IJX));
                } // UNKONWN
                else {
                    list_exceptions.add(new ExceptionInfo(file, seqID,
                            i, line,
                            ExceptionType.UNKNOWN));
                }

            }
        }
    }

    //OTHER METHODS
    /**
     * This method returns true if the sequence contains only natural aminoacids.
     *
     * @param seq
     * @return
     */
    public boolean containOnlyNaturalAminoAcids(String seq) {
        // Returns at the first non-natural symbol; an empty string has none and yields true.
        for (int i = 0; i < seq.length(); i++) {
            String symbol = String.valueOf(seq.charAt(i));
            if (!FastaTool.isNaturalAminoacid(symbol)) {
                return false;
            }
        }
        return true;
    }

    private boolean containUnknownSymbols(List<ExceptionInfo> list_exceptions) {
        for (ExceptionInfo exception : list_exceptions) {
            // processFastaFile calls this on one entry's list, so a single UNKNOWN entry is enough
            // to drop that entry.
            if (exception.getExType() == ExceptionType.UNKNOWN) {
                return true;
            }
        }
        return false;
    }

    private boolean containSpecialSymbols(List<ExceptionInfo> list_exceptions) {
        for (ExceptionInfo exception : list_exceptions) {
            ExceptionType type = exception.getExType();
            // Covers every type fixFastaSequence assigns except UNKNOWN; MISSING_HEADER and
            // outcome entries do not count.
            if (type == ExceptionType.ASX
                    || type == ExceptionType.GLX
                    || type == ExceptionType.IJX
                    || type == ExceptionType.AMBIGUOUS_RESIDUE
                    || type == ExceptionType.GAP
                    || type == ExceptionType.TRANSLATION_STOP) {
                return true;
            }
        }
        return false;
    }

    public static IChemFile readFastaFile(File fastaFile) throws Exception {
        // The result holds one chem sequence with one model, whose molecule set gets a PDBProtein
        // for each record that converts without error.
        ChemFile oFile = new ChemFile();
        IChemSequence oSeq = oFile.getBuilder().newInstance(IChemSequence.class);
        IChemModel oModel = oFile.getBuilder().newInstance(IChemModel.class);
        IAtomContainerSet oSet = oFile.getBuilder().newInstance(IAtomContainerSet.class);
        // Appended to each title, and advanced only after a record is converted and titled, so
        // failed records leave no gap. Example: original headers 'a' and 'b' give titles 'a1' and
        // 'b2'.
        int seq = 1;
        FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(fastaFile,
                new GenericFastaHeaderParser(), new ProteinSequenceCreator(AminoAcidCompoundSet
                        .getAminoAcidCompoundSet()));
        try {
            // Records are fetched one per batch, and the loop ends once process returns null.
            LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);

            while (batch != null) {
                for (String key : batch.keySet()) {
                    try {
                        ProteinSequence proteinSequence = batch.get(key);
                        PDBProtein oBP = FastaTool.fasta2PDB(proteinSequence);
                        oBP.setProperty(CDKConstants.TITLE, proteinSequence.getOriginalHeader() + seq);
                        seq++;
                        oSet.addAtomContainer(oBP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each batch holds at most one record, so fetching the next batch here comes
                    // after the only key of the current batch.
                    batch = fastaReader.process(1);
                }
            }
        } catch (Exception e) {
            // Reader failures are printed and rethrown, so no ChemFile is returned; the finally
            // block closes the reader in every case.
            e.printStackTrace();
            throw e;
        } finally {
            fastaReader.close();
        }
        // The container chain is assembled only after all records are read.
        oModel.setMoleculeSet(oSet);
        oSeq.addChemModel(oModel);
        oFile.addChemSequence(oSeq);
        return oFile;
    }

    public static IChemFile readUniqueSequencesFastaFile(File fastaFile) throws Exception {
        // Residue strings already accepted; a later record with the same residues is skipped
        // whatever its header. contains is a linear search, so the cost grows with the square of
        // the record count.
        LinkedList<String> sequences = new LinkedList<>();
        ChemFile oFile = new ChemFile();
        IChemSequence oSeq = oFile.getBuilder().newInstance(IChemSequence.class);
        IChemModel oModel = oFile.getBuilder().newInstance(IChemModel.class);
        IAtomContainerSet oSet = oFile.getBuilder().newInstance(IAtomContainerSet.class);
        int seq = 1;
        FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(fastaFile,
                new GenericFastaHeaderParser(), new ProteinSequenceCreator(AminoAcidCompoundSet
                        .getAminoAcidCompoundSet()));
        try {
            LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);

            while (batch != null) {
                for (String key : batch.keySet()) {
                    try {
                        ProteinSequence proteinSequence = batch.get(key);
                        // A string is remembered only after its record converts, so a record that
                        // failed conversion does not block a later identical one.
                        if (!sequences.contains(proteinSequence.getSequenceAsString())) {
                            PDBProtein oBP = FastaTool.fasta2PDB(proteinSequence);
                            oBP.setProperty(CDKConstants.TITLE, proteinSequence.getOriginalHeader() + seq);
                            // Skipped duplicates do not advance the counter, so titles stay
                            // numbered 1, 2, 3 over the kept records.
                            seq++;
                            oSet.addAtomContainer(oBP);
                            sequences.add(proteinSequence.getSequenceAsString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    batch = fastaReader.process(1);
                }
            }
        } catch (Exception e) {
            // As in readFastaFile, the error is printed and rethrown, and the finally block closes
            // the reader.
            e.printStackTrace();
            throw e;
        } finally {
            fastaReader.close();
        }
        oModel.setMoleculeSet(oSet);
        oSeq.addChemModel(oModel);
        oFile.addChemSequence(oSeq);
        return oFile;
    }
}
