package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;

/**
 * Angular separation: the angle (radians) between the two position vectors, acos(sum xy / sqrt(sum x^2 sum y^2)).
 * The cosine itself is Cosine_OchiaiMetric; a zero vector gives a cosine of 0.
 */
public class AngularSeparationMetric extends Cosine_OchiaiMetric {

    public AngularSeparationMetric(MetricConfiguration config) {
        super(config);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return Math.acos(Math.max(-1, Math.min(1, super.matrixValue(atoms))));
    }

    @Override
    public String toString() {
        return "Angular separation";
    }

}
