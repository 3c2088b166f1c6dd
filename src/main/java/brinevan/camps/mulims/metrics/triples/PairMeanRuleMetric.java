package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

/**
 * A triple rule that is the mean over the 3 pairs of a duplex metric, as ProportionalityCorrectedRuleMetric does with
 * its duplex metric; its symbol is its own, not that of a distance metric.
 */
abstract class PairMeanRuleMetric extends MetricNuples {

    private final Metric pairMetric;
    private final String name;

    PairMeanRuleMetric(boolean total, MetricConfiguration config, Metric pairMetric, String name) {
        super(total, config, null);
        this.pairMetric = pairMetric;
        this.name = name;
    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        if (atoms.length != 3)
            return Double.NaN;
        double resp;
        if (total && (resp = MetricTool.reduceAtomsAndComputeOn(this.distanceMetric, atoms, null)) != -1)
            return resp;
        return (pairMetric.matrixValue(new IAtom[]{atoms[0], atoms[1]}) + pairMetric.matrixValue(new IAtom[]{atoms[1], atoms[2]})
                + pairMetric.matrixValue(new IAtom[]{atoms[0], atoms[2]})) / 3.0d;
    }

    @Override
    public String toString() {
        return name + (total ? " total" : "");
    }
}
