package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;
import brinevan.camps.mulims.metrics.duplex.PearsonMetric;

/**
 * LC-Rule: the mean over the 3 pairs of the Pearson metric (the linearity coefficient, which needs no
 * chance correction), as ProportionalityCorrectedRuleMetric does with its duplex metric.
 */
public class LinearityCorrectedRuleMetric extends MetricNuples {

    private final PearsonMetric pairMetric = new PearsonMetric(null);

    public LinearityCorrectedRuleMetric(boolean total, MetricConfiguration config) {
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
        return "LC-Rule" + (total ? " total" : "");
    }
}
