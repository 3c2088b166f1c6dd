/*
 * Builds an atom-by-atom matrix for a molecule and derives non-stochastic, simple-stochastic and
 * mutual-probability forms at a chosen order. Matrices are shared through a static array with one
 * slot per processor. createGlobalMatrices must run before initialize, which binds this instance
 * to its processor's slot; generateSeed then fills that matrix through the metric, and getMatrix
 * transforms it. For metrics accepted by isStandardized, each row is min-max scaled before the
 * stochastic transforms. destroyGlobalMatrices clears the rows of every shared matrix, so no
 * instance may read them afterwards.
 */
package brinevan.camps.mulims.matrices;

import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.descriptors.MuLiMsType;
import brinevan.camps.mulims.descriptors.Nuples;
import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.math.Matrix;
import brinevan.camps.mulims.metrics.ILocalOperationMatrixElement;
import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.duplex.AdditivityMetric;
import brinevan.camps.mulims.metrics.duplex.DiceMetric;
import brinevan.camps.mulims.metrics.duplex.IdentityCorrectedMetric;
import brinevan.camps.mulims.metrics.duplex.KulczynskiMetric;
import brinevan.camps.mulims.metrics.duplex.PearsonMetric;
import brinevan.camps.mulims.metrics.duplex.ProportionalityCorrectedMetric;
import brinevan.camps.mulims.metrics.duplex.Sokal_SneathMetric;
import brinevan.camps.mulims.metrics.duplex.TanimotoMetric;

/**
 * Inherit properties from MatrixGenerator and gets duples MuLiMs profiles.
 *
 */
public class MatrixGeneratorDuples extends MatrixGenerator {

    /**
     * Contains a global copy of matrix for further operation to get derived
     * matrices and descriptors in parallelization.
     */
    protected static Matrix[] globalMatrices;
    /**
     * Points into globalMatrices after initialize, so its contents are shared with any other
     * generator bound to the same processor index.
     */
    protected Matrix matrix;

    public MatrixGeneratorDuples(LocalType[] local, MatrixType matrixType, Nuples nuples) {
        super(local, matrixType, nuples);
    }

    /**
     * Each processor gets its own square matrix of the given size, and calling this again replaces
     * every slot.
     */
    public static void createGlobalMatrices(int processors, int dimention) {
        globalMatrices = new Matrix[processors];
        for (int i = 0; i < processors; i++) {
            globalMatrices[i] = new Matrix(dimention, dimention);
        }
    }

