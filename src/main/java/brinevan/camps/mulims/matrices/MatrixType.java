/*
 * Lists the three matrix kinds, which MatrixGenerator.getMatrixSymbol maps to the symbols NS, SS
 * and MP.
 */
package brinevan.camps.mulims.matrices;

/**
 * Types of matrices.
 *
 */
public enum MatrixType {
    NON_STOCHASTIC,
    SIMPLE_STOCHASTIC,
    MUTUAL_PROBABILITY;
}
