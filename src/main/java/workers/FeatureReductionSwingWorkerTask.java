/*
 * Reduces the attributes of each ARFF input by standardized Shannon entropy, by correlation or by
 * both, and writes each result into the output directory under a prefix naming the method. Each
 * file is handled on its own: a failure is recorded in exceptionList and the loop continues.
 * Cancellation is checked before each file, and progress is updated after it.
 */
package workers;

import exceptions.ExceptionInfo;

import featureselection.FeatureSelection;
import featureselection.FeatureSelectionMethodType;

import welvovel.DataSet;

import java.io.File;

/**
 * Class of Entropy Reduction for descriptors.
 */
public class FeatureReductionSwingWorkerTask extends GAPSSSwingWorker {

    /**
     * Type of feature reduction (BETWEEN reduction by entropy, correlation and
     * correlation-entropy). ENTROPY_CORRELATION
     */
    FeatureSelectionMethodType featureReductionType;

    /**
     * Entropy threshold
     */
    double entropyThreshold;
    /**
     * Correlation threshold
     */
    double correlationThreshold;

    /**
     * Method for descriptors reduction.
     *
     * @param inputFiles ARFF files to be processed
     * @param outputFile output file to be generated
     * @param params array of ([ FeatureSelectionMethodType]). 0 -
     * FeatureSelectionMethodType 1 - entropyThreshold 2 - correlationThreshold
     */
    public FeatureReductionSwingWorkerTask(File[] inputFiles, File outputFile, Object[] params) {
        // The params array must hold the method type, then the entropy threshold, then the
        // correlation threshold; each threshold must be a boxed Double, or the cast throws.
        super(inputFiles, outputFile);
        featureReductionType = (FeatureSelectionMethodType) params[0];
        entropyThreshold = (Double) params[1];
        correlationThreshold = (Double) params[2];
    }

    @Override
    protected Void doInBackground() throws Exception {
        setProgress(0);
        int prog = 0;
        int totalMol = inputFiles != null ? inputFiles.length : 0;

        for (File inputfile : inputFiles) {
            File outFile = null;
            DataSet reducedDataset = null;
            if (isCancelled()) {
                return null;
            }

            try {
                switch (featureReductionType) {
                    case ENTROPY:
                        // outputFile is used as a directory; the prefix tells which reduction
                        // produced the file.
                        outFile = new File(outputFile, "SE_" + inputfile.getName());
                        reducedDataset = FeatureSelection.reduceByStandardizedShannonEntropy(inputfile, outFile,
                                entropyThreshold);
                        break;
                    case CORRELATION:
                        outFile = new File(outputFile, "CR_" + inputfile.getName());
                        reducedDataset = FeatureSelection.reduceByCorrelation(inputfile, outFile, correlationThreshold);
                        break;
                    case ENTROPY_CORRELATION:
                        outFile = new File(outputFile, "SE_CR_" + inputfile.getName());
                        reducedDataset = FeatureSelection.reduceByStandardizedShannonEntropy(inputfile, outFile,
                                entropyThreshold);
                        // The correlation step runs on the dataset already reduced by entropy.
                        reducedDataset = FeatureSelection.reduceByCorrelation(reducedDataset, inputfile, outputFile,
                                correlationThreshold);
                        break;
                }
                // Runs for whichever case matched, writing the final reduced dataset to outFile.
                FeatureSelection.writeOnFile(outFile, reducedDataset);
            } catch (Exception e) {
                e.printStackTrace();
                exceptionList.add(new ExceptionInfo(e, inputfile));
            }
            prog++;
            // Progress counts failed files too, so it reaches 100 even when some files fail.
            setProgress(prog * 100 / totalMol);
        }
        return null;
    }
}
