/*
 * Loads CSV files as Weka Instances and cleans them in place. readandReplaceMissingValues reads a
 * whole file into memory and turns Java's text for NaN and both infinities into 0 on every data
 * line. It then writes the lines back over the same file, keeping the header line unchanged.
 * getTrainingInstances takes the leading rows of a loaded set as a training split.
 */
package featureselection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import weka.core.Instances;
import weka.core.converters.CSVLoader;

public class InstanceLoader {

    /**
     * Line separator for all lines in a dataset.
     */
    public final static String LINE_SEPARATOR = System.getProperty("line.separator");

    public final static String COMMA = ",";

    /**
     * These match Java's printed forms "NaN", "Infinity" and "-Infinity".
     */
    private static final String NAN = String.valueOf(Double.NaN);

    private static final String POSITIVE_INFINITY = String.valueOf(Double.POSITIVE_INFINITY);

    private static final String NEGATIVE_INFINITY = String.valueOf(Double.NEGATIVE_INFINITY);

    public static void readandReplaceMissingValues(File csvFile) throws FileNotFoundException, IOException {
        ArrayList<String> dataToWrite = new ArrayList<>();
        try (BufferedReader csvReader = new BufferedReader(new FileReader(csvFile))) {
            // The header is read before the loop, so it never goes through replacement.
            dataToWrite.add(csvReader.readLine());
            for (String currentLine = csvReader.readLine(); currentLine != null; currentLine = csvReader.readLine()) {
                String tempLine = currentLine;
                if (currentLine.contains(NAN) || currentLine.contains(POSITIVE_INFINITY) || currentLine.contains(NEGATIVE_INFINITY)) {
                    tempLine = replaceAllOcurrences(tempLine);
                }
                dataToWrite.add(tempLine);
            }
        }
        // The file is rewritten only after the reader has closed, because opening a writer on the
        // same path first would truncate it before it is read.
        try (Writer csvWriter = new BufferedWriter(new FileWriter(new File(csvFile.getAbsolutePath())))) {
            for (String line : dataToWrite) {
                csvWriter.write(line + LINE_SEPARATOR);
            }
            csvWriter.flush();
        }

    }

    /**
     * Order matters: "-Infinity" is replaced before "Infinity". Replacing "Infinity" first would
     * leave "-0". For example, "1,-Infinity,NaN" becomes "1,0,0".
     */
    public static String replaceAllOcurrences(String line) {
        if (line.contains(NAN)) {
            line = line.replaceAll(NAN, "0");
        }
        if (line.contains(NEGATIVE_INFINITY)) {
            line = line.replaceAll(NEGATIVE_INFINITY, "0");
        }
        if (line.contains(POSITIVE_INFINITY)) {
            line = line.replaceAll(POSITIVE_INFINITY, "0");
        }
        return line;
    }

    public static Instances getInstancesFromCSVFile(File csvFile) throws IOException {
        CSVLoader csvLoader = new CSVLoader();
        csvLoader.setSource(csvFile);
        return csvLoader.getDataSet();
    }

    /**
     * Copies rows 0 through trainingInstancesNumber-1 in file order, so the training rows must
     * come first.
     */
    public static Instances getTrainingInstances(Instances instances, int trainingInstancesNumber) {
        return new Instances(instances, 0, trainingInstancesNumber);
    }

}
