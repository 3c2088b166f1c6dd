/*
 * Returns the ratio of the sum of coordinate-wise minima to the sum of coordinate-wise maxima of
 * two atom positions.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class RuzickaMetric extends MetricDuplex {

    public RuzickaMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {

        double minX = Math.min(atoms[0].getPoint3d().x, atoms[1].getPoint3d().x);
        double minY = Math.min(atoms[0].getPoint3d().y, atoms[1].getPoint3d().y);
        double minZ = Math.min(atoms[0].getPoint3d().z, atoms[1].getPoint3d().z);
        double min = minX + minY + minZ;
        double maxX = Math.max(atoms[0].getPoint3d().x, atoms[1].getPoint3d().x);
        double maxY = Math.max(atoms[0].getPoint3d().y, atoms[1].getPoint3d().y);
        double maxZ = Math.max(atoms[0].getPoint3d().z, atoms[1].getPoint3d().z);
        double max = maxX + maxY + maxZ;
        // For example, (1,2,3) and (3,2,1) give min = 1 + 2 + 1 = 4 and max = 3 + 2 + 3 = 8, so
        // the result is 0.5. A zero max sum returns 0 instead of dividing by zero.
        return max == 0 ? 0 : min / max;
    }

    @Override
    public String toString() {
        return "Ruzicka";
    }

}
