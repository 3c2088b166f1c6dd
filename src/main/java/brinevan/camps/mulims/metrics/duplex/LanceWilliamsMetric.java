/*
 * Measures how different two atom positions are: the summed absolute coordinate differences are
 * divided by the summed absolute coordinates. Because each |x − y| is at most |x| + |y|, the
 * result always lies between 0 and 1.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class LanceWilliamsMetric extends MetricDuplex {

    public LanceWilliamsMetric(MetricConfiguration config) {
        super(config);
    }

    public double matrixValue(IAtom[] atoms) {
        double resultX1 = Math.abs(atoms[0].getPoint3d().x - atoms[1].getPoint3d().x);
        double resultY1 = Math.abs(atoms[0].getPoint3d().y - atoms[1].getPoint3d().y);
        double resultZ1 = Math.abs(atoms[0].getPoint3d().z - atoms[1].getPoint3d().z);
        double resultX2 = Math.abs(atoms[0].getPoint3d().x) + Math.abs(atoms[1].getPoint3d().x);
        double  resultY2 = Math.abs(atoms[0].getPoint3d().y) + Math.abs(atoms[1].getPoint3d().y);
        double resultZ2 = Math.abs(atoms[0].getPoint3d().z) + Math.abs(atoms[1].getPoint3d().z);
        double num = resultX1 + resultY1 + resultZ1;
        double den = resultX2 + resultY2 + resultZ2;

        // For example, (1,2,0) and (3,2,0) give num = 2 and den = 4 + 4 + 0 = 8, so the result is
        // 0.25. When both atoms sit at the origin, den is 0 and the guard returns 0 instead of
        // NaN.
        return den == 0 ? 0 : num / den;
    }

    @Override
    public String toString() {
        return "Lance-Williams / Bray-Curtis";
    }
}
