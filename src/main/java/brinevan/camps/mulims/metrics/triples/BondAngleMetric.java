package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

/**
 * Bond angle: the angle (degrees) at the middle atom, atoms[1], between its sides d01 and d12, by the law of
 * cosines on [d01, d12, d20]; 0 when a side is 0. Also the measure of CutoffBondAngle.
 */
public class BondAngleMetric extends MetricNuples {
    public BondAngleMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return MetricTool.ruleOnSides(this.distanceMetric, total, atoms, d -> {
            double den = 2 * d[0] * d[1];
            double cosine = (d[0] * d[0] + d[1] * d[1] - d[2] * d[2]) / den;
            return den == 0 ? 0 : Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosine))));
        });
    }
    @Override
    public String toString() {
        return "Bond angle" + (total ? " total" : "");
    }
}
