package brinevan.camps.mulims.metrics.triples;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.duplex.AdditivityMetric;

/**
 * AC-Rule: the mean over the 3 pairs of the additivity metric (the additivity coefficient needs no
 * chance correction), as ProportionalityCorrectedRuleMetric does with its duplex metric.
 */
public class AdditivityCorrectedRuleMetric extends PairMeanRuleMetric {

    public AdditivityCorrectedRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, new AdditivityMetric(null), "AC-Rule");
    }
}
