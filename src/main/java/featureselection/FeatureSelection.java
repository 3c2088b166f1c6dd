/*
 * Reduces the feature columns of CSV datasets, mostly through Weka. It offers evaluator/search
 * attribute selection, a pairwise correlation filter, removal of columns weakly correlated with
 * the last column, and removal of columns whose values print with large exponents. Entropy ranking
 * and a greedy correlation reduction work on the DataSet and Variable model instead, and the
 * writeOnFile overloads turn a DataSet back into CSV. Most Weka paths collect zero-based column
 * indexes and drop them in one pass through removeAttributes, then saveCSVFile writes the result
 * into an output folder under a prefixed name.
 */
package featureselection;

import welvovel.DataSet;
import welvovel.Util;
import welvovel.Variable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import weka.attributeSelection.ASEvaluation;
import weka.attributeSelection.ASSearch;
import weka.attributeSelection.AttributeSelection;
import weka.core.Instances;
import weka.core.Utils;
import weka.core.converters.CSVLoader;
import weka.core.converters.CSVSaver;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;

public class FeatureSelection {

    /**
     * The selection is fitted on trainInstances only and then applied to allData, so the columns
     * are chosen from the training rows while every row of allData is kept. allData must have the
     * same attribute layout as trainInstances. Inverting the Remove makes the listed indices the
     * columns that are kept, not the ones deleted.
     */
    public static Instances applyFeatureSelectionMethod(ASEvaluation evaluator, ASSearch search, Instances trainInstances, Instances allData) throws IOException, Exception {
        AttributeSelection as = new AttributeSelection();
        as.setEvaluator(evaluator);
        as.setSearch(search);
        as.SelectAttributes(trainInstances);
        Remove remove = new Remove();
        remove.setInvertSelection(true);
        remove.setAttributeIndicesArray(as.selectedAttributes());
        remove.setInputFormat(allData);
        return Filter.useFilter(allData, remove);
    }

    /**
     * One AttributeSelection object is reused, but SelectAttributes is rerun on each file before
     * reduceDimensionality, so each file gets its own selection.
     */
    public void applyAttributeSelectionMethodandWriteToCSVFiles(ASEvaluation evaluator, ASSearch search, File[] csvFiles, File outputFolder) throws IOException, Exception {
        AttributeSelection as = new AttributeSelection();
        as.setEvaluator(evaluator);
        as.setSearch(search);
        for (File currentCSVFile : csvFiles) {
            Instances instances = InstanceLoader.getInstancesFromCSVFile(currentCSVFile);
            as.SelectAttributes(instances);
            Instances reducedInstances = as.reduceDimensionality(instances);
            saveCSVFile(reducedInstances, "red_" + currentCSVFile.getName(), outputFolder);
        }
    }

    /**
     * Indexes are zero-based. Filter.useFilter returns a new dataset that has the listed columns
     * removed and the rest in their original order.
     */
    public static Instances removeAttributes(Instances instances, int[] attIndices) throws Exception {
        Remove removeFiler = new Remove();
        removeFiler.setAttributeIndicesArray(attIndices);
        removeFiler.setInputFormat(instances);
        return Filter.useFilter(instances, removeFiler);
    }

