package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;
import brinevan.camps.mulims.metrics.duplex.AdditivityMetric;

/**
 * AC-Rule: the mean over the 3 pairs of the additivity metric (the additivity coefficient needs no
 * chance correction), as ProportionalityCorrectedRuleMetric does with its duplex metric.
 */
public class AdditivityCorrectedRuleMetric extends MetricNuples {

    private final AdditivityMetric pairMetric = new AdditivityMetric(null);

    public AdditivityCorrectedRuleMetric(boolean total, MetricConfiguration config) {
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
        return "AC-Rule" + (total ? " total" : "");
    }
}
