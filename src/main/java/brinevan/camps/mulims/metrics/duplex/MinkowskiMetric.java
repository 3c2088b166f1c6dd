/*
 * Computes the Minkowski distance of order p between two atom positions, with p read from the
 * first configured parameter.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class MinkowskiMetric extends MetricDuplex {

    public MinkowskiMetric(MetricConfiguration config) {
        super(config);
    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        // params[0] must hold a Double for this cast. For example, (0,0,0) and (1,2,2) give 5 with
        // p = 1 and 3 with p = 2.
        double p = (Double) params[0];
        double resultX = Math.pow(Math.abs(atoms[0].getPoint3d().x - atoms[1].getPoint3d().x), p);
        double resultY = Math.pow(Math.abs(atoms[0].getPoint3d().y - atoms[1].getPoint3d().y), p);
        double resultZ = Math.pow(Math.abs(atoms[0].getPoint3d().z - atoms[1].getPoint3d().z), p);

        return Math.pow(resultX + resultY + resultZ, 1d / p);

    }

    @Override
    public String toString() {
        return "Minkowski (P = " + params[0] + ")";
    }

    @Override
    public String getSymbol() {
        // The order is added to the symbol only when showParameter is set, for example the base
        // symbol followed by "(2.0)".
        return showParameter ? (super.getSymbol() + "(" + params[0] + ")") : super.getSymbol();
    }
}
