package brinevan.camps.mulims.metrics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import org.openscience.cdk.interfaces.IAtom;

/**
 * Helpers shared by the n-tuple metrics.
 * <p>
 * Side distances are cyclic: for atoms a0..a(n-1), side k joins a(k) and a((k+1) mod n), so three atoms give
 * [d01, d12, d20]. When no distance metric is configured the Euclidean distance is used.
 */
public class MetricTool {

    /**
     * Total mode: drops the repeated atoms (the same object) of a tuple and computes on what is left.
     *
     * @return -1 if no atom is repeated (compute normally); 0 if one atom is left; the distance of the two atoms
     * left; otherwise {@code metric} on the atoms left (-1 when {@code metric} is null)
     */
    public static double reduceAtomsAndComputeOn(Metric distanceMetric, IAtom[] atoms, Metric metric) {
        List<IAtom> distinct = new ArrayList<>();
        for (IAtom atom : atoms) {
            boolean seen = false;
            for (IAtom other : distinct)
                seen |= other == atom;
            if (!seen)
                distinct.add(atom);
        }
        if (distinct.size() == atoms.length)
            return -1;
        IAtom[] reduced = distinct.toArray(new IAtom[0]);
        if (reduced.length == 1)
            return 0;
        if (reduced.length == 2)
            return distanceBetweenAtoms(distanceMetric, reduced)[0];
        return metric != null ? metric.matrixValue(reduced) : -1;
    }

    /**
     * @return the cyclic side distances of the atoms (for two atoms, [d01, d10])
     */
    public static double[] distanceBetweenAtoms(Metric distanceMetric, IAtom[] atoms) {
        double[] distances = new double[atoms.length];
        for (int k = 0; k < atoms.length; k++) {
            IAtom[] pair = {atoms[k], atoms[(k + 1) % atoms.length]};
            distances[k] = distanceMetric != null ? distanceMetric.matrixValue(pair)
                    : pair[0].getPoint3d().distance(pair[1].getPoint3d());
        }
        return distances;
    }

    /**
     * The body shared by the triple rules that only combine the 3 side distances: NaN unless 3 atoms, the reduced
     * value in total mode when an atom is repeated, else {@code rule} applied to [d01, d12, d20].
     */
    public static double ruleOnSides(Metric distanceMetric, boolean total, IAtom[] atoms, ToDoubleFunction<double[]> rule) {
        if (atoms.length != 3)
            return Double.NaN;
        double resp;
        if (total && (resp = reduceAtomsAndComputeOn(distanceMetric, atoms, null)) != -1)
            return resp;
        return rule.applyAsDouble(distanceBetweenAtoms(distanceMetric, atoms));
    }
}
