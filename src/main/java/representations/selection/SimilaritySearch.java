/*
 * Scores how well each representation (a row) agrees on each protein (a column), and recovers the
 * best representations. Setters fix the measure, thresholds, fusion rule and operator;
 * setShowReport then opens a report file named from those values, so it must be called after them.
 * processProtein is called once per protein index and fills that column of the adjacency and
 * average similarity matrices, either from agreement among representations or against a native
 * model. recoverRepresentations turns rows into scores, keeps those past a cut, sorts, prints and
 * closes the report, while generateGraphML exports pairwise similarities accumulated over proteins
 * in a static matrix.
 */
package representations.selection;

import aggregation.AggregationOperatorType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Exceptions;

/**
 * For each native conformation, to obtain a global profile, and finally to make
 * predictions <table border = "1"><tr> <td>&nbsp;</td> <td>R1</td> <td>R2</td>
 * <td>...</td> <td>Rn </td><td><i>AverageSimilarityPerRow</i></td> </tr>
 * <tr><td>N1</td><td>S(N1,R1)</td><td>S(N1,R2)</td><td>...</td><td>S(N1,Rn)</td><td><b><i>AverageSimilarityMatrixPerProtein[0]</i></b></td
 * </tr> <tr><td>N2</td><td>S(N2,R1)</td><td>S(N2,R2)</td><td>...</td><td>S(N2,Rn)</td><td><b><i>AverageSimilarityMatrixPerProtein[1]</i></b>
 * </td></tr> <tr><td>...</td><td>S(...,R1)</td><td>S(...,R2)</td><td>S(...,
 * ...)</td><td>S(...,Rn)</td>&nbsp;<td>&nbsp;</td></tr>
 * <tr><td>Ni</td><td>S(Ni,R1)</td><td>S(Ni,R2)</td><td>...</td><td>S(Ni,Rn)</td>&nbsp;<td><b><i>AverageSimilarityMatrixPerProtein[i]</i></b></td></tr><tr><td>...</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td>&nbsp;<td>&nbsp;</td></tr>
 * <tr><td>NM</td><td>S(NM,R1)</td><td>S(NM,R2)</td><td>...</td><td>S(NM,
 * Rn)</td><td><b><i>AverageSimilarityMatrixPerProtein[M]</i></b></td></tr> </table> When
 * a protein Ni is predicted, an adjacency matrix will be obtained, given that S
 * < 1 AdjacencyMatrix(Ni) A B C A X X X B X X C A 0 2 2 Consensus(Ni)= R1+R2
 * <p>
 * An average matrix across proteins (Rows) AverageSimilarityMatrixAcrossProteins
 * A B C A - - - B - - C A 0 0 Recovery: Consensus(Ni) = max(R1,R2)
 * <p>
 * An average matrix across representations S(Ni,Rj) : M x n
 * <p>
 * AverageSimilarityMatrixPerRepresentation A B C A - - - B - - C A 0 0 0 .
 * . . M 0 0 0
 */
public class SimilaritySearch {

    /**
     * Matrix to store accumulative similarities
     */
    float[][] averageSimilarityMatrixPerProtein;
    /**
     * Matrix with zeros and ones
     */
    float[][] adjacencyMatrix;
    /**
     * Static upper-triangle sums of pairwise representation similarity; every getSimilarityMatrix
     * call adds to them, and they are reset whenever any instance is constructed. generateGraphML
     * divides them by the protein count.
     */
    static float[][] averageSimilarityPerRepresentation;
    /**
     * to relate matrix row numbers with real names
     */
    TreeMap<String, Integer> representationTable;

