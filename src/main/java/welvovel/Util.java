/*
 * Static helpers that prepare CSV tables, each with a name in its first column and numeric columns
 * after it, and that rewrite those files in place while appending notes to a report file. A caller
 * first fills a file list with loadFilesFromDirectory; the cleaning passes (large-exponent
 * columns, NaN/Infinity, the 2000-column screen, response appending) then read and overwrite each
 * listed file. The loaders turn one file into a DataSet of Variable columns, optionally with
 * entropy, which rank and writeOnFile use to keep the first columns after sorting. Only the
 * constants are shared; no state is kept between calls.
 */
package welvovel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Util {

    /**
     * Rewritten files and report lines end with the platform separator, so a file may come back
     * with different line endings than it was read with.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private final static String TAB_SEPARATOR = "\t";
    private final static String COMMA = ",";
    private final static String SEMICOLON = ";";
    private final static String DOT = ".";

    private Util() {
    }

    /**
     * csvDirectory must be a directory, because listFiles returns null otherwise and Arrays.asList
     * then fails. The suffix test is case-sensitive, so "DATA.CSV" is skipped. Matches are
     * appended, so files already in the list stay there.
     */
    public static void loadFilesFromDirectory(File csvDirectory, ArrayList<File> files, String[] tempYResponse) {
        File[] csvFiles = csvDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".csv");
            }
        });

        files.addAll(Arrays.asList(csvFiles));


    }

    /**
     * Reads only the first line and checks whether its last comma-separated field contains "Obs".
     * addYresponse uses this to skip files that already have a response column.
     */
    private static boolean isYresponsed(File f) throws FileNotFoundException, IOException {
        try (BufferedReader br = new BufferedReader(new FileReader(f))) {
            String[] headers = br.readLine().split(COMMA);
            return headers[headers.length-1].contains("Obs");
        }
    }

    /**
     * Runs two passes per file: it scans every value for a decimal exponent of 38 or more, and
     * only if one is found does deletePatterns rewrite the file without those columns. The report
     * is opened in append mode, so successive runs add lines.
     */
    public static void findAndDeleteBigNumberVariables(ArrayList<File> csvFiles, File report) throws Throwable {
        for (File csvFile : csvFiles) {

            BufferedReader csvReader = new BufferedReader(new FileReader(csvFile));
            String[] headers = csvReader.readLine().split(COMMA);
            // A header with no comma is taken as a line that is not the header; the next line is
            // then split on semicolons instead.
            if (headers.length == 1) {
                headers = csvReader.readLine().split(SEMICOLON);
            }
            boolean[] varsToDelete = new boolean[headers.length];
            boolean needToBeProccessed = false;
            int variablesAffected = 0;

            String tempReadLine;
            while ((tempReadLine = csvReader.readLine()) != null) {
                String[] items = tempReadLine.split(COMMA);

                // Starts at 1, so the name column is never marked. deletePatterns relies on this,
                // because it means each output row keeps at least one field.
                for (int j = 1; j < items.length; j++) {
                    // Any field containing "E" is split there and the part after it must parse as
                    // an int. For example, "1.2E39" gives 39 and marks the column, while "3.4E-5"
                    // gives -5 and does not. A suffix that is not an integer makes parseInt throw
                    // and ends the whole call.
                    if (items[j].contains("E")) {
                        String[] numberParts = items[j].split("E");
                        int exponent = Integer.parseInt(numberParts[1]);
                        // The !varsToDelete[j] guard makes variablesAffected count distinct
                        // columns, not the number of large values found.
                        if (exponent >= 38 && !varsToDelete[j]) {
                            varsToDelete[j] = true;
                            needToBeProccessed = true;
                            variablesAffected++;
                        }
                    }
                }
            }
            csvReader.close();

            if (needToBeProccessed) {
                Writer writerReport = new BufferedWriter(new FileWriter(report, true));
                deletePatterns(csvFile, varsToDelete, variablesAffected, writerReport);
                writerReport.flush();
                writerReport.close();
            }
        }
    }

    /**
     * Loads the whole file into memory, keeps only the unmarked columns, and then overwrites the
     * file. Each row needs at least varsToDelete.length comma fields, otherwise items[i] is out of
     * range.
     */
    private static void deletePatterns(File csvFile, boolean[] varsToDelete, int variablesAffected, Writer writerReport) throws Throwable {
        ArrayList<ArrayList<String>> dataToWrite = new ArrayList<ArrayList<String>>();

        BufferedReader csvReader = new BufferedReader(new FileReader(csvFile));
        String tempReadLine;
        while ((tempReadLine = csvReader.readLine()) != null) {
            ArrayList<String> dataLineToWrite = new ArrayList<>();
            String[] items = tempReadLine.split(COMMA);
            // This mirrors the header handling in findAndDeleteBigNumberVariables. A line with no
            // comma is replaced by the next line split on semicolons.
            if (items.length == 1) {
                items = csvReader.readLine().split(SEMICOLON);
            }
            for (int i = 0; i < varsToDelete.length; i++) {
                if (!varsToDelete[i]) {
                    dataLineToWrite.add(items[i]);
                }
            }
            dataToWrite.add(dataLineToWrite);
        }
        csvReader.close();

        Writer writerCSV = new BufferedWriter(new FileWriter(new File(csvFile.getAbsolutePath())));
        for (ArrayList<String> dataToWriteLine : dataToWrite) {
            // Writes every field except the last followed by a comma, so rows do not end with a
            // trailing separator. Column 0 is always kept, so the row is never empty at get(size -
            // 1).
            for (int i = 0; i < dataToWriteLine.size() - 1; i++) {
                writerCSV.write(dataToWriteLine.get(i) + COMMA);
            }
            writerCSV.write(dataToWriteLine.get(dataToWriteLine.size() - 1));
            writerCSV.write(LINE_SEPARATOR);
        }
        writerCSV.flush();
        writerCSV.close();

        // The line is written only to the caller's writer; the caller flushes and closes it.
        writerReport.append(csvFile.getPath() + ": \t" + variablesAffected + " variables affected" + LINE_SEPARATOR);
    }

    /**
     * For each file whose header has more than cant fields (name column included), loads it with
     * entropy, puts its variables in reverse of their natural ordering and overwrites it keeping
     * cant columns. An exception on one file is printed and the loop continues with the next.
     */
    public static void rank(ArrayList<File> csvFiles, File report, int cant) throws Throwable {
        if (!csvFiles.isEmpty()) {

            for (File csvFile : csvFiles) {

                BufferedReader br = null;
                try {
                    // reading data using readLine
                    br = new BufferedReader(new FileReader(csvFile));

                    // This reader is used only to count header fields; loadFile opens the file
                    // again for the full read.
                    String[] header = br.readLine().split(COMMA);

                    if(header.length > cant){
                        DataSet d = loadFile(csvFile);
                        // Sorting uses Variable's own ordering, and reversing it puts what that
                        // ordering ranks highest first, which is the order writeOnFile keeps.
                        Collections.sort(d.list_variables);
                        Collections.reverse(d.list_variables);
                        writeOnFile(csvFile,report,d,cant);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    /**
     * Same as the one-argument loadFile, but stops after trainingInstances data rows, so later
     * rows are never read or parsed. A value of 0 or less reads no rows.
     */
    public static DataSet loadFile(File csvFile, int trainingInstances) throws Exception {

        BufferedReader readerCSV = new BufferedReader(new FileReader(csvFile));
        LinkedList<String> VariablesName = new LinkedList<>();
        LinkedList<String> Compound = new LinkedList<>();
        LinkedList<LinkedList<Double>> descriptorsPerCompound = new LinkedList<LinkedList<Double>>();
        String header = readerCSV.readLine();

        String[] arr = header.split(COMMA);
        String[] headerVar = arr.clone();

        // Column 0 holds the row names, so variable i comes from header column i + 1. The values
        // are collected column by column, one list per variable.
        for (int i = 1; i < arr.length; i++) {
            VariablesName.add(arr[i]);
            descriptorsPerCompound.add(new LinkedList<Double>());
        }

        String line = readerCSV.readLine();

        // Each row must have at least as many fields as the header, and every field after the
        // first must parse as a double. Otherwise parseDouble or the index throws and the reader
        // is not closed.
        while (line != null && Compound.size() < trainingInstances) {
            arr = line.trim().split(COMMA);
            Compound.add(arr[0]);
            for (int i = 0; i < VariablesName.size(); i++) {
                String valor = arr[i + 1];
                descriptorsPerCompound.get(i).add(Double.parseDouble(valor));
            }
            line = readerCSV.readLine();
        }
        readerCSV.close();
        /*
         * Here, you have the names, instances and values per instance of RVs
         * As next step, you should create a list of variable objects that
         * has an entropy value.
         */

        LinkedList<Variable> VariablesList = new LinkedList<>();
        for (int i = 0; i < VariablesName.size(); i++) {
            LinkedList<Double> vectorDescriptor = descriptorsPerCompound.get(i);
            Double[] descriptorValues = new Double[vectorDescriptor.size()];

            vectorDescriptor.toArray(descriptorValues);

            Variable variable = new Variable();
            variable.setNombre(VariablesName.get(i));
            // pos records the original header column of the variable, 1-based because column 0 is
            // the name.
            variable.setPos(i + 1);
            variable.setValue_instances(descriptorValues);
            variable.setShannonEntropy(variable.ShannonEntropy(descriptorValues.length));
            
            VariablesList.add(variable);
        }

        String[] CompoundInstaces = new String[Compound.size()];

        Compound.toArray(CompoundInstaces);
        // Drops the text from the last dot on, for example "set.v2.csv" gives "set.v2". A name
        // with no dot makes lastIndexOf return -1 and substring throw.
        String name = csvFile.getName().substring(0, csvFile.getName().lastIndexOf(DOT));
        return new DataSet(headerVar, name, CompoundInstaces, VariablesList);
    }
    
    /**
     * Reads every row and computes each variable's Shannon entropy through
     * Variable.ShannonEntropy, passing the instance count. The returned header array still lists
     * every column.
     */
    public static DataSet loadFile(File csvFile) throws Exception {

        BufferedReader readerCSV = new BufferedReader(new FileReader(csvFile));
        LinkedList<String> VariablesName = new LinkedList<>();
        LinkedList<String> Compound = new LinkedList<>();
        LinkedList<LinkedList<Double>> descriptorsPerCompound = new LinkedList<LinkedList<Double>>();
        String header = readerCSV.readLine();

        String[] arr = header.split(COMMA);
        String[] headerVar = arr.clone();

        for (int i = 1; i < arr.length; i++) {
            VariablesName.add(arr[i]);
            descriptorsPerCompound.add(new LinkedList<Double>());
        }

        String line = readerCSV.readLine();

        while (line != null) {
            arr = line.trim().split(COMMA);
            Compound.add(arr[0]);
            for (int i = 0; i < VariablesName.size(); i++) {
                String valor = arr[i + 1];
                descriptorsPerCompound.get(i).add(Double.parseDouble(valor));
            }
            line = readerCSV.readLine();
        }
        readerCSV.close();
        /*
         * Here, you have the names, instances and values per instance of RVs
         * As next step, you should create a list of variable objects that
         * has an entropy value.
         */

        LinkedList<Variable> VariablesList = new LinkedList<>();
        for (int i = 0; i < VariablesName.size(); i++) {
            LinkedList<Double> vectorDescriptor = descriptorsPerCompound.get(i);
            Double[] descriptorValues = new Double[vectorDescriptor.size()];

            vectorDescriptor.toArray(descriptorValues);

            Variable variable = new Variable();
            variable.setNombre(VariablesName.get(i));
            variable.setPos(i + 1);
            variable.setValue_instances(descriptorValues);
            variable.setShannonEntropy(variable.ShannonEntropy(descriptorValues.length));
            
            VariablesList.add(variable);
        }

        String[] CompoundInstaces = new String[Compound.size()];

        Compound.toArray(CompoundInstaces);
        String name = csvFile.getName().substring(0, csvFile.getName().lastIndexOf(DOT));
        return new DataSet(headerVar, name, CompoundInstaces, VariablesList);
    }
    
    /**
     * Same parsing as loadFile but leaves each Variable's entropy unset. Use it where only names
     * and values are needed.
     */
    public static DataSet loadFileLight(File csvFile) throws Exception {

        BufferedReader readerCSV = new BufferedReader(new FileReader(csvFile));
        LinkedList<String> VariablesName = new LinkedList<>();
        LinkedList<String> Compound = new LinkedList<>();
        LinkedList<LinkedList<Double>> descriptorsPerCompound = new LinkedList<LinkedList<Double>>();
        String header = readerCSV.readLine();

        String[] arr = header.split(COMMA);
        String[] headerVar = arr.clone();

        for (int i = 1; i < arr.length; i++) {
            VariablesName.add(arr[i]);
            descriptorsPerCompound.add(new LinkedList<Double>());
        }

        String line = readerCSV.readLine();

        while (line != null) {
            arr = line.trim().split(COMMA);
            Compound.add(arr[0]);
            for (int i = 0; i < VariablesName.size(); i++) {
                String valor = arr[i + 1];
                descriptorsPerCompound.get(i).add(Double.parseDouble(valor));
            }
            line = readerCSV.readLine();
        }
        readerCSV.close();
        /*
         * Here, you have the names, instances and values per instance of RVs.
         * The variables are built without computing their entropy.
         */

        LinkedList<Variable> VariablesList = new LinkedList<>();
        for (int i = 0; i < VariablesName.size(); i++) {
            LinkedList<Double> vectorDescriptor = descriptorsPerCompound.get(i);
            Double[] descriptorValues = new Double[vectorDescriptor.size()];

            vectorDescriptor.toArray(descriptorValues);

            Variable variable = new Variable();
            variable.setNombre(VariablesName.get(i));
            variable.setPos(i + 1);
            variable.setValue_instances(descriptorValues);
            
            VariablesList.add(variable);
        }

        String[] CompoundInstaces = new String[Compound.size()];

        Compound.toArray(CompoundInstaces);
        String name = csvFile.getName().substring(0, csvFile.getName().lastIndexOf(DOT));
        return new DataSet(headerVar, name, CompoundInstaces, VariablesList);
    }
    
    /**
     * Computes entropy like loadFile, divides it by log2 of the row count and keeps only variables
     * whose scaled value is at least entropyThreshold. For example, with 8 rows the divisor is 3,
     * so an entropy of 1.5 becomes 0.5. The returned header still lists all columns, including
     * dropped ones.
     */
    public static DataSet loadFileAccordingToEntropy(File csvFile, double entropyThreshold) throws Exception {

        BufferedReader readerCSV = new BufferedReader(new FileReader(csvFile));
        LinkedList<String> VariablesName = new LinkedList<>();
        LinkedList<String> Compound = new LinkedList<>();
        LinkedList<LinkedList<Double>> descriptorsPerCompound = new LinkedList<LinkedList<Double>>();
        String header = readerCSV.readLine();

        String[] arr = header.split(COMMA);
        String[] headerVar = arr.clone();

        for (int i = 1; i < arr.length; i++) {
            VariablesName.add(arr[i]);
            descriptorsPerCompound.add(new LinkedList<Double>());
        }

        String line = readerCSV.readLine();

        while (line != null) {
            arr = line.trim().split(COMMA);
            Compound.add(arr[0]);
            for (int i = 0; i < VariablesName.size(); i++) {
                String valor = arr[i + 1];
                descriptorsPerCompound.get(i).add(Double.parseDouble(valor));
            }
            line = readerCSV.readLine();
        }
        readerCSV.close();
        /*
         * Here, you have the names, instances and values per instance of RVs
         * As next step, you should create a list of variable objects that
         * has an entropy value.
         */

        LinkedList<Variable> VariablesList = new LinkedList<>();
        for (int i = 0; i < VariablesName.size(); i++) {
            LinkedList<Double> vectorDescriptor = descriptorsPerCompound.get(i);
            Double[] descriptorValues = new Double[vectorDescriptor.size()];

            vectorDescriptor.toArray(descriptorValues);

            Variable variable = new Variable();
            variable.setNombre(VariablesName.get(i));
            variable.setPos(i + 1);
            variable.setValue_instances(descriptorValues);
            variable.setShannonEntropy(variable.ShannonEntropy(descriptorValues.length));
            
            // normalise by log2 of the number of instances
            double sshannonEntropy = variable.getShannonEntropy()/(Math.log10(descriptorValues.length) / Math.log10(2));
            variable.setShannonEntropy(sshannonEntropy);
            
            if(sshannonEntropy >= entropyThreshold){
                VariablesList.add(variable);
            }
        }

        String[] CompoundInstaces = new String[Compound.size()];

        Compound.toArray(CompoundInstaces);
        String name = csvFile.getName().substring(0, csvFile.getName().lastIndexOf(DOT));
        return new DataSet(headerVar, name, CompoundInstaces, VariablesList);
    }



    /**
     * Overwrites csvFile with header[0] followed by the first cant - 1 variables of
     * d.list_variables in list order, so the output has cant columns. d.list_variables must hold
     * at least cant - 1 entries, and every variable needs number_intances values. The file name is
     * then appended to the report.
     */
    public static void writeOnFile(File csvFile, File report, DataSet d, int cant) throws IOException {
        Writer writer = new BufferedWriter(new FileWriter(csvFile));
        writer.write(d.getHeader()[0]);
        for (int i = 0; i < cant-1; i++) {
            writer.write(COMMA + d.list_variables.get(i).getNombre());
        }
        writer.write(LINE_SEPARATOR);

        for (int i = 0; i < d.number_intances; i++) {
            writer.write(d.getName_instances()[i]);
            for (int j = 0; j < cant-1; j++) {
                // Values come from each variable's column array at row i, so the file is written
                // row by row from column-major data.
                writer.write(COMMA + String.valueOf(d.list_variables.get(j).getValue_instances()[i]));
            }
            writer.write(LINE_SEPARATOR);

        }
        writer.flush();
        writer.close();
        Writer rep = new BufferedWriter(new FileWriter(report, true));
        rep.append(csvFile.getName()+LINE_SEPARATOR);
        rep.flush();
        rep.close();
    }

    /**
     * Removes from the list each file whose header has fewer than 2000 comma fields, name column
     * included. Despite the name, nothing is loaded.
     */
    public static void screenAndLoadCsvFilesWithMoreThan2000Variables(ArrayList<File> csvFiles) {

        if (!csvFiles.isEmpty()) {

            for (Iterator<File> iterator = csvFiles.iterator(); iterator.hasNext();) {
                File csvFile = iterator.next();

                BufferedReader br = null;
                try {

                    br = new BufferedReader(new FileReader(csvFile));

                    String[] header = br.readLine().split(COMMA);

                    if (header.length < 2000) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the same list. A file that cannot be opened or read is
                        // logged and stays in the list.
                        iterator.remove();
                    }
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    /**
     * Reads each file only until the first line containing "NaN" or "Infinity", then hands the
     * whole file to replace. Files without those tokens are left untouched and get no report
     * entry.
     */
    public static void replaceNaN_Infinity(ArrayList<File> csvFiles, File report) throws Throwable {
        if (!csvFiles.isEmpty()) {
            for (File csvFile : csvFiles) {
                BufferedReader csvReader = new BufferedReader(new FileReader(csvFile));
                boolean affected = false;
                String tempReadLine;
                while ((tempReadLine = csvReader.readLine()) != null && !affected) {
                    if (tempReadLine.contains("NaN") || tempReadLine.contains("Infinity")) {
                        replace(csvFile, report);
                        affected = true;
                    }
                }
                csvReader.close();
            }
        }

    }

    /**
     * Rewrites the file with every "NaN" and "Infinity" replaced by "0", and logs the first field
     * of each changed line under a heading for the file. The heading is written before any line is
     * read.
     */
    private static void replace(File csvFile, File report) throws Throwable {

        ArrayList<String> dataToWrite = new ArrayList<>();
        Writer writerReport = new BufferedWriter(new FileWriter(report, true));
        
        writerReport.append(LINE_SEPARATOR + csvFile.getName() + " affected" + LINE_SEPARATOR);
        
        BufferedReader csvReader = new BufferedReader(new FileReader(csvFile));
        String tempReadLine;
        while ((tempReadLine = csvReader.readLine()) != null) {
            if (tempReadLine.contains("NaN")) {
                // replaceAll uses a regex, and neither token has metacharacters, so each match is
                // replaced literally. The text around a match stays, so "-Infinity" becomes "-0"
                // and a name containing "NaN" is changed too.
                tempReadLine = tempReadLine.replaceAll("NaN", "0");
                // The reported first field is taken after the replacement, so it shows the edited
                // text.
                writerReport.append("\tNaN: " + tempReadLine.split(COMMA)[0] + LINE_SEPARATOR);
            }
            if (tempReadLine.contains("Infinity")) {
                tempReadLine = tempReadLine.replaceAll("Infinity", "0");
                writerReport.append("\tInfinity: " + tempReadLine.split(COMMA)[0] + LINE_SEPARATOR);
            }
            dataToWrite.add(tempReadLine);
        }
        csvReader.close();

        Writer writerCSV = new BufferedWriter(new FileWriter(new File(csvFile.getAbsolutePath())));
        for (int i = 0; i < dataToWrite.size(); i++) {
            writerCSV.write(dataToWrite.get(i)+LINE_SEPARATOR);
        }
        writerCSV.flush();
        writerCSV.close();
        writerReport.flush();
        writerReport.close();

    }

    /**
     * Reads the response file fully, then for each CSV that isResponsed rejects, pairs CSV lines
     * with response lines one to one and rewrites the file with ", response" appended. The
     * response file's first line joins the header row, and isYresponsed recognises the result only
     * if that line contains "Obs". If reading the response file fails, no CSV is changed.
     */
    public static void addYresponse(ArrayList<File> csvFiles, File yResponse) {
        
        if (!csvFiles.isEmpty()) {

            BufferedReader readerCSVFile = null;
            
            String lineYResponse = null;
            
            ArrayList<String> response = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>(); 
            
            try (BufferedReader readerYResponse = new BufferedReader(new FileReader(yResponse))) {
                while ((lineYResponse = readerYResponse.readLine()) != null) {
                    response.add(lineYResponse);
                }
            } catch (IOException ex) {
                Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                return;
            }

            // append the response column to every file that does not have it yet
            for (File file : csvFiles) {
                try {
                    if(!isYresponsed(file)){
                    readerCSVFile = new BufferedReader(new FileReader(file));
                    
                    // The response file sets the count. Extra CSV lines past that count are
                    // dropped from the rewritten file, and if the CSV is shorter, readLine returns
                    // null and the text "null" is written as the start of the line.
                    for (String responseLine: response) {
                        data.add(readerCSVFile.readLine()+COMMA+responseLine);
                    }
                    readerCSVFile.close();
                    
                    Writer writerCSV = new BufferedWriter(new FileWriter(new File(file.getAbsolutePath())));

                    for (int i = 0; i < data.size(); i++) {
                        writerCSV.write(data.get(i) + LINE_SEPARATOR);
                    }
                    // data is shared across files, so it is cleared after each write to stop one
                    // file's lines going into the next.
                    data.clear();
                    writerCSV.flush();
                    writerCSV.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Rounds value to afterDecimalPoint decimals, half away from zero, and drops trailing zeros
     * and a bare point. For example, 3.14159 with 2 gives "3.14", -0.05 with 3 gives "-0.05", and
     * 0.0 with 2 gives "0". afterDecimalPoint should not be negative, because the dot position
     * then lies past the end.
     */
    public static String doubleToString(double value, int afterDecimalPoint) {
        double temp = value * Math.pow(10, afterDecimalPoint);
        // Values that would overflow a long after scaling, and NaN, whose comparison is false,
        // fall through to String.valueOf(value).
        if (Math.abs(temp) < Long.MAX_VALUE) {
            // Rounding the magnitude and then restoring the sign keeps rounding symmetric. For
            // example, -1.5 with 1 gives temp -15 and precisionValue -15.
            long precisionValue = (temp > 0) ? (long) (temp + 0.5) : -(long) (Math.abs(temp) + 0.5);

            StringBuffer stringBuffer;
            if (precisionValue == 0) {
                stringBuffer = new StringBuffer(String.valueOf(0));
            } else {
                stringBuffer = new StringBuffer(String.valueOf(precisionValue));
            }

            if (afterDecimalPoint == 0) {
                return stringBuffer.toString();
            }

            int dotPosition = stringBuffer.length() - afterDecimalPoint;

            // Pads with zeros until there is a digit before the dot position. For a negative value
            // they go after the minus sign. For example, -50 with 3 becomes "-050" with the dot at
            // 1.
            while ((precisionValue < 0 && dotPosition < 1) || dotPosition < 0) {
                if (precisionValue < 0) {
                    stringBuffer.insert(1, '0');
                } else {
                    stringBuffer.insert(0, '0');
                }

                dotPosition++;
            }

            stringBuffer.insert(dotPosition, '.');

            // A point right after the sign or at the start gets a leading zero, so ".050" becomes
            // "0.050". The later loop still compares against the old dotPosition, which stays left
            // of the real point.
            if (precisionValue < 0 && (stringBuffer.charAt(1) == '.')) {

                stringBuffer.insert(1, '0');
            } else if (stringBuffer.charAt(0) == '.') {
                stringBuffer.insert(0, '0');
            }
            int currentPos = stringBuffer.length() - 1;

            // Trailing zeros are overwritten with spaces instead of deleted, and the final trim
            // removes them. For example, "0.050" becomes "0.05 " and then "0.05".
            while ((currentPos > dotPosition)
                    && stringBuffer.charAt(currentPos) == '0') {
                stringBuffer.setCharAt(currentPos--, ' ');

            }

            // If every decimal was zero, the point is blanked too, so "2.00" becomes "2".
            if (stringBuffer.charAt(currentPos) == '.') {
                stringBuffer.setCharAt(currentPos, ' ');
            }
            return stringBuffer.toString().trim();
        }
        return String.valueOf(value);
    }

}
