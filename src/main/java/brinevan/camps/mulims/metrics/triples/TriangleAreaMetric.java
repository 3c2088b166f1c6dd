/*
 * Scores a triple of atoms by the area of the triangle whose sides are its three pairwise
 * distances, using Heron's formula on the semi-perimeter. A triple whose first two distances sum
 * to less than the third scores 0. Other atom counts give NaN.
 */
package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

public class TriangleAreaMetric extends MetricNuples {
    public TriangleAreaMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        if (atoms.length != 3)
            return  Double.NaN;

        double resp;
        if (total && (resp = MetricTool.reduceAtomsAndComputeOn(this.distanceMetric, atoms,null)) != -1)
            return resp;

        double[] distances = MetricTool.distanceBetweenAtoms(this.distanceMetric, atoms);

        if (distances[0] + distances[1] < distances[2]) return 0;

        double s = 0;
        for (double dist : distances)
            s += dist;

        s = s / 2;

        // Sides 3, 4 and 5 give s = 6 and sqrt(6·3·2·1) = 6. Math.abs keeps the argument of the
        // root from going negative.
        return Math.sqrt(Math.abs( s*(s-distances[0])*(s-distances[1])*(s-distances[2]) ));

    }
    @Override
    public String toString() {
        return "Triangle area" + (total ? " total" : "");
    }
}
