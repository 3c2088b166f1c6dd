/*
 * Runs one of four duplicate-removal routines, chosen by duplicatesType, over all input files in a
 * single call, so progress jumps from 0 to 100. Cancellation is checked only before the routine
 * starts.
 */
package workers;

import dataset.Duplicates;
import dataset.DuplicatesType;

import exceptions.ExceptionInfo;

import java.io.File;

public class DuplicatesSwingWorkerTask extends GAPSSSwingWorker {

    DuplicatesType duplicatesType;

    public DuplicatesSwingWorkerTask(File[] inputFiles, File outputFile, DuplicatesType duplicatesType) {
        super(inputFiles, outputFile);
        this.duplicatesType = duplicatesType;
    }

    @Override
    protected Void doInBackground() throws Exception {
        setProgress(0);
        try {
            if (isCancelled()) {
                return null;
            }
            // A null duplicatesType throws here and is caught below like any routine failure.
            switch (duplicatesType) {
                case FASTA_DUPLICATED_ID:
                    Duplicates.removeDuplicatedIDsFromFastaFiles(inputFiles, outputFile, exceptionList);
                    setProgress(100);
                    break;
                case FASTA_DUPLICATED_SEQUENCE:
                    Duplicates.removeDuplicatedSequencesFromFastaFiles(inputFiles, outputFile, exceptionList);
                    setProgress(100);
                    break;
                case PDB_DUPLICATED_ID:
                    Duplicates.removeDuplicatedIDFromPDBFiles(inputFiles, outputFile, exceptionList);
                    setProgress(100);
                    break;
                case PDB_DUPLICATED_SEQUENCE:
                    Duplicates.removeDuplicatedSequenceFromPDBFiles(inputFiles, outputFile, exceptionList);
                    setProgress(100);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is stored with no file, because each routine works on every input at once.
            exceptionList.add(new ExceptionInfo(e, null));
        }
        return null;
    }
}