    /**
     * Only the header is read first, to count its fields. If that count is not greater than
     * cantVariables, null is returned and the data is never loaded. Otherwise the variables are
     * sorted and then reversed, which leaves them in the reverse of Variable's natural order.
     * cantVariables does not truncate the list here.
     */
    public static DataSet rankTopVariablesShannonEntropy(File csvFile, int cantVariables) throws Exception{
        String[] header;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(csvFile))) {
            header = bufferedReader.readLine().split(",");
        }
        DataSet dataset = null;
        if (header.length > cantVariables) {
            dataset = Util.loadFile(csvFile);
            Collections.sort(dataset.list_variables);
            Collections.reverse(dataset.list_variables);
        }
        return dataset;
    }
    
    /**
     * Same header check, but the load is limited to a training-row count, each variable's Shannon
     * entropy is printed to standard output, and a subList view of the first cantVariables entries
     * is returned. For example, 11 header fields with cantVariables 10 gives the top 10, while 10
     * fields gives null.
     */
    public static List<Variable> rankTopVariablesShannonEntropy(File csvFile, int cantVariables, int trainingInstances) throws Exception{
        String[] header;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(csvFile))) {
            header = bufferedReader.readLine().split(",");
        }
        DataSet dataset = null;
        if (header.length > cantVariables) {
            dataset = Util.loadFile(csvFile,trainingInstances);
            Collections.sort(dataset.list_variables);
            Collections.reverse(dataset.list_variables);
        } else {
            return null;
        }
        
        for(Variable var: dataset.list_variables){
            System.out.println(var.getShannonEntropy());
        }
        
        return dataset.list_variables.subList(0, cantVariables);
    }
    
    public static DataSet reduceByStandardizedShannonEntropy(File csvFile, File outFile, double threshold) throws Exception{
        return Util.loadFileAccordingToEntropy(csvFile, threshold);
    }
    
    /**
     * The row layout is the first header field and then one column per variable name. Each data
     * row is an instance name followed by that instance's value in every variable.
     * number_variables and number_intances must not exceed the list size and the value-array
     * lengths.
     */
    public static void writeOnFile(File csvFile, DataSet d) throws IOException{
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(csvFile))) {
            writer.write(d.getHeader()[0]);
            for(int i=0; i<d.number_variables;i++){
                writer.write(","+d.list_variables.get(i).getNombre());
            }
            writer.write(InstanceLoader.LINE_SEPARATOR);
            for(int i=0; i<d.number_intances;i++){
                writer.write(d.getName_instances()[i]);
                for(int j=0; j<d.number_variables;j++){
                    writer.write(","+String.valueOf(d.list_variables.get(j).getValue_instances()[i]));
                }
                writer.write(InstanceLoader.LINE_SEPARATOR);
            }
            writer.flush();
        }
    }
    
    /**
     * Like the previous overload, but only the first cant variables are written, so a list already
     * ranked in descending order keeps its top cant. cant must not exceed the list size.
     */
    public static void writeOnFile(File csvFile, DataSet d, int cant) throws IOException{
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(csvFile))) {
            writer.write(d.getHeader()[0]);
            for(int i=0; i<cant;i++){
                writer.write(","+d.list_variables.get(i).getNombre());
            }
            writer.write(InstanceLoader.LINE_SEPARATOR);
            for(int i=0; i<d.number_intances;i++){
                writer.write(d.getName_instances()[i]);
                for(int j=0; j<cant;j++){
                    writer.write(","+String.valueOf(d.list_variables.get(j).getValue_instances()[i]));
                }
                writer.write(InstanceLoader.LINE_SEPARATOR);
            }
            writer.flush();
        }
    }
    
    public static void writeOnFile(File csvFile, File output, List<Variable>variables) throws IOException{
        KeepAccordingToPattern.keepAccordingToPattern(csvFile, output, variables);
    }
    
    /**
     * Correlation is measured only on the first trainInstances rows, but removal applies to every
     * row. The loop stops before the last column, so that column is never compared with itself or
     * removed. With threshold 0.1, a column whose correlation is -0.05 (absolute 0.05) is dropped,
     * and one at -0.3 is kept.
     */
    public static Instances removeUncorrelatedFeatures(File csvFile, int trainInstances, double threshold) throws IOException, Exception {
        Instances instances = InstanceLoader.getInstancesFromCSVFile(csvFile);
        Instances train = new Instances(instances, 0, trainInstances);
        double[] y = train.attributeToDoubleArray(train.numAttributes() - 1);
        List<Integer> attribsToDelete = new ArrayList<>();
        for (int i = 0; i < train.numAttributes() - 1; i++) {
            double[] x = train.attributeToDoubleArray(i);
            double correl = Math.abs(Utils.correlation(x, y, x.length));
            if (correl < threshold) {
                attribsToDelete.add(i);
            }
        }
        if (!attribsToDelete.isEmpty()) {
            int[] indexes = new int[attribsToDelete.size()];
            for (int i = 0; i < attribsToDelete.size(); i++) {
                indexes[i] = attribsToDelete.get(i);
            }
            instances = FeatureSelection.removeAttributes(instances, indexes);
        }
        return instances;
    }

    public static Instances applyCorrelationFilter(File csvFile, double threshold) throws IOException, Exception {
        Instances currentDataset = InstanceLoader.getInstancesFromCSVFile(csvFile);
        // The first column is dropped before anything else. All later indexes refer to the
        // remaining columns, and that column is missing from the result.
        currentDataset.deleteAttributeAt(0);
        List<Integer> indexesToDelete = new ArrayList<>();
        int n = currentDataset.numAttributes();
        // The matrix is filled symmetrically and its diagonal is never written, so it stays 0.
        double[][] correlMatrix = new double[n][n];

        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                double x[] = currentDataset.attributeToDoubleArray(i);
                double y[] = currentDataset.attributeToDoubleArray(j);
                double correlation = Utils.correlation(x, y, x.length);
                correlMatrix[i][j] = correlation;
                correlMatrix[j][i] = correlation;
            }
        }

        // For each pair whose absolute correlation is above the threshold, the column with the
        // larger signed row sum is marked, and ties mark j. For example, sums of 1.5 for i and 0.9
        // for j mark i. Marked columns still take part in later pairs, so one column can cause
        // several partners to be marked.
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                double correlation = Math.abs(correlMatrix[i][j]);
                if (correlation > threshold) {
                    double totalCorrelationi = sumRow(correlMatrix, i);
                    double totalCorrelationj = sumRow(correlMatrix, j);
                    int indexToDelete = totalCorrelationi > totalCorrelationj ? i : j;
                    if (!indexesToDelete.contains(indexToDelete)) {
                        indexesToDelete.add(indexToDelete);
                    }
                }
            }
        }
        if (!indexesToDelete.isEmpty()) {
            Collections.sort(indexesToDelete);
            int[] indexes = new int[indexesToDelete.size()];
            for (int i = 0; i < indexesToDelete.size(); i++) {
                indexes[i] = indexesToDelete.get(i);
            }
            currentDataset = FeatureSelection.removeAttributes(currentDataset, indexes);
        }
        return currentDataset;
    }

    /**
     * The filtered set is saved under the name "C_" plus the input name.
     */
    public static void applyCorrelationFilter(File csvFile, File outputFolder, double threshold) throws IOException, Exception {
        Instances currentDataset = applyCorrelationFilter(csvFile, threshold);
        FeatureSelection.saveCSVFile(currentDataset, "C_" + csvFile.getName(), outputFolder);
    }
    
    /**
     * Greedy reduction in list order. Each column not yet marked marks every later unmarked column
     * whose absolute correlation with it is above the threshold, and marked columns are skipped as
     * i. Take threshold 0.9 with |r(0,1)|=0.95, |r(1,2)|=0.95 and |r(0,2)|=0.5. Column 0 marks 1,
     * and 2 is never marked because 1 is skipped, so 0 and 2 remain. The result is a new DataSet
     * that shares the header, name and instance names.
     */
    public static DataSet reduceByCorrelation(File csvFile, File outputFolder, double threshold) throws IOException, Exception {
        DataSet currentDataset = Util.loadFileLight(csvFile);
        
        int n = currentDataset.number_variables;
        int length = currentDataset.number_intances;
        double[][] cm = new double[n][n];

        for (int i = 0; i < n; i++) {
            Variable vi = currentDataset.list_variables.get(i);
            for (int j = i + 1; j < n; j++) {
                Variable vj = currentDataset.list_variables.get(j);
                
                double corr = Math.abs(Utils.correlation(vi.getValue_instances(), vj.getValue_instances(), length));
                
                cm[i][j] = corr;
                cm[j][i] = corr;
            }
        }
        
        List<Integer> tabuIndices = new LinkedList<>();
        
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n && !tabuIndices.contains(i); j++) {
                double correlation =cm [i][j] ;
                if (!tabuIndices.contains(j)) {
                    if (correlation > threshold) {
                        tabuIndices.add(j);
                    }
                }
            }
        }
        
        LinkedList<Variable> resultVariables = new LinkedList<>();
        for(int i=0; i<n; i++){
            if(!tabuIndices.contains(i)){
                resultVariables.add(currentDataset.list_variables.get(i));
            }
        }
        
        return new DataSet(currentDataset.getHeader(), currentDataset.name, currentDataset.getName_instances(), resultVariables);
      
    }
    
    
    /**
     * The same greedy reduction as the file-based overload, run on a DataSet that is already in
     * memory.
     */
    public static DataSet reduceByCorrelation(DataSet currentDataset, File csvFile, File outputFolder, double threshold) throws IOException, Exception {
        
        int n = currentDataset.number_variables;
        int length = currentDataset.number_intances;
        double[][] cm = new double[n][n];

        for (int i = 0; i < n; i++) {
            Variable vi = currentDataset.list_variables.get(i);
            for (int j = i + 1; j < n; j++) {
                Variable vj = currentDataset.list_variables.get(j);
                
                double corr = Math.abs(Utils.correlation(vi.getValue_instances(), vj.getValue_instances(), length));
                
                cm[i][j] = corr;
                cm[j][i] = corr;
            }
        }
        
        List<Integer> tabuIndices = new LinkedList<>();
        
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n && !tabuIndices.contains(i); j++) {
                double correlation =cm [i][j] ;
                if (!tabuIndices.contains(j)) {
                    if (correlation > threshold) {
                        tabuIndices.add(j);
                    }
                }
            }
        }
        
        LinkedList<Variable> resultVariables = new LinkedList<>();
        for(int i=0; i<n; i++){
            if(!tabuIndices.contains(i)){
                resultVariables.add(currentDataset.list_variables.get(i));
            }
        }
        
        return new DataSet(currentDataset.getHeader(), currentDataset.name, currentDataset.getName_instances(), resultVariables);
      
    }

    /**
     * Each file is filtered and saved on its own, with the "C_" prefix.
     */
    public static void applyCorrelationFilter(File[] csvFiles, File outputFolder, double threshold) throws IOException, Exception {
        for (File currentCSVFile : csvFiles) {
            Instances currentDataset = applyCorrelationFilter(currentCSVFile, threshold);
            FeatureSelection.saveCSVFile(currentDataset, "C_" + currentCSVFile.getName(), outputFolder);
        }

    }

    /**
     * Sums the whole row, including the zero diagonal. It uses matrix.length as the column count,
     * so the matrix must be square.
     */
    private static double sumRow(double[][] matrix, int row) {
        double sumRow = 0;
        for (int j = 0; j < matrix.length; j++) {
            sumRow += matrix[row][j];
        }
        return sumRow;
    }

    /**
     * Drops any column in which some value, written by Double.toString, has an exponent whose
     * absolute value is greater than exponent. Java uses scientific notation below 1e-3 and from
     * 1e7 upward, so tiny values count as well as huge ones. With exponent 5, 1.2E8 gives 8 and
     * the column is dropped, while 5.0E-4 gives 4 and the column is kept. The scan of a column
     * stops at the first value over the limit.
     */
    public static void removeAttributesByThreshold(File csvFile, File outputFolder, int exponent) throws IOException, Exception {
        Instances currentDataset = InstanceLoader.getInstancesFromCSVFile(csvFile);
        List<Integer> indexesToRemove = new ArrayList<>();
        int valueExponent;
        String valuetoString;
        for (int i = 0; i < currentDataset.numAttributes(); i++) {
            double[] arrayValues = currentDataset.attributeToDoubleArray(i);
            // Starting from Integer.MIN_VALUE keeps columns with no scientific-notation value, and
            // columns whose exponents all stay within the limit, below the threshold after the
            // scan.
            valueExponent = Integer.MIN_VALUE;
            for (double d : arrayValues) {
                valuetoString = Double.toString(d);
                if (valuetoString.contains("E")) {
                    valueExponent = Math.abs(Integer.parseInt(valuetoString.split("E")[1]));
                    if (valueExponent > exponent) {
                        break;
                    }

                }
            }
            if (valueExponent > exponent) {
                indexesToRemove.add(i);
            }

        }
        if (!indexesToRemove.isEmpty()) {
            int[] indexes = new int[indexesToRemove.size()];
            for (int i = 0; i < indexesToRemove.size(); i++) {
                indexes[i] = indexesToRemove.get(i);
            }
            currentDataset = FeatureSelection.removeAttributes(currentDataset, indexes);
        }
        FeatureSelection.saveCSVFile(currentDataset, "RF_" + csvFile.getName(), outputFolder);

    }

    /**
     * Applies the same exponent check to each file in turn and saves each result with the "RF_"
     * prefix.
     */
    public static void removeAttributesByThreshold(File[] csvFiles, File outputFolder, int exponent) throws IOException, Exception {
        for (File currentCSVFile : csvFiles) {
            Instances currentDataset = InstanceLoader.getInstancesFromCSVFile(currentCSVFile);
            List<Integer> indexesToRemove = new ArrayList<>();
            int valueExponent;
            String valuetoString;
            for (int i = 0; i < currentDataset.numAttributes(); i++) {
                double[] arrayValues = currentDataset.attributeToDoubleArray(i);
                valueExponent = Integer.MIN_VALUE;
                for (double d : arrayValues) {
                    valuetoString = Double.toString(d);
                    if (valuetoString.contains("E")) {
                        valueExponent = Math.abs(Integer.parseInt(valuetoString.split("E")[1]));
                        if (valueExponent > exponent) {
                            break;
                        }
                    }
                }
                if (valueExponent > exponent) {
                    indexesToRemove.add(i);
                }

            }
            if (!indexesToRemove.isEmpty()) {
                int[] indexes = new int[indexesToRemove.size()];
                for (int i = 0; i < indexesToRemove.size(); i++) {
                    indexes[i] = indexesToRemove.get(i);
                }
                currentDataset = FeatureSelection.removeAttributes(currentDataset, indexes);
            }
            FeatureSelection.saveCSVFile(currentDataset, "RF_" + currentCSVFile.getName(), outputFolder);
        }
    }

    /**
     * Merges the end point columns into every dataset and writes each result
     * to the output folder with the prefix "y_".
     */
    public static void addEndPointandWriteToFolder(File[] csvFiles, File endPointCSVFile, File outputFolder) throws IOException {
        // The end-point file is loaded once and its columns are appended to each dataset. Weka's
        // mergeInstances requires both sets to have the same number of rows.
        CSVLoader endPointCSVLoader = new CSVLoader();
        endPointCSVLoader.setSource(endPointCSVFile);
        Instances endPointDataset = endPointCSVLoader.getDataSet();
        for (File currentCSVFile : csvFiles) {
            Instances currentDataset = InstanceLoader.getInstancesFromCSVFile(currentCSVFile);
            currentDataset = Instances.mergeInstances(currentDataset, endPointDataset);
            FeatureSelection.saveCSVFile(currentDataset, "y_" + currentCSVFile.getName(), outputFolder);
        }
    }

    /**
     * En este caso se elimian las columnas uno a uno. No es lo mismo eliminar
     * varias columnas de una.
     */
    public static Instances removeAttributeIndex(File csvFile, int index) throws IOException {
        CSVLoader csvLoader = new CSVLoader();
        csvLoader.setSource(csvFile);
        Instances dataset = csvLoader.getDataSet();
        // The index is zero-based. Later columns shift one place left, and the loaded dataset
        // itself is changed and returned.
        dataset.deleteAttributeAt(index);
        return dataset;
    }

    public static Instances removeLastAttribute(File csvFile) throws IOException {
        CSVLoader csvLoader = new CSVLoader();
        csvLoader.setSource(csvFile);
        Instances dataset = csvLoader.getDataSet();
        // Drops the last column, the one removeUncorrelatedFeatures treats as the target.
        dataset.deleteAttributeAt(dataset.numAttributes() - 1);
        return dataset;
    }

    /**
     * Drops every column whose name appears in attributesNames. Given names from
     * getAttributesNames on another set, the result shares no column name with that set.
     */
    public static Instances removeDuplicatedAttributes(Instances instances, List<String> attributesNames) throws Exception {
        List<Integer> indexesToDelete = new ArrayList<>();
        for (int i = 0; i < instances.numAttributes(); i++) {
            if (attributesNames.contains(instances.attribute(i).name())) {
                indexesToDelete.add(i);
            }
        }
        if (!indexesToDelete.isEmpty()) {
            int[] indexes = new int[indexesToDelete.size()];
            for (int i = 0; i < indexesToDelete.size(); i++) {
                indexes[i] = indexesToDelete.get(i);
            }
            instances = FeatureSelection.removeAttributes(instances, indexes);
        }
        return instances;
    }

    public static List<String> getAttributesNames(Instances instances) {
        List<String> attributesNames = new ArrayList<>();
        for (int i = 0; i < instances.numAttributes(); i++) {
            attributesNames.add(instances.attribute(i).name());
        }
        return attributesNames;
    }

    /**
     * Columns are appended in array order, with the first file's columns first. csvFiles must be
     * non-empty, and all files need equal row counts for the merge.
     */
    public static Instances mergeCSVFiles(File[] csvFiles) throws IOException {
        CSVLoader csvLoader = new CSVLoader();
        csvLoader.setSource(csvFiles[0]);
        Instances fusionData = csvLoader.getDataSet();
        for (int i = 1; i < csvFiles.length; i++) {
            CSVLoader currenLoader = new CSVLoader();
            currenLoader.setSource(csvFiles[i]);
            fusionData = Instances.mergeInstances(fusionData, currenLoader.getDataSet());
        }

        return fusionData;
    }

    /**
     * Writes the whole set in one batch to fileName inside outputFolder.
     */
    public static void saveCSVFile(Instances instances, String fileName, File outputFolder) throws IOException {
        CSVSaver csvSaver = new CSVSaver();
        csvSaver.setInstances(instances);
        csvSaver.setFile(new File(outputFolder, fileName));
        csvSaver.writeBatch();
    }

}
