/*
 * Produces a distance between two atom positions. Each point's coordinates are centred on that
 * point's own mean of x, y and z, and the centred products are summed and made absolute to give
 * sx. The result is the square root of sx times the squared Euclidean difference of the two
 * points.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class MahalanobisMetric extends MetricDuplex {

    public MahalanobisMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        // This is the mean of one atom's three coordinates, not a mean taken across atoms; meanY
        // does the same for the second atom.
        double meanX = (atoms[0].getPoint3d().x + atoms[0].getPoint3d().y + atoms[0].getPoint3d().z) / 3.0;
        double meanY = (atoms[1].getPoint3d().x + atoms[1].getPoint3d().y + atoms[1].getPoint3d().z) / 3.0;
        double resX = (atoms[0].getPoint3d().x - meanX) * (atoms[1].getPoint3d().x - meanY);
        double resY = (atoms[0].getPoint3d().y - meanX) * (atoms[1].getPoint3d().y - meanY);
        double resZ = (atoms[0].getPoint3d().z - meanX) * (atoms[1].getPoint3d().z - meanY);
        //Sx
        double sx = Math.abs(resX + resY + resZ);
        //DIFx
        double dif[] = {atoms[0].getPoint3d().x - atoms[1].getPoint3d().x, atoms[0].getPoint3d().y - atoms[1].getPoint3d().y, atoms[0].getPoint3d().z - atoms[1].getPoint3d().z};
        double result = 0.0;
        for (int i = 0; i < dif.length; i++) {
            // For example, sx = 4 and dif = (1,0,0) accumulate 4, so the method returns 2.
            result += sx * dif[i] * dif[i];
        }

        return Math.sqrt(result);

    }

    @Override
    public String toString() {
        return "Mahalanobis";
    }
}
