package brinevan.camps.mulims.matrices;

import brinevan.camps.mulims.math.Matrix;

/**
 * Generates a localized matrix according to atoms.
 *
 */
public class AtomicLocalizedMatrix {
    
    /**
     * Generates a localized matrix according to atoms.
     * @param totalMatrix
     * @param kAtom
     * @return A localized matrix for kth atom.
     */
    public static Matrix getMatrix(Matrix totalMatrix, int kAtom){
        int dim = totalMatrix.getRows();
        Matrix atomicMatrix = new Matrix(dim, dim);
        for(int i = 0; i < dim; i++){
            for(int j = 0; j < dim; j++){
                if(i == kAtom && j == kAtom){
                    atomicMatrix.matrix[i][i]= totalMatrix.matrix[i][i];
                }
                else if(i == kAtom && j != kAtom || i != kAtom && j == kAtom){
                    atomicMatrix.matrix[i][j] = totalMatrix.matrix[i][j]/2;
                }
                else{
                    atomicMatrix.matrix[i][j] = 0;
                }
            }
        }
        return atomicMatrix;
    }
    
}
