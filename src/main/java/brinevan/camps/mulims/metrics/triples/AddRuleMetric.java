package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

/**
 * Add-Rule: the plain sum of the 3 sides [d01, d12, d20]; SumRuleMetric without its check that
 * the sides close a triangle.
 */
public class AddRuleMetric extends MetricNuples {
    public AddRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return MetricTool.ruleOnSides(this.distanceMetric, total, atoms, d -> d[0] + d[1] + d[2]);
    }
    @Override
    public String toString() {
        return "Add-Rule" + (total ? " total" : "");
    }
}
