/*
 * Scores a group of three or more atoms by the sum of its pairwise distances, returning 0 for
 * three- or four-atom groups that fail a shape check. Unlike the fixed-triple metrics, it passes
 * itself to the reduce call when total is set.
 */
package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

/**
 * Calcular perímetro del triángulo
 */
public class SumRuleMetric extends MetricNuples {
    public SumRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        if (atoms.length <= 2)
            return  Double.NaN;

        double resp;
        if (total && (resp = MetricTool.reduceAtomsAndComputeOn(this.distanceMetric, atoms,this)) != -1)
            return resp;

        return perimeter(atoms);
    }

    @Override
    public String toString() {
        return "Sum-Rule" + (total ? " total" : "");
    }

    private double perimeter(IAtom[] atoms) {
        double[] distances = MetricTool.distanceBetweenAtoms(this.distanceMetric, atoms);
        switch (atoms.length){
            case 3:
                // Distances 1, 2 and 4 fail here, since 1 + 2 < 4, and score 0; distances 3, 4 and
                // 5 pass and sum to 12.
                if (distances[0] + distances[1] < distances[2]) return 0;
                break;
            case 4:
                // For four distances, member1 is (d0·d1 + d2·d3)² and member2 is (d0² + d2²)(d1² +
                // d3²). The group scores 0 when member2 is the smaller. Other counts skip the
                // check.
                double member1 = Math.pow(distances[0]*distances[1] + distances[2]* distances[3], 2);
                double member2 = (Math.pow(distances[0], 2) + Math.pow(distances[2], 2)) * (Math.pow(distances[1], 2) + Math.pow(distances[3], 2));

                if (member2 < member1) return 0;
                break;
            default:
                break;
        }

        double perimeter = 0;
        for (double dist : distances)
            perimeter += dist;

        return  perimeter;

    }
}
