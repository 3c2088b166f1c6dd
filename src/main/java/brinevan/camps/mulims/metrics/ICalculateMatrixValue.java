package brinevan.camps.mulims.metrics;

import org.openscience.cdk.interfaces.IAtom;

/**
 * Interface general para los calculos de la metrica
 */
interface ICalculateMatrixValue extends Cloneable {

    /**
     * Calcula un valor en funcion de un determinado numero de valores
     * @param atoms valores de la distancia
     * @return valor resultado correpondiente
     */
    double matrixValue(IAtom[] atoms);

    /**
     * @return metrica usada para el calculo de la distancia
     */
    Metric getDistanceMetric();

    /**
     * Se hace la designacion de la metrica de la distancia
     * @param distanceMetric metrica a utilizar
     */
    void setDistanceMetric(Metric distanceMetric);
}
