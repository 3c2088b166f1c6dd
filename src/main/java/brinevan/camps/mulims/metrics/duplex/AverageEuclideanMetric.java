package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Average Euclidean distance: sqrt(sum (x - y)^2 / 3).
 */
public class AverageEuclideanMetric extends MetricDuplex {

    public AverageEuclideanMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double resultX = Math.pow(X.x - Y.x, 2);
        double resultY = Math.pow(X.y - Y.y, 2);
        double resultZ = Math.pow(X.z - Y.z, 2);
        return Math.sqrt((resultX + resultY + resultZ) / 3.0);
    }

    @Override
    public String toString() {
        return "Average Euclidean";
    }

}
