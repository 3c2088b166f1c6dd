/*
 * Holds a table of instances by variables, where each Variable carries one column of values, and
 * scores variables by normalised SVD entropy. matrixPow builds an instances-by-instances Gram
 * matrix from every variable except one, ShannonEntropyUsingSVD turns its singular values into an
 * entropy, and SingularValueDoubleDescompositionEntropy subtracts the entropy without a variable
 * from the entropy of the full set. The full-set entropy is cached after its first computation.
 */
package welvovel;

import Jama.Matrix;

import java.util.LinkedList;

public class DataSet {

    private String[] header;
    public LinkedList<Variable> list_variables;
    private String[] name_instances;
    /**
     * Set only by the four-argument constructor; the no-argument constructor leaves both counts at
     * zero.
     */
    public int number_intances;
    public int number_variables;
    public String name;
    public String error = "no errors";
    // Cached entropy of the full data set; Double.MIN_VALUE means not computed yet
    private double SVD_Entropy = Double.MIN_VALUE;

    public DataSet() {
        this.list_variables = new LinkedList<>();
    }

    @Override
    public String toString() {
        return "DataSet{" + "number_intances=" + number_intances + ", number_variables=" + number_variables + ", name=" + name + '}';
    }

    public DataSet(String[] header, String data_name, String[] nameMol, LinkedList<Variable> listDescrip) {
        this.header = header;
        name = data_name;
        name_instances = nameMol;
        list_variables = listDescrip;
        number_intances = nameMol.length;
        number_variables = listDescrip.size();
    }

    private static double redondear(double num) {
        // Math.rint rounds exact halves to the even neighbour, so scaled values such as 2.5 become
        // 2.
        return Math.rint(num * 1E6) / 1E6;
    }

    /**
     * Returns every subset of com data sets in list order, e.g. [A,B,C] with com 2 gives [A,B],
     * [A,C], [B,C]; com 0 gives one empty list and com larger than the list gives none.
     */
    public static LinkedList<LinkedList<DataSet>> combinations(int com, LinkedList<DataSet> list) {
        LinkedList<LinkedList<DataSet>> lista = new LinkedList<>();
        if (com == 0) {
            lista.add(new LinkedList<>());
            return lista;
        }

        // Stopping at size - com leaves enough later elements to fill the remaining com - 1 slots.
        for (int i = 0; i <= (list.size() - com); i++) {
            // list.get(i) followed by each group of com - 1 data sets taken after it
            for (LinkedList<DataSet> comList : combinations(com - 1, new LinkedList<>(list.subList(i + 1, list.size())))) {
                comList.addFirst(list.get(i));
                lista.add(comList);
            }
        }
        return lista;
    }

    public String getName() {
        return this.name;
    }

    private double ShannonEntropyUsingSVD(int variable_position) {
        // Position -1 excludes no variable and stands for the full data set, the only case that
        // uses the cache.
        if (variable_position == -1 && this.SVD_Entropy != Double.MIN_VALUE) {
            return this.SVD_Entropy;
        }
        double entropy = 0;
        double[] SVD = this.matrixPow(variable_position).svd().getSingularValues();
        double sumSVD = 0;
        for (double d : SVD) {
            sumSVD += d*d;
        }
        double prob = 0;
        // Each squared singular value divided by their sum forms a distribution whose base-2
        // entropy is summed here with the sign flipped below.
        for (double d : SVD) {
            prob = d*d / sumSVD;
            if (prob != 0) {
                entropy += prob * Math.log(prob) / Math.log(2);
            }
        }
        if (variable_position == -1) {
            // Dividing by log2 of the instance count scales the entropy to between 0 and 1, since
            // the Gram matrix has at most that many nonzero singular values.
            this.SVD_Entropy = (-1 * entropy) / (Math.log(this.number_intances) / Math.log(2));
            return this.SVD_Entropy;
        } else {
            return (-1 * entropy) / (Math.log(this.number_intances) / Math.log(2));
        }
    }

    /**
     * Columns follow list order, skipping the variable whose getPos equals variable_position; with
     * an exclusion it allocates one column fewer, so exactly one variable must match.
     */
    public Matrix getMatrix(int variable_position) {
        Matrix matrix;
        if (variable_position == -1) {
            matrix = new Matrix(number_intances, number_variables);
        } else {
            matrix = new Matrix(number_intances, number_variables - 1);
        }
        int j = 0;
        for (Variable variable : this.list_variables) {
            if (variable.getPos() != variable_position) {
                for (int i = 0; i < variable.getValue_instances().length; i++) {
                    matrix.set(i, j, variable.getValue_instances()[i]);
                }
                j++;
            }
        }
        return matrix;
    }

    /**
     * A positive result means removing the variable lowers the normalised entropy.
     */
    public double SingularValueDoubleDescompositionEntropy(int variable_position) {
        return this.ShannonEntropyUsingSVD(-1) - this.ShannonEntropyUsingSVD(variable_position);
    }

    /**
     * Adds the outer product of each kept variable's column, giving X times X transposed for the
     * matrix getMatrix would build with the same exclusion.
     */
    public Matrix matrixPow(int variable_position) {
        Matrix matrix = new Matrix(this.number_intances, this.number_intances);
        for (Variable var : this.list_variables) {
            if (var.getPos() != variable_position) {
                for (int i = 0; i < var.getValue_instances().length; i++) {
                    for (int j = 0; j < var.getValue_instances().length; j++) {
                        matrix.set(i, j, matrix.get(i, j) + var.getValue_instances()[i] * var.getValue_instances()[j]);
                    }
                }
            }
        }
        return matrix;
    }

    public String[] getHeader() {
        return header;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public String[] getName_instances() {
        return name_instances;
    }
}
