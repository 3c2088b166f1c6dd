package brinevan.camps.mulims.matrices;

import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.descriptors.Nuples;
import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.math.Matrix;
import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.metrics.ILocalOperationMatrixElement;
import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricNuples;

/**
 * Inherits properties from MatrixGeneratorDuples and target triples.
 *
 */
public class MatrixGeneratorTriples extends MatrixGeneratorDuples {

    /**
     * Default constructor.
     *
     * @param local Identifies customized atoms to be calculated.
     * @param matrixType Defines the matrix to get: NS, SS or MP.
     * @param nuples
     */
    public MatrixGeneratorTriples(LocalType[] local, MatrixType matrixType, Nuples nuples) {
        super(local, matrixType, Nuples.Triples);
    }

    @Override
    protected final void generateSeed(IAtomContainer container, Metric metric, ILocalOperationMatrixElement localOperation) throws Exception {
    }

    /**
     * Takes the global matrix of the given process from a triples generator.
     *
     * @param proc Index of process to be calculated.
     * @param mtriples Triples matrix generator.
     */
    public void initialize(int proc, MatrixGeneratorTriples mtriples) {
        this.isDistanceCenter = mtriples.isDistanceCenter;
        this.matrix = mtriples.getGlobalMatrices()[proc];
    }

    /**
     * Generates the seed matrix for each reference atom to derive a triples
     * matrix.
     *
     * @param container Molecular structure to be calculated.
     * @param metric
     * @param iAtom Reference atom to be used.
     * @return The initial matrix.
     */
    public Matrix generateSeedSlideForAtom(IAtomContainer container, Metric metric, int iAtom, Cutoff cutoff) {
        MetricNuples mnuples = (MetricNuples) metric;
        mnuples.setReferenceAtoms(new int[]{iAtom});
        this.matrix.matrix = mnuples.calculateMatrix(container, cutoff, local != null ? new LocalOperationMatrix(local, container) : null, isDistanceCenter, matrix.matrix);
        return this.matrix;
    }

    /**
     * Override to use the method for all triples.
     *
     * @param matrix Triples matrix.
     * @param order Polynomial order to be elevated.
     * @return Simple stochastic matrix.
     */
    @Override
    public Matrix toSSMatrix(Matrix matrix, int order) {
        double ssScalingFactor = addMatrixElements(matrix, order);
        return divideMatrixElements(matrix, ssScalingFactor, order);
    }

    /**
     *
     * @param matrix Triples matrix.
     * @param order Polynomial order to be elevated.
     * @return The sum of matrix elements.
     */
    public final double addMatrixElements(Matrix matrix, int order) {
        int dimension = matrix.getColumns();
        double matrixElementsSum = 0;
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                matrixElementsSum += matrix.getElementToPower(i, j, order);
            }
        }
        return matrixElementsSum;
    }

    /**
     * Scale the element i,j of the new matrix according to a provided scaling
     * factor.
     *
     * @param matrix Triples matrix.
     * @param scalingFactor
     * @param order Polynomial order to be elevated.
     * @return The scaled matrix.
     */
    private Matrix divideMatrixElements(Matrix matrix, double scalingFactor, int order) {
        int dimension = matrix.getRows();
        Matrix scaledMatrix = new Matrix(new double[dimension][dimension]);
        for (int i = 0; i < dimension; i++) {
            scaledMatrix.matrix[i][i] = matrix.getElementToPower(i, i, order) / scalingFactor;
            for (int j = i + 1; j < dimension; j++) {
                scaledMatrix.matrix[i][j] = matrix.getElementToPower(i, j, order) / scalingFactor;
                scaledMatrix.matrix[j][i] = matrix.getElementToPower(j, i, order) / scalingFactor;
            }
        }
        return scaledMatrix;
    }
}
