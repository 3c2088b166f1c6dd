package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;
import brinevan.camps.mulims.metrics.duplex.IdentityCorrectedMetric;

/**
 * IC-Rule: the mean over the 3 pairs of the identity-corrected metric, as ProportionalityCorrectedRuleMetric does with its duplex metric.
 */
public class IdentityCorrectedRuleMetric extends MetricNuples {

    private final IdentityCorrectedMetric pairMetric = new IdentityCorrectedMetric(null);

    public IdentityCorrectedRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return MetricTool.meanOverPairs(this.distanceMetric, total, atoms, pairMetric);
    }
    @Override
    public String toString() {
        return "IC-Rule" + (total ? " total" : "");
    }
}
