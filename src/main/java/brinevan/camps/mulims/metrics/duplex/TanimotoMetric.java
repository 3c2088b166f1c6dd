/*
 * Computes the Tanimoto coefficient of two atoms' coordinate vectors as the dot product over |a|²
 * + |b|² − a·b.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class TanimotoMetric extends MetricDuplex {

    public TanimotoMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {

        double resultX = atoms[0].getPoint3d().x * atoms[1].getPoint3d().x;
        double resultY = atoms[0].getPoint3d().y * atoms[1].getPoint3d().y;
        double resultZ = atoms[0].getPoint3d().z * atoms[1].getPoint3d().z;
        double resultXYZ = resultX + resultY + resultZ;
        double resxx = atoms[0].getPoint3d().x * atoms[0].getPoint3d().x;
        double resxy = atoms[0].getPoint3d().y * atoms[0].getPoint3d().y;
        double resxz = atoms[0].getPoint3d().z * atoms[0].getPoint3d().z;
        double resx = resxx + resxy + resxz;
        double resyx = atoms[1].getPoint3d().x * atoms[1].getPoint3d().x;
        double resyy = atoms[1].getPoint3d().y * atoms[1].getPoint3d().y;
        double resyz = atoms[1].getPoint3d().z * atoms[1].getPoint3d().z;
        double resy = resyx + resyy + resyz;
        // For example, (1,0,0) and (2,0,0) have a dot product of 2 and norms of 1 and 4, so den =
        // 3 and the result is about 0.667. Identical non-zero vectors give exactly 1.
        double den = resx + resy - resultXYZ;

        // When both atoms sit at the origin, den is 0 and the guard returns 0 instead of NaN.
        return den == 0 ? 0 : resultXYZ / den;
    }

    @Override
    public String toString() {

        return "Tanimoto";
    }

}
