/*
 * Returns the smallest absolute difference between two atom positions along any single axis.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class Sl_LikeMetric extends MetricDuplex {

    public Sl_LikeMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        double resultX = Math.abs(atoms[0].getPoint3d().x - atoms[1].getPoint3d().x);
        double resultY = Math.abs(atoms[0].getPoint3d().y - atoms[1].getPoint3d().y);
        double resultZ = Math.abs(atoms[0].getPoint3d().z - atoms[1].getPoint3d().z);
        // For example, (0,0,0) and (3,1,5) give 1. Two atoms that share any one coordinate score 0
        // however far apart they are.
        return Math.min(Math.min(resultX, resultY), resultZ);
    }

    @Override
    public String toString() {
        return "SL-Like";
    }

}
