package io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.sequence.io.ProteinSequenceCreator;
import org.biojava.nbio.core.sequence.io.template.SequenceCreatorInterface;
import org.biojava.nbio.core.sequence.io.template.SequenceHeaderParserInterface;
import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * BioJava's FASTA reader: {@code process(1)} reads one entry at a time and
 * returns null when the file is exhausted.
 */
public class FastaReader<S extends Sequence<?>, C extends Compound>
        extends org.biojava.nbio.core.sequence.io.FastaReader<S, C> {

    public FastaReader(File file, SequenceHeaderParserInterface<S, C> headerParser,
            SequenceCreatorInterface<C> sequenceCreator) throws FileNotFoundException {
        super(file, headerParser, sequenceCreator);
    }

    /**
     * Returns every entry of the fasta file in file order, entries with the
     * same identifier included.
     *
     * @param fastaFile
     * @return the protein sequences of the file
     * @throws IOException
     */
    public static List<ProteinSequence> getProteinSequences(File fastaFile) throws IOException {
        FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(fastaFile,
                new GenericFastaHeaderParser<>(),
                new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()));
        List<ProteinSequence> sequences = new LinkedList<>();
        try {
            LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);
            while (batch != null) {
                sequences.addAll(batch.values());
                batch = fastaReader.process(1);
            }
        } finally {
            fastaReader.close();
        }
        return sequences;
    }
}
