/*
 * Compares the shapes of two coordinate triples by centring each on its own mean of x, y and z and
 * returning the Euclidean distance between the centred triples. Adding the same amount to all
 * three coordinates of one point therefore leaves the result unchanged.
 */
package brinevan.camps.mulims.metrics.duplex;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class PenroseShapeMetric extends MetricDuplex {

    public PenroseShapeMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        Point3d X = atoms[0].getPoint3d();
        Point3d Y = atoms[1].getPoint3d();
        double aveX = (X.x + X.y + X.z) / 3.0;
        double aveY = (Y.x + Y.y + Y.z) / 3.0;
        // For example, (1,2,3) and (5,6,7) both centre to (−1,0,1), so the sum is 0 and so is the
        // result.
        double sum = Math.pow(X.x - aveX - (Y.x - aveY), 2) + Math.pow(X.y - aveX - (Y.y - aveY), 2) + Math.pow(X.z - aveX - (Y.z - aveY), 2);

        return Math.sqrt(sum);
    }

    @Override
    public String toString() {

        return "Penrose";
    }

}
