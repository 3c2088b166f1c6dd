package brinevan.camps.mulims.metrics.triples;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.duplex.IdentityCorrectedMetric;

/**
 * IC-Rule: the mean over the 3 pairs of the identity-corrected metric, as ProportionalityCorrectedRuleMetric does with its duplex metric.
 */
public class IdentityCorrectedRuleMetric extends PairMeanRuleMetric {

    public IdentityCorrectedRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, new IdentityCorrectedMetric(null), "IC-Rule");
    }
}
