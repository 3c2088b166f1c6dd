package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Identity coefficient (Dice) corrected for chance: (2 sum xy - (2/n) sum x sum y) / (sum x^2 + sum y^2 - (2/n) sum x
 * sum y), n = 3 coordinates.
 */
public class IdentityCorrectedMetric extends MetricDuplex {

    public IdentityCorrectedMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double expected = 2.0 * (X.x + X.y + X.z) * (Y.x + Y.y + Y.z) / 3.0;
        double num = 2.0 * (X.x * Y.x + X.y * Y.y + X.z * Y.z) - expected;
        double den = X.x * X.x + X.y * X.y + X.z * X.z + Y.x * Y.x + Y.y * Y.y + Y.z * Y.z - expected;
        return den == 0 ? 0 : num / den;
    }

    @Override
    public String toString() {
        return "Identity-Corrected";
    }

}
