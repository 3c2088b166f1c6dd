package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Bhattacharyya distance, sqrt(sum (sqrt x - sqrt y)^2) over the coordinates. Coordinates may be negative, so the
 * roots are taken of their absolute values (as Lance-Williams and Canberra use |x|).
 */
public class BhattacharyyaMetric extends MetricDuplex {

    public BhattacharyyaMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double resultX = Math.pow(Math.sqrt(Math.abs(X.x)) - Math.sqrt(Math.abs(Y.x)), 2);
        double resultY = Math.pow(Math.sqrt(Math.abs(X.y)) - Math.sqrt(Math.abs(Y.y)), 2);
        double resultZ = Math.pow(Math.sqrt(Math.abs(X.z)) - Math.sqrt(Math.abs(Y.z)), 2);
        return Math.sqrt(resultX + resultY + resultZ);
    }

    @Override
    public String toString() {
        return "Bhattacharyya";
    }

}
