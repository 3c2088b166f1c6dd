package brinevan.camps.mulims.metrics.triples;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.duplex.MahalanobisMetric;

/**
 * Mah-Rule: the mean over the 3 pairs of the Mahalanobis metric, as ProportionalityCorrectedRuleMetric does with its duplex metric.
 */
public class MahRuleMetric extends PairMeanRuleMetric {

    public MahRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, new MahalanobisMetric(null), "Mah-Rule");
    }
}
