package brinevan.camps.mulims.metrics;

/**
 * Operaciones con los elementos de la matriz
 */
public interface IOperationMatrixElement {

    /**
     * Operacion sobre un numero
     * @param v operando
     * @return resultado correspondiente
     */
    double operation(double v);
}