    SimilarityMeasureType similarityMeasureType;
    /**
     * The mean or native similarity that sets an adjacency flag in processProtein; the two
     * overloads compare against it in opposite directions.
     */
    float similarityThreshold;
    /**
     * Fraction that recoverRepresentations uses to derive its cut from the best row score.
     */
    float recoveryThreshold;
    FusionRuleType rankType;
    AggregationOperatorType aggregationOperatorType;
    boolean useNativePDB;
    boolean showReport;
    boolean exportGraphML;
    float similarityThreshold2GraphML;
    /**
     * Opened by setShowReport and closed at the end of recoverRepresentations; all report writes
     * go through it.
     */
    BufferedWriter bufferWriter;
    String path;

    /**
     * Passed to Gephi.generateGraphML as its places argument.
     */
    private final int PLACES = 3;
    /**
     * Keeps generateGraphML from dividing the static sums more than once per instance.
     */
    private boolean isAveraged;

    /**
     * n is the number of representations (rows) and m the number of proteins (columns); the
     * pairwise matrix is n by n, so reps lists passed in later must not hold more than n models.
     */
    public SimilaritySearch(int n, int m) {
        averageSimilarityMatrixPerProtein = new float[n][m];
        adjacencyMatrix = new float[n][m];
        averageSimilarityPerRepresentation = new float[n][n];
        representationTable = new TreeMap<>();
    }

    public void setAverageSimilarityMatrixValue(int i, int j, float value) {
        averageSimilarityMatrixPerProtein[i][j] = value;
    }

    public void setAdjacencyMatrixValue(int i, int j, float value) {
        adjacencyMatrix[i][j] = value;
    }

    /**
     * Maps a label to a row index; a row with no label prints as null.
     */
    public void addRepresentation(String rep, int row) {
        representationTable.put(rep, row);
    }

