/*
 * Correlates the three coordinates of one atom with those of the other. Each point is treated as a
 * sample of three values centred on its own mean, which gives a result between −1 and 1. The
 * result is 0 when either point has three equal coordinates, because its centred values are then
 * all zero.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class PearsonMetric extends MetricDuplex {

    public PearsonMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {

        double meanX = (atoms[0].getPoint3d().x + atoms[0].getPoint3d().y + atoms[0].getPoint3d().z) / 3.0;
        double meanY = (atoms[1].getPoint3d().x + atoms[1].getPoint3d().y + atoms[1].getPoint3d().z) / 3.0;
        double resX = (atoms[0].getPoint3d().x - meanX) * (atoms[1].getPoint3d().x - meanY);
        double resY = (atoms[0].getPoint3d().y - meanX) * (atoms[1].getPoint3d().y - meanY);
        double resZ = (atoms[0].getPoint3d().z - meanX) * (atoms[1].getPoint3d().z - meanY);
        double powerx = Math.pow(atoms[0].getPoint3d().x - meanX, 2) + Math.pow(atoms[0].getPoint3d().y - meanX, 2) + Math.pow(atoms[0].getPoint3d().z - meanX, 2);
        double powery = Math.pow(atoms[1].getPoint3d().x - meanY, 2) + Math.pow(atoms[1].getPoint3d().y - meanY, 2) + Math.pow(atoms[1].getPoint3d().z - meanY, 2);
        // For example, (1,2,3) and (2,4,6) have means 2 and 4 and centred values (−1,0,1) and
        // (−2,0,2). The numerator is 4 and powerx·powery = 2·8, so den = 4 and the result is 1.
        double den = Math.sqrt(powerx * powery);
        return den == 0 ? 0 : (resX + resY + resZ) / den;

    }

    @Override
    public String toString() {
        return "Pearson";
    }
}
