package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;

/**
 * Chord distance: the distance between the two position vectors scaled to unit length, sqrt(2 - 2 cosine).
 */
public class ChordMetric extends Cosine_OchiaiMetric {

    public ChordMetric(MetricConfiguration config) {
        super(config);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return Math.sqrt(Math.max(0, 2 - 2 * super.matrixValue(atoms)));
    }

    @Override
    public String toString() {
        return "Chord";
    }

}