    public Matrix[] getGlobalMatrices() {
        return globalMatrices;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public static void destroyGlobalMatrices() {
        // Rows are set to null but the matrix objects stay in the array, so later reads through
        // them fail.
        for (Matrix matrix : globalMatrices) {
            for (int row = 0; row < matrix.getRows(); row++) {
                matrix.matrix[row] = null;
            }
        }
    }

    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public void initialize(int processor) {
        // The processor index must be below the count given to createGlobalMatrices, or the array
        // access throws.
        this.matrix = globalMatrices[processor];
    }

    @Override
    protected void generateSeed(IAtomContainer container, Metric metric, ILocalOperationMatrixElement localOperation) throws Exception {
        // Only MCoMPAs fills the matrix here. The metric writes into the shared array in place,
        // using the generator's cutoff, local operation and centre-distance flag.
        if (mulimsValue.equals(MuLiMsType.MCoMPAs)) {
            metric.calculateMatrix(container, cutoff, localOperation, isDistanceCenter, matrix.matrix);
       
        } else if (mulimsValue.equals(MuLiMsType.GCoMPAs)) {
     
        } else if (mulimsValue.equals(MuLiMsType.SCoMPAs)) {
        }
    }

    public Matrix getMatrix(Metric metric, MatrixType type, int order) {
        switch (type) {
            case NON_STOCHASTIC:
                return toNSMatrix(this.matrix, order);
            case SIMPLE_STOCHASTIC:
                // Scaling happens before normalizing, so each row is first mapped to [0, 1] and
                // then divided by its row total.
                if (isStandardized(metric)) {
                    return toSSMatrix(standardize(this.matrix), order);
                } else {
                    return toSSMatrix(this.matrix, order);
                }
            case MUTUAL_PROBABILITY:
                if (isStandardized(metric)) {
                    return toMPMatrix(standardize(this.matrix), order);
                } else {
                    return toMPMatrix(this.matrix, order);
                }
            // Any other matrix type yields null.
            default:
                return null;
        }
    }

    /**
     * Generates the non stochastic matrix corresponding to the Markov Chain
     * polynomial.
     *
     * @param matrix Any duples matrix.
     * @param order Polynomial order to be elevated.
     * @return Non stochastic matrix.
     */
    private Matrix toNSMatrix(Matrix matrix, int order) {
        int atomCount = matrix.getRows();
        double[][] nsMatrix = new double[atomCount][atomCount];

        for (int i = 0; i < atomCount; i++) {
            for (int j = 0; j < atomCount; j++) {
                // Each entry comes from getElementToPower with the same order, so the result has
                // the same size as the input.
                nsMatrix[i][j] = matrix.getElementToPower(i, j, order);
            }
        }
        return new Matrix(nsMatrix);
    }

    /**
     *
     * @param matrix
     * @param order Polynomial order to be elevated.
     * @return Simple Stochastic matrix.
     */
    protected Matrix toSSMatrix(Matrix matrix, int order) {
        int atomCount = matrix.getRows();
        double rowSum;
        double[][] ssMatrix = new double[atomCount][atomCount];

        for (int i = 0; i < atomCount; i++) {
            rowSum = 0;
            for (int j = 0; j < atomCount; j++) {
                // For order 1 the raw stored entries are summed directly.
                if (order != 1) {
                    rowSum += matrix.getElementToPower(i, j, order);
                } else {
                    rowSum += matrix.matrix[i][j];
                }
            }
            // A zero or NaN row total is replaced by 1, so that row is divided by 1 instead of by
            // zero. For example, a row of 2, 3, 5 sums to 10 and becomes 0.2, 0.3, 0.5.
            if (Double.isNaN(rowSum) || rowSum == 0) {
                rowSum = 1;
            }
            for (int k = 0; k < atomCount; k++) {
                ssMatrix[i][k] = matrix.getElementToPower(i, k, order) / rowSum;
            }
        }
        return new Matrix(ssMatrix);
    }

    /**
     *
     * @param matrix
     * @param order Polynomial order to be elevated.
     * @return Mutual probability matrix.
     */
    private static Matrix toMPMatrix(Matrix matrix, int order) {
        int atomCount = matrix.getRows();
        double sum = 0;
        double[][] mpMatrix = new double[atomCount][atomCount];

        for (int i = 0; i < atomCount; i++) {
            for (int j = 0; j < atomCount; j++) {
                if (order != 1) {
                    sum += matrix.getElementToPower(i, j, order);
                } else {
                    sum += matrix.matrix[i][j];
                }
            }
        }

        // Unlike toSSMatrix, one total over the whole matrix divides every entry, so each entry
        // becomes a share of the global sum. A zero or NaN total falls back to 1.
        if (Double.isNaN(sum) || sum == 0) {
            sum = 1;
        }
        for (int i = 0; i < atomCount; i++) {
            for (int j = 0; j < atomCount; j++) {
                mpMatrix[i][j] = matrix.getElementToPower(i, j, order) / sum;
            }
        }
        return new Matrix(mpMatrix);
    }

    /**
     * Row-wise min-max standardization of a basic matrix to the [0, 1]
     * interval.
     *
     * @param matrix
     * @return A matrix standardized.
     */
    private static Matrix standardize(Matrix matrix) {
        double ijValue;
        double maxRowValue, minRowValue, rowRange;
        double[][] scaledMatrix = new double[matrix.getRows()][matrix.getColumns()];

        for (int i = 0; i < matrix.getRows(); i++) {
            // Starting from the widest possible bounds lets the first entry set both the minimum
            // and the maximum.
            maxRowValue = -Double.MAX_VALUE;
            minRowValue = Double.MAX_VALUE;

            for (int j = 0; j < matrix.getColumns(); j++) {
                ijValue = matrix.getElement(i, j);
                maxRowValue = Math.max(ijValue, maxRowValue);
                minRowValue = Math.min(ijValue, minRowValue);
            }
            rowRange = maxRowValue - minRowValue;
            for (int k = 0; k < matrix.getColumns(); k++) {
                // A constant row has no range and becomes all zeros, while a row of 4, 6, 8
                // becomes 0, 0.5, 1.
                scaledMatrix[i][k] = (rowRange != 0) ? (matrix.getElement(i, k) - minRowValue) / rowRange : 0;
            }
        }
        return new Matrix(scaledMatrix);

    }

    /**
     * The metrics listed here are the only ones whose matrices are min-max scaled per row before
     * the stochastic and mutual-probability transforms.
     */
    private static boolean isStandardized(Metric metric) {
        return metric instanceof PearsonMetric || metric instanceof TanimotoMetric || metric instanceof KulczynskiMetric || metric instanceof Sokal_SneathMetric
                || metric instanceof DiceMetric || metric instanceof IdentityCorrectedMetric || metric instanceof AdditivityMetric || metric instanceof ProportionalityCorrectedMetric;
    }
}
