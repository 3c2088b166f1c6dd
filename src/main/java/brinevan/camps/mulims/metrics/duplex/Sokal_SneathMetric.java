/*
 * Scores two atom positions from their dot product and squared norms as a·b / (2|a|² + 2|b|² −
 * 3a·b).
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class Sokal_SneathMetric extends MetricDuplex {

    public Sokal_SneathMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        double num = (atoms[0].getPoint3d().x * atoms[1].getPoint3d().x) + (atoms[0].getPoint3d().y * atoms[1].getPoint3d().y) + (atoms[0].getPoint3d().z * atoms[1].getPoint3d().z);
        double resX = Math.pow(atoms[0].getPoint3d().x, 2) + Math.pow(atoms[0].getPoint3d().y, 2) + Math.pow(atoms[0].getPoint3d().z, 2);
        double resY = Math.pow(atoms[1].getPoint3d().x, 2) + Math.pow(atoms[1].getPoint3d().y, 2) + Math.pow(atoms[1].getPoint3d().z, 2);
        // For example, (1,0,0) and (2,0,0) give num = 2, resX = 1 and resY = 4, so the result is
        // 2/(2 + 8 − 6) = 0.5. Orthogonal vectors give 0.
        return num / ((2.0 * resX + 2.0 * resY - 3.0 * num));
    }

    @Override
    public String toString() {
        return "Sokal_Sneath";
    }

}
