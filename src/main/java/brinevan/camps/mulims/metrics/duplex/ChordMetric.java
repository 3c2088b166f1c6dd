package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Chord distance: the distance between the two position vectors scaled to unit length, sqrt(2 - 2 cosine).
 */
public class ChordMetric extends MetricDuplex {

    public ChordMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double num = X.x * Y.x + X.y * Y.y + X.z * Y.z;
        double den = Math.sqrt((X.x * X.x + X.y * X.y + X.z * X.z) * (Y.x * Y.x + Y.y * Y.y + Y.z * Y.z));
        double cosine = den == 0 ? 0 : num / den;
        return Math.sqrt(Math.max(0, 2 - 2 * cosine));
    }

    @Override
    public String toString() {
        return "Chord";
    }

}