    /**
     * Scans linearly for the label mapped to row and returns null when no label has that row.
     */
    private String getRepresentation(int row) {
        for (Map.Entry<String, Integer> entry : representationTable.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            if (value == row) {
                return key;
            }
        }
        return null;

    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSimilarityMeasureType(SimilarityMeasureType similarityMeasureType) {
        this.similarityMeasureType = similarityMeasureType;
    }

    public void setSimilaritythreshold(float similaritythreshold) {
        this.similarityThreshold = similaritythreshold;
    }

    public void setRankType(FusionRuleType rankType) {
        this.rankType = rankType;
    }

    public void setRecoveryThreshold(float recoveryThreshold) {
        this.recoveryThreshold = recoveryThreshold;
    }

    public void setAggregationOperatorType(AggregationOperatorType aggregationOperatorType) {
        this.aggregationOperatorType = aggregationOperatorType;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
        if (showReport) {
            try {
                // Builds the file name from the current settings: RMSD, 0.5, BINARY and 0.8 give
                // RMSD(0.5)BINARY(0.8), which the replace below turns into RMSD(0,5)BINARY(0,8).
                // path is prefixed as is, so it needs its trailing separator.
                String config = similarityMeasureType + "(" + similarityThreshold + ")" + rankType + "(" + recoveryThreshold + ")";
                if (aggregationOperatorType != null) {
                    config += aggregationOperatorType.name();
                }
                config = config.replaceAll("\\.", ",");
                bufferWriter = new BufferedWriter(new FileWriter(path + config));
                String operator = aggregationOperatorType != null ? " Operator: " + aggregationOperatorType.name() : "";
                String nativePDB = useNativePDB ? " Native pdb: true" : " Native pdb: false";
                bufferWriter.write("Similarity Measure: " + similarityMeasureType + "(" + similarityThreshold + ")" + " Recovery strategy: " + rankType + "(" + recoveryThreshold + ")" + operator + nativePDB + "\n");
            } catch (IOException ex) {
                Logger.getLogger(SimilaritySearch.class.getName()).log(Level.SEVERE, null, ex);
                // Any failure to open the file or write the header turns the report off, so later
                // report steps are skipped.
                this.showReport = false;
            }
        }
    }

    public void setExportGraphML(boolean exportGraphML) {
        this.exportGraphML = exportGraphML;
    }

    public void setUseNativePDB(boolean usePDBNative) {
        this.useNativePDB = usePDBNative;
    }

    /**
     * Fills a symmetric matrix with a zero diagonal, computing each pair i<j once, and adds each
     * pair's value to the static upper-triangle sums.
     */
    public static float[][] getSimilarityMatrix(List<ProteinModel> reps, SimilarityMeasureType similarityMeasureType) {
        int n = reps.size();
        float sim[][] = new float[n][n];
        for (int i = 0; i < n; i++) {
            ProteinModel rep1 = reps.get(i);
            for (int j = i + 1; j < n; j++) {
                ProteinModel rep2 = reps.get(j);
                float similarity = ProteinModel.similarity(rep1, rep2, similarityMeasureType);
                sim[i][j] = sim[j][i] = similarity;
                averageSimilarityPerRepresentation[i][j] += similarity;
            }
        }
        return sim;
    }

    static float sumRow(float[] row) {
        float sum = 0;
        for (float f : row) {
            sum += f;
        }
        return sum;
    }

    static float maxRow(float[] row) {
        // An empty row returns this starting value; minRow mirrors it with Float.MAX_VALUE.
        float max = -Float.MAX_VALUE;
        for (float f : row) {
            if (f > max) {
                max = f;
            }
        }
        return max;
    }

    static float minRow(float[] row) {
        float min = Float.MAX_VALUE;
        for (float f : row) {
            if (f < min) {
                min = f;
            }
        }
        return min;
    }

    /**
     * getSimilarityMatrix also adds to the static pairwise sums, so calling this twice for one
     * protein counts that protein twice.
     */
    public void processProtein(int proteinIndex, List<ProteinModel> reps) {
        float similarityMatrix[][] = getSimilarityMatrix(reps, similarityMeasureType);
        if (showReport) {
            try {
                printMatrix("Similarity matrix for protein: " + proteinIndex, similarityMatrix);
            } catch (IOException ex) {
                Logger.getLogger(SimilaritySearch.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        int n = similarityMatrix.length;
        for (int i = 0; i < n; i++) {
            // The diagonal is zero, so this is the mean over the other n-1 representations: row
            // [0, 0.4, 0.8] gives 0.6. With a single representation this divides 0 by 0, giving
            // NaN.
            float meanSimilarity = sumRow(similarityMatrix[i]) / (n - 1);
            // A mean below the threshold flags this representation for this protein; flags are
            // only ever set, never cleared.
            if (meanSimilarity < similarityThreshold) {
                setAdjacencyMatrixValue(i, proteinIndex, 1);
            }
            setAverageSimilarityMatrixValue(i, proteinIndex, meanSimilarity);
        }
    }

    /**
     * Compares each representation of the protein against its native
     * structure.
     *
     * @param proteinIndex
     *
     * <strong>pre:</strong>
     * ProteinModel native does not belong to reps.
     * @param reps
     * @param nativePDB
     */
    public void processProtein(int proteinIndex, List<ProteinModel> reps, ProteinModel nativePDB) {
        int n = reps.size();
        for (int i = 0; i < n; i++) {
            // Here a similarity above the threshold sets the flag, the opposite test from the
            // consensus overload.
            float similarity = ProteinModel.similarity(reps.get(i), nativePDB, similarityMeasureType);
            if (similarity > similarityThreshold) {
                setAdjacencyMatrixValue(i, proteinIndex, 1);
            }
            setAverageSimilarityMatrixValue(i, proteinIndex, similarity);
        }
    }

    public List<RankItem> recoverRepresentations() {
        List<RankItem> items = new LinkedList<>();
        float reference = 0, cut;
        float score;
        int n = 0;
        // BINARY: a row's score is its number of flagged proteins, and rows at or above
        // recoveryThreshold times the top count are kept. For example, counts 5, 3 and 1 with
        // threshold 0.6 give a cut of 3, keeping 5 and 3.
        if (rankType == FusionRuleType.BINARY) {
            reference = 0;
            n = adjacencyMatrix.length;
            float scores[] = new float[n];
            for (int i = 0; i < n; i++) {
                float sum = sumRow(adjacencyMatrix[i]);
                reference = Math.max(reference, sum);
                scores[i] = sum;
            }
            cut = recoveryThreshold * reference;
            for (int i = 0; i < n; i++) {
                score = scores[i];
                if (score >= cut) {
                    items.add(new RankItem(getRepresentation(i), score));
                }
            }
        } else if (!useNativePDB && rankType == FusionRuleType.SIMILARITY) {
            // Consensus without a native model: the row score is the row's MIN or its mean over m
            // proteins, and any other operator leaves 0. Lower scores are better here, and the cut
            // sits above the lowest score.
            reference = Float.MAX_VALUE;
            n = averageSimilarityMatrixPerProtein.length;
            // m is read from row 0, so the matrix needs at least one row.
            int m = averageSimilarityMatrixPerProtein[0].length;
            float consensusScore;
            float scores[] = new float[n];
            for (int i = 0; i < n; i++) {
                consensusScore = 0;
                if (aggregationOperatorType == AggregationOperatorType.MIN) {
                    consensusScore = minRow(averageSimilarityMatrixPerProtein[i]);
                }
                if (aggregationOperatorType == AggregationOperatorType.ARITHMETIC_MEAN) {
                    consensusScore = sumRow(averageSimilarityMatrixPerProtein[i]) / m;
                }
                reference = Math.min(reference, consensusScore);
                scores[i] = consensusScore;
            }
            // The cut equals reference * (2 - recoveryThreshold): scores 0.5, 0.6 and 0.9 with
            // threshold 0.8 give a cut of 0.6, keeping 0.5 and 0.6.
            cut = reference + reference * (1.0f - recoveryThreshold);
            for (int i = 0; i < n; i++) {
                score = scores[i];
                if (score <= cut) {
                    items.add(new RankItem(getRepresentation(i), score));
                }
            }
        } else if (useNativePDB && rankType == FusionRuleType.SIMILARITY) {
            // Against a native model: the row score is the row's MAX or its mean, any other
            // operator leaves 0, and higher scores are better.
            reference = -Float.MAX_VALUE;
            n = averageSimilarityMatrixPerProtein.length;
            int m = averageSimilarityMatrixPerProtein[0].length;
            float consensusScore;
            float scores[] = new float[n];
            for (int i = 0; i < n; i++) {
                consensusScore = 0;
                if (aggregationOperatorType == AggregationOperatorType.MAX) {
                    consensusScore = maxRow(averageSimilarityMatrixPerProtein[i]);
                }
                if (aggregationOperatorType == AggregationOperatorType.ARITHMETIC_MEAN) {
                    consensusScore = sumRow(averageSimilarityMatrixPerProtein[i]) / m;
                }
                reference = Math.max(reference, consensusScore);
                scores[i] = consensusScore;
            }
            // Scores 0.9, 0.7 and 0.5 with threshold 0.8 give a cut of 0.72, keeping only 0.9.
            cut = reference * recoveryThreshold;
            for (int i = 0; i < n; i++) {
                score = scores[i];
                if (score >= cut) {
                    items.add(new RankItem(getRepresentation(i), score));
                }
            }
        }

        // Sorting follows the branch taken: highest first for counts and native similarity, lowest
        // first for consensus similarity. If no branch above matched, the list is empty.
        if (rankType == FusionRuleType.BINARY) {
            Collections.sort(items, Collections.reverseOrder());
            if (showReport) {
                try {
                    printMatrix("Adjacency matrix: ", adjacencyMatrix);
                } catch (IOException ex) {
                    Logger.getLogger(SimilaritySearch.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else if (rankType == FusionRuleType.SIMILARITY) {
            if (showReport) {
                try {
                    printMatrix("Average similarity matrix per protein: ", averageSimilarityMatrixPerProtein);
                } catch (IOException ex) {
                    Logger.getLogger(SimilaritySearch.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (!useNativePDB) {
                Collections.sort(items);
            } else {
                Collections.sort(items, Collections.reverseOrder());
            }
        }
        if (showReport) {
            try {
                bufferWriter.write("Retrieved representations:\n");
            } catch (IOException ex) {
                Logger.getLogger(SimilaritySearch.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        for (RankItem item : items) {
            if (showReport) {
                try {
                    bufferWriter.write(item.toString() + "\n");
                } catch (IOException ex) {
                    Logger.getLogger(SimilaritySearch.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Each kept item is printed to standard output whether or not the report is on.
            System.out.println(item.toString());
        }
        if (showReport) {
            try {
                // Closing here means a report covers one recovery; a second call with the report
                // on only logs write errors.
                bufferWriter.close();
            } catch (IOException ex) {
                Logger.getLogger(SimilaritySearch.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return items;
    }

    public void generateGraphML(float threshold, File outFile) {
        List<String> nodeLabels;
        int n = averageSimilarityPerRepresentation.length;
        // The protein count is read from the first adjacency row, so the matrices need at least
        // one row.
        int numberProteins = adjacencyMatrix[0].length;
        if (!isAveraged) {
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    // Turns the static sums into means over proteins, so 2.4 summed over 4
                    // proteins becomes 0.6; only the upper triangle i<j holds values.
                    averageSimilarityPerRepresentation[i][j] /= numberProteins;
                }
            }
            isAveraged = true;
        }
        /**
         * Fill node labels (Representation heading)
         */
        nodeLabels = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            nodeLabels.add(getRepresentation(i)); // label of matrix row i (the key set is sorted by heading)
        }
        try {
            Gephi.generateGraphML(nodeLabels, averageSimilarityPerRepresentation, PLACES, threshold, outFile);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Writes one labeled line per row with values joined by commas. Each row needs at least one
     * value, because its last entry is read at length-1, and the report writer must be open.
     */
    void printMatrix(String matrixType, float[][] matrix) throws IOException {
        bufferWriter.write(matrixType + "\n");
        for (int i = 0; i < matrix.length; i++) {
            String line = getRepresentation(i) + "[ ";
            for (int j = 0; j < matrix[i].length - 1; j++) {
                line += matrix[i][j] + ",";
            }
            line += matrix[i][matrix[i].length - 1] + "]" + "\n";
            bufferWriter.write(line);
        }
    }

    @Override
    public String toString() {
        // Uses the same row format as printMatrix, but builds a string, so it needs no open
        // writer.
        String line = "Adjacency Matrix\n";
        for (int i = 0; i < adjacencyMatrix.length; i++) {
            line += getRepresentation(i) + "[ ";
            for (int j = 0; j < adjacencyMatrix[i].length - 1; j++) {
                line += adjacencyMatrix[i][j] + ",";
            }
            line += adjacencyMatrix[i][adjacencyMatrix[i].length - 1] + "]" + "\n";
        }
        line += "Average Similarity Matrix\n";
        for (int i = 0; i < averageSimilarityMatrixPerProtein.length; i++) {
            line += getRepresentation(i) + "[ ";
            for (int j = 0; j < averageSimilarityMatrixPerProtein[i].length - 1; j++) {
                line += averageSimilarityMatrixPerProtein[i][j] + ",";
            }
            line += averageSimilarityMatrixPerProtein[i][averageSimilarityMatrixPerProtein[i].length - 1] + "]" + "\n";
        }
        return line;
    }

    /**
     * Lists a row label and score for each key, in the Hashtable's own iteration order.
     */
    public String score2String(Hashtable<Integer, Float> rank) {
        String result = "";
        for (Integer i : rank.keySet()) {
            result += getRepresentation(i) + ": " + rank.get(i) + "\n";
        }
        return result;
    }

}
