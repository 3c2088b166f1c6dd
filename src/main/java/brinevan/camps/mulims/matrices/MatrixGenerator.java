package brinevan.camps.mulims.matrices;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.descriptors.MuLiMsType;
import brinevan.camps.mulims.descriptors.Nuples;
import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.metrics.ILocalOperationMatrixElement;
import brinevan.camps.mulims.metrics.Metric;

/**
 * Generates different matrices.
 *
 */
public abstract class MatrixGenerator implements Cloneable {

    /**
     * Size in atoms matrix.
     */
    protected int matrixDimension;
    protected boolean isAtomBased;
    protected boolean isDistanceCenter;
    /**
     * Allows to do a particular matrix or considering all atoms.
     */
    protected LocalType[] local;
    /**
     * Defines the cutoff to be applied
     */
    protected Cutoff cutoff;
    /**
     * Id matrix to generate NS, SS or MP.
     */
    protected MatrixType matrixType;
    protected Nuples nuples;
    /**
     * Defines MuLiMs type to be calculated.
     */
    protected MuLiMsType mulimsValue;

    protected IAtomContainer container;

    /**
     * Default constructor.
     *
     * @param local Identifies customized atoms to be calculated.
     * @param matrixType Defines the matrix to get: NS, SS or MP.
     * @param nuples
     */
    public MatrixGenerator(LocalType[] local, MatrixType matrixType, Nuples nuples) {
        this.local = local;
        this.nuples = nuples;
        this.matrixType = matrixType;
        this.isAtomBased = false;
    }

    /**
     * Builds dim X dim matrix. This is the seed for further matrices.
     *
     */
    public final void generateMatrix(IAtomContainer container, boolean isDistanceCenter, boolean isAtomBased, MuLiMsType mulimsValue, Metric metric, Cutoff cutoff) {
        this.container = container;
        this.isDistanceCenter = isDistanceCenter;
        this.isAtomBased = isAtomBased;
        this.mulimsValue = mulimsValue;
        this.cutoff = cutoff;
        this.matrixDimension = isAtomBased ? container.getAtomCount() : container.getBondCount();
        if (this.cutoff != null) {
            this.cutoff.setMolecule(container);
        }
        try {
            generateSeed(container, metric, local != null ? new LocalOperationMatrix(local, container) : null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(MatrixGenerator.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    public static String getMatrixSymbol(MatrixType type) {
        if (type.equals(MatrixType.NON_STOCHASTIC)) {
            return "NS";
        }
        if (type.equals(MatrixType.SIMPLE_STOCHASTIC)) {
            return "SS";
        }
        if (type.equals(MatrixType.MUTUAL_PROBABILITY)) {
            return "MP";
        }
        return null;
    }

    public static void createGlobalMatrices(Nuples nuples, int processors, int dim) {
        if (nuples.equals(Nuples.Duples)) {
            MatrixGeneratorDuples.createGlobalMatrices(processors, dim);
        }
        if (nuples.equals(Nuples.Triples)) {
            MatrixGeneratorTriples.createGlobalMatrices(processors, dim);
        }
        if (nuples.equals(Nuples.Quaterns)) {
        }
    }

    public static void destroyGlobalMatrices(Nuples nuples) {
        if (nuples.equals(Nuples.Duples)) {
            MatrixGeneratorDuples.destroyGlobalMatrices();
        }
        if (nuples.equals(Nuples.Triples)) {
            MatrixGeneratorTriples.destroyGlobalMatrices();
        }
    }

    public MatrixType getMatrixType() {
        return this.matrixType;
    }

    /**
     * Initialization to be done for each processor.
     *
     * @param processor Thread number used in parallelization.
     */
    public abstract void initialize(int processor);

    /**
     * Generates the initial matrix.
     *
     * @param container Container to be mapped to matrix.
     * @param metric Measure to be calculated in each pair.
     * @param localOperation Allows to do a particular matrix or considering all
     * atoms.
     */
    protected abstract void generateSeed(IAtomContainer container, Metric metric, ILocalOperationMatrixElement localOperation) throws Exception;

    public void setContainer(IAtomContainer container) {
        this.container = container;
    }
}
