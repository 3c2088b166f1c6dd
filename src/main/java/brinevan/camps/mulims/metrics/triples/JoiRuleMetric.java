package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

/**
 * Joi-Rule: the neighbour-joining rule, the distance from the join of atoms 0 and 1 to atom 2,
 * (d12 + d20 - d01) / 2; as in WardRuleMetric, atoms 0 and 1 are the pair merged.
 */
public class JoiRuleMetric extends MetricNuples {
    public JoiRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return MetricTool.ruleOnSides(this.distanceMetric, total, atoms, d -> (d[1] + d[2] - d[0]) / 2.0);
    }
    @Override
    public String toString() {
        return "Joi-Rule" + (total ? " total" : "");
    }
}
