package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Wave-Edges distance: sum of (1 - min/max) over the coordinates, written |x - y| / max(|x|, |y|) so that it holds for
 * signed coordinates (both are equal for non-negative ones); a 0/0 term counts 0.
 */
public class WaveEdgesMetric extends MetricDuplex {

    public WaveEdgesMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        return term(X.x, Y.x) + term(X.y, Y.y) + term(X.z, Y.z);
    }

    private static double term(double x, double y) {
        double den = Math.max(Math.abs(x), Math.abs(y));
        return den == 0 ? 0 : Math.abs(x - y) / den;
    }

    @Override
    public String toString() {
        return "Wave Edges";
    }

}
