package brinevan.camps.mulims.metrics.triples;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.duplex.PearsonMetric;

/**
 * LC-Rule: the mean over the 3 pairs of the Pearson metric (the linearity coefficient, which needs no
 * chance correction), as ProportionalityCorrectedRuleMetric does with its duplex metric.
 */
public class LinearityCorrectedRuleMetric extends PairMeanRuleMetric {

    public LinearityCorrectedRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, new PearsonMetric(null), "LC-Rule");
    }
}
