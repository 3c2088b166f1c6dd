/*
 * Divides the sum of coordinate-wise minima of two atom positions by the smaller of the two
 * points' coordinate sums.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class SimpsonMetric extends MetricDuplex {

    public SimpsonMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {

        double resultX = Math.min(atoms[0].getPoint3d().x, atoms[1].getPoint3d().x);
        double resultY = Math.min(atoms[0].getPoint3d().y, atoms[1].getPoint3d().y);
        double resultZ = Math.min(atoms[0].getPoint3d().z, atoms[1].getPoint3d().z);
        double min = Math.min(atoms[0].getPoint3d().x + atoms[0].getPoint3d().y + atoms[0].getPoint3d().z, atoms[1].getPoint3d().x + atoms[1].getPoint3d().y + atoms[1].getPoint3d().z);
        // For example, (1,2,3) and (3,2,1) have minima summing to 4 and coordinate sums of 6 and
        // 6, so the result is 4/6 ≈ 0.667. A zero smaller sum gives 0.
        return min == 0 ? 0 : (resultX + resultY + resultZ) / min;
    }

    @Override
    public String toString() {
        return "Simpson";
    }

}
