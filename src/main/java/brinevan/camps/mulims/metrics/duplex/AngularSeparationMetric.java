package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Angular separation: the angle (radians) between the two position vectors, acos(sum xy / sqrt(sum x^2 sum y^2)).
 * The cosine itself is Cosine_OchiaiMetric; a zero vector gives a cosine of 0.
 */
public class AngularSeparationMetric extends MetricDuplex {

    public AngularSeparationMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double num = X.x * Y.x + X.y * Y.y + X.z * Y.z;
        double den = Math.sqrt((X.x * X.x + X.y * X.y + X.z * X.z) * (Y.x * Y.x + Y.y * Y.y + Y.z * Y.z));
        double cosine = den == 0 ? 0 : num / den;
        return Math.acos(Math.max(-1, Math.min(1, cosine)));
    }

    @Override
    public String toString() {
        return "Angular separation";
    }

}
