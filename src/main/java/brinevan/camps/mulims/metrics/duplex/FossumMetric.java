package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Fossum similarity, n (a - 1/2)^2 / ((a + b)(a + c)), taken to coordinates as Tanimoto and Kulczynski are:
 * n = 3, a = sum xy, a + b = sum x^2, a + c = sum y^2.
 */
public class FossumMetric extends MetricDuplex {

    public FossumMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double a = X.x * Y.x + X.y * Y.y + X.z * Y.z;
        double den = (X.x * X.x + X.y * X.y + X.z * X.z) * (Y.x * Y.x + Y.y * Y.y + Y.z * Y.z);
        return den == 0 ? 0 : 3.0 * Math.pow(a - 0.5, 2) / den;
    }

    @Override
    public String toString() {
        return "Fossum";
    }

}
