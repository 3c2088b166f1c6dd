package io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderFormat;

import util.GUIUtil;

/**
 * Writes protein sequences in FASTA format with BioJava's writer: the header
 * is the original header of a sequence when it has one, else its accession.
 */
public class FastaWriter {

    /**
     * Writes the sequences to the file named as the source fasta file, without
     * its extension, followed by the given extension, in the output folder.
     */
    public static void writeFasta(File sourceFasta, String extension,
            List<ProteinSequence> seqs, File outputFolder) throws IOException {
        writeFasta(new File(outputFolder,
                GUIUtil.getFileNameWitoutExtension(sourceFasta) + extension), seqs);
    }

    /**
     * Writes the sequences to the given file.
     */
    public static void writeFasta(File outFile, Collection<ProteinSequence> seqs) throws IOException {
        try (OutputStream os = new FileOutputStream(outFile)) {
            writeFasta(os, seqs);
        }
    }

    /**
     * Writes the sequences to the given stream, which is left open.
     */
    public static void writeFasta(OutputStream os, Collection<ProteinSequence> seqs) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(os);
        new org.biojava.nbio.core.sequence.io.FastaWriter<ProteinSequence, AminoAcidCompound>(bos, seqs,
                new GenericFastaHeaderFormat<ProteinSequence, AminoAcidCompound>()).process();
        bos.flush();
    }
}
