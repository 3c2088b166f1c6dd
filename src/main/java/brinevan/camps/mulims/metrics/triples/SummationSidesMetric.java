/*
 * Scores a group of atoms by summing every pairwise distance except the last one in the array that
 * MetricTool.distanceBetweenAtoms returns. No atom count is checked. When total is set, the metric
 * passes itself to the reduce call and returns that result unless it is -1.
 */
package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

public class SummationSidesMetric extends MetricNuples {
    public SummationSidesMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {

        double resp;
        if (total && (resp = MetricTool.reduceAtomsAndComputeOn(this.distanceMetric, atoms,this)) != -1)
            return resp;

        return sidesSummation(atoms);
    }
    @Override
    public String toString() {
        return "Summation sides" + (total ? " total" : "");
    }

    private double sidesSummation(IAtom[] atoms) {
        double[] distances = MetricTool.distanceBetweenAtoms(this.distanceMetric, atoms);
        // the last distance is left out of the sum
        distances[distances.length - 1] = 0;
        double summation = 0;
        // Distances 3, 4 and 5 sum to 7 once the 5 is zeroed.
        for (double dist : distances)
            summation +=dist;

        return  summation;

    }
}
