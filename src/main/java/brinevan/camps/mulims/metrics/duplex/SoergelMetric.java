/*
 * Divides the summed absolute coordinate differences of two positions by the sum of their
 * coordinate-wise maxima, and returns the absolute value of that ratio.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class SoergelMetric extends MetricDuplex {

    public SoergelMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {

        double resultX = Math.abs(atoms[0].getPoint3d().x - atoms[1].getPoint3d().x);
        double resultY = Math.abs(atoms[0].getPoint3d().y - atoms[1].getPoint3d().y);
        double resultZ = Math.abs(atoms[0].getPoint3d().z - atoms[1].getPoint3d().z);
        double maxX = Math.max(atoms[0].getPoint3d().x, atoms[1].getPoint3d().x);
        double maxY = Math.max(atoms[0].getPoint3d().y, atoms[1].getPoint3d().y);
        double maxZ = Math.max(atoms[0].getPoint3d().z, atoms[1].getPoint3d().z);
        double num = resultX + resultY + resultZ;
        double den = maxX + maxY + maxZ;
        // The maxima can be negative, so den can be negative; the outer abs keeps the result
        // non-negative. For example, (1,2,3) and (3,2,1) give num = 4 and den = 8, so the result
        // is 0.5. A zero den returns 0.
        return den == 0 ? 0 : Math.abs(num / den);
    }

    @Override
    public String toString() {
        return "Soergel";
    }

}
