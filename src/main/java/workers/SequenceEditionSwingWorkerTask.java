/*
 * Applies each configured sequence edit, in order, to every input file, writing the results to the
 * output file and reporting progress per file.
 */
package workers;

import dataset.SequenceEdition;
import dataset.SequenceEditionType;

import exceptions.ExceptionInfo;

import java.io.File;
import java.util.List;

public class SequenceEditionSwingWorkerTask extends GAPSSSwingWorker{

    /**
     * Paired by index with lengths; edit i uses lengths.get(i).
     */
    private final List<SequenceEditionType> sequenceEditionTypes;
    private final List<Integer> lengths;
    public SequenceEditionSwingWorkerTask(File[] inputFiles, File outputFile, Object[] params) {
        super(inputFiles, outputFile);
        sequenceEditionTypes = (List<SequenceEditionType>)params[0];
        lengths = (List<Integer>)params[1];

    }



    @Override
    protected Void doInBackground() throws Exception {
        setProgress(0);
        int prog = 0;
        int totalMol = (inputFiles != null) ? inputFiles.length : 0;

        int len = sequenceEditionTypes.size();

        try {
            for (File inputfile : this.inputFiles) {
                for (int i = 0; i < len; i++) {
                    // Passes exceptionList so splitSequence can record its own problems.
                    SequenceEdition.splitSequence(inputfile, outputFile, sequenceEditionTypes.get(i), lengths.get(i), exceptionList);
                }
                // Cancellation is checked only after all edits of a file are done.
                if (isCancelled()) return null;
                prog++;
                // Percentage of files done; for example, 3 of 4 files gives 75.
                setProgress(prog * 100 / totalMol);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exceptionList.add(new ExceptionInfo(e, this.outputFile));

        }




        return null;
    }
}
