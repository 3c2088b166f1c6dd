/*
 * Converts sequence and structure files between FASTA, multi-FASTA, PDB and plain text, with the
 * direction chosen by formatConversionType. FASTA2MULTIFASTA and PDB2MULTIFASTA handle all inputs
 * in one call and set progress to 100 at once. The other cases convert file by file, check
 * cancellation before each file and update progress after it. Any exception that reaches this
 * method is recorded against the output file.
 */
package workers;

import dataset.FormatConverter;
import dataset.FormatConverterType;

import exceptions.ExceptionInfo;

import java.io.File;

public class FormatConverterSwingWorkerTask extends GAPSSSwingWorker {

    private final FormatConverterType formatConversionType;
    /**
     *  Used to get the extension to convert from Multi Fasta to Plain Text
     */
    private final String extension;

    public FormatConverterSwingWorkerTask(File[] inputFiles, File outputFile, Object[] params) {
        super(inputFiles, outputFile);
        // The params array must hold the conversion type first and the extension string second.
        this.formatConversionType = (FormatConverterType) params[0];
        this.extension = (String) params[1];
    }

    @Override
    protected Void doInBackground() throws Exception {
        setProgress(0);
        int prog = 0;
        int totalMol = inputFiles != null ? inputFiles.length : 0;
        try {
            // A null type throws here and is caught below like a conversion failure.
            switch (formatConversionType) {
                case FASTA2MULTIFASTA:
                    if (!isCancelled()) {
                        FormatConverter.fasta2MultiFasta(inputFiles, outputFile, ".fasta", exceptionList);
                        setProgress(100);
                    }
                    break;
                case MULTIFASTA2FASTA:
                    for (File inputfile : inputFiles) {
                        if (isCancelled()) {
                            return null;
                        }
                        FormatConverter.multiFasta2Fasta(inputfile, outputFile, exceptionList);
                        prog++;
                        setProgress(prog * 100 / totalMol);
                    }
                    break;
                case PDB2FASTA:
                    for (File inputfile : inputFiles) {
                        if (isCancelled()) {
                            return null;
                        }
                        // No exceptionList is passed, so an exception thrown here leaves the
                        // switch and the remaining files are not converted.
                        FormatConverter.pdb2Fasta(inputfile, outputFile);
                        prog++;
                        setProgress(prog * 100 / totalMol);
                    }
                    break;
                case PDB2MULTIFASTA:
                    if (!isCancelled()) {
                        // As in the PDB2FASTA case, a failure reaches the catch below rather than
                        // exceptionList.
                        FormatConverter.pdb2MultiFasta(inputFiles, outputFile);
                        setProgress(100);
                    }
                    break;
                case MULTIFASTA2PLAINTEXT:
                    for (File inputfile : inputFiles) {
                        if (isCancelled()) {
                            return null;
                        }
                        FormatConverter.multiFasta2plaintText(inputfile, outputFile, exceptionList, extension);
                        prog++;
                        setProgress(prog * 100 / totalMol);
                    }
                    break;
                case PLAINTEXT2FASTA:
                    for (File inputfile : inputFiles) {
                        if (isCancelled()) {
                            return null;
                        }
                        FormatConverter.plainText2MultiFasta(inputfile, outputFile, exceptionList, extension);
                        prog++;
                        setProgress(prog * 100 / totalMol);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is tied to the output file because it may have stopped a multi-file run
            // partway through.
            exceptionList.add(new ExceptionInfo(e, outputFile));
        }
        return null;
    }
}
