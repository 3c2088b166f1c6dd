/*
 * Returns the squared Euclidean distance between two atom positions, which is the sum of squared
 * coordinate differences with no square root taken.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class SquaredEuclideanMetric extends MetricDuplex {

    public SquaredEuclideanMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        double resultX = Math.pow(Math.abs(atoms[0].getPoint3d().x - atoms[1].getPoint3d().x), 2);
        double resultY = Math.pow(Math.abs(atoms[0].getPoint3d().y - atoms[1].getPoint3d().y), 2);
        double resultZ = Math.pow(Math.abs(atoms[0].getPoint3d().z - atoms[1].getPoint3d().z), 2);
        // For example, (0,0,0) and (1,2,2) give 9, where the plain Euclidean distance would be 3.
        // Taking abs before squaring leaves each term unchanged.
        return resultX + resultY + resultZ;
    }

    @Override
    public String toString() {

        return "Squared Euclidean";
    }

}
