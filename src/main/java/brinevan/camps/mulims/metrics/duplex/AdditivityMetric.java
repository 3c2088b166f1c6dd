package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

/**
 * Additivity coefficient: 2 sum (x - mx)(y - my) / (sum (x - mx)^2 + sum (y - my)^2), where mx and my are the means
 * of each point's coordinates (as in Pearson).
 */
public class AdditivityMetric extends MetricDuplex {

    public AdditivityMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double meanX = (X.x + X.y + X.z) / 3.0;
        double meanY = (Y.x + Y.y + Y.z) / 3.0;
        double num = 2.0 * ((X.x - meanX) * (Y.x - meanY) + (X.y - meanX) * (Y.y - meanY) + (X.z - meanX) * (Y.z - meanY));
        double den = Math.pow(X.x - meanX, 2) + Math.pow(X.y - meanX, 2) + Math.pow(X.z - meanX, 2)
                + Math.pow(Y.x - meanY, 2) + Math.pow(Y.y - meanY, 2) + Math.pow(Y.z - meanY, 2);
        return den == 0 ? 0 : num / den;
    }

    @Override
    public String toString() {
        return "Additivity";
    }

}
