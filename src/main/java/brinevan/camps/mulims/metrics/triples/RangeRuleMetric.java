/*
 * Scores a triple of atoms by the spread of its three pairwise distances, the largest minus the
 * smallest. Other atom counts give NaN, and with total set a reduce-call result other than -1 is
 * returned first.
 */
package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

public class RangeRuleMetric extends MetricNuples {
    public RangeRuleMetric(boolean total, MetricConfiguration config) {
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

        double dist1 = distances[0];
        double dist2 = distances[1];
        double dist3 = distances[2];

        // Distances 3, 5 and 4 give a min of 3 and a max of 5, so the result is 2; three equal
        // distances give 0.
        double min = Math.min(Math.min(dist1,dist2),dist3);
        double max = Math.max(Math.max(dist1,dist2),dist3);

        return max - min;
    }
    @Override
    public String toString() {
        return "Ran-Rule" + (total ? " total" : "");
    }
}
