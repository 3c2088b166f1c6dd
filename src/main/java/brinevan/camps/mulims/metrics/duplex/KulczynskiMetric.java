/*
 * Scores a pair of atoms by treating their 3D coordinates as vectors and dividing the dot product
 * by the squared distance between the two points, so the score grows as the two points move closer
 * together.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class KulczynskiMetric extends MetricDuplex {

    public KulczynskiMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {

        double resultXYZ = (atoms[0].getPoint3d().x * atoms[1].getPoint3d().x) + (atoms[0].getPoint3d().y * atoms[1].getPoint3d().y) + (atoms[0].getPoint3d().z * atoms[1].getPoint3d().z);
        double resx = Math.pow(atoms[0].getPoint3d().x, 2) + Math.pow(atoms[0].getPoint3d().y, 2) + Math.pow(atoms[0].getPoint3d().z, 2);
        double resy = Math.pow(atoms[1].getPoint3d().x, 2) + Math.pow(atoms[1].getPoint3d().y, 2) + Math.pow(atoms[1].getPoint3d().z, 2);
        // The denominator is |a|² + |b|² − 2a·b, which equals |a − b|². For example, (1,0,0) and
        // (2,0,0) give a dot product of 2 and norms of 1 and 4, so the result is 2 / (1 + 4 − 4) =
        // 2.
        return resultXYZ / (resx + resy - (2 * resultXYZ));
    }

    @Override
    public String toString() {

        return "Kulczynski";
    }

}
