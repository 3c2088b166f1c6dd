package brinevan.camps.mulims.metrics;

import org.openscience.cdk.interfaces.IAtom;

/**
 * Operaciones con los elementos de las matrices
 */
public interface ILocalOperationMatrixElement {

    /**
     * Calculo de las operaciones aritmeticamente
     * @param operands atomos sobre los que se opera
     * @return resultado correspondiente
     */
    double ratio(IAtom[] operands);
}
