package brinevan.camps.mulims.math;

/**
 * A plain matrix of doubles whose array is open to its users.
 * <p>
 * The k-th order of a matrix is taken element by element: {@code getElementToPower(i, j, k)} is
 * {@code matrix[i][j]} raised to k. A 0 entry (no relation, or a relation dropped by a cut-off) stays 0 for every
 * order, so orders 0 and below do not turn it into 1 or infinity.
 */
public class Matrix {

    public double[][] matrix;

    public Matrix(int rows, int cols) {
        this.matrix = new double[rows][cols];
    }

    public Matrix(double[][] matrix) {
        this.matrix = matrix;
    }

    public int getRows() {
        return matrix.length;
    }

    public int getColumns() {
        return (matrix.length == 0 || matrix[0] == null) ? 0 : matrix[0].length;
    }

    public double getElement(int i, int j) {
        return matrix[i][j];
    }

    public double getElementToPower(int i, int j, int order) {
        double value = matrix[i][j];
        return value == 0 ? 0 : Math.pow(value, order);
    }
}
