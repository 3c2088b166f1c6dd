/*
 * Trims protein sequences to a fixed number of residues taken from the start, the end, both ends
 * or the middle. The file method reads a multi-FASTA file one entry at a time, trims each with the
 * string method, and writes all trimmed sequences with their original accessions into one file
 * inside a subfolder named after the edition type and length, such as N50. Entries that are too
 * short or cannot be trimmed are recorded in exceptionList and left out.
 */
package dataset;

import exceptions.ExceptionInfo;

import io.FastaReader;
import io.FastaWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.biojava.nbio.core.exceptions.CompoundNotFoundException;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.sequence.io.ProteinSequenceCreator;

public class SequenceEdition {

    public static void splitSequence(File multiFastaFile, File outputFolder, SequenceEditionType editionType, int length, List<ExceptionInfo> exceptionList) 
            throws FileNotFoundException, IOException {
        FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
                multiFastaFile,
                new GenericFastaHeaderParser(),
                new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()));

        try {
            // fastaReader.process(1) reads one element of the file at a time
            LinkedHashMap<String, ProteinSequence> proteinSequences = fastaReader.process(1);
            File outFolder = new File(outputFolder, editionType.name() + length);
            // An existing folder of that name is reused.
            outFolder.mkdir();

            LinkedList<ProteinSequence> editedSequences = new LinkedList<ProteinSequence>();
            while (proteinSequences != null) {

                for (ProteinSequence ps : proteinSequences.values()) {
                    // for each element in the file
                    String sequence = splitSequence(ps.getSequenceAsString(), editionType, length);
                    // null means the sequence is shorter than length and empty means a substring
                    // call threw; both are recorded and the entry dropped.
                    if (sequence == null || sequence.isEmpty()) {
                        exceptionList.add(new ExceptionInfo(new Exception("Sequence " + ps.getOriginalHeader() + " cannot be correctly splitted"), multiFastaFile));
                    } else {
                        ProteinSequence editedProteinSequence = null;
                        try {
                            editedProteinSequence = new ProteinSequence(sequence);
                        } catch (CompoundNotFoundException ex) {
                            exceptionList.add(new ExceptionInfo(ex, multiFastaFile));

                        }
                        if (editedProteinSequence != null) {
                            editedProteinSequence.setAccession(ps.getAccession()); // add it to a list of Proteinsequencecs
                            editedSequences.add(editedProteinSequence);
                        }
                    }
                    // process(1) returns at most one entry, so the for loop ends right after this
                    // call, and a null result ends the while loop.
                    proteinSequences = fastaReader.process(1);
                }
            }
            File outFile = new File(outFolder, multiFastaFile.getName());// name the output file after the input file
            try{
                outFile.getCanonicalPath();
            }catch(Exception e){
                outFile=new File(outputFolder, multiFastaFile.getName());
                exceptionList.add(new ExceptionInfo(e, outFile));
            }
            // Nothing is written when no entry could be trimmed.
            if (!editedSequences.isEmpty()) {
                // write all edited sequences to the fasta file
                FastaWriter.writeFasta(outFile, editedSequences);
            }
        } finally {
            fastaReader.close();
        }
    }

    /**
     * Returns the trimmed sequence, null when sequence is shorter than length, or an empty string
     * if a substring call throws. NC joins first and last parts, so length 3 on MKVLA gives MKV
     * plus VLA, MKVVLA, overlapping when the sequence is shorter than twice length.
     */
    public static String splitSequence(String sequence, SequenceEditionType editionType, int length) {
        String editedSequence = null;
        try {

            if (sequence.length() >= length) {
                switch (editionType) {
                    case N:
                        editedSequence = sequence.substring(0, length);
                        break;
                    case C:
                        editedSequence = sequence.substring(sequence.length() - length, sequence.length());

                        break;
                    case NC:
                        editedSequence = sequence.substring(0, length) + sequence.substring(sequence.length() - length, sequence.length());
                        break;
                    case M: // for an even length the middle residue is skipped
                        // For length 3 on a 10-residue sequence, middle is 5 and pos 1, keeping
                        // indices 4 to 6; for length 4, pos is 2, keeping indices 3, 4, 6 and 7,
                        // still four residues.
                        int middle = sequence.length() / 2;
                        int pos = length / 2;
                        if (length % 2 != 0) {
                            editedSequence = sequence.substring(middle - pos, middle + pos + 1);
                        } else {
                            editedSequence = sequence.substring(middle - pos, middle) + sequence.substring(middle + 1, middle + pos + 1);
                        }
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            // Any exception, such as a negative length reaching substring, becomes an empty string
            // for the caller to record.
            editedSequence = "";
        }
        return editedSequence;

    }

}
