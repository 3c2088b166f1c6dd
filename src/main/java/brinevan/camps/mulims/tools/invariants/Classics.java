package brinevan.camps.mulims.tools.invariants;

import java.util.HashMap;
import java.util.Map;

/**
 * Distance intervals [lower, upper) in angstroms of the spatial sub-graphs of orders 1 to 7. Order k is the band
 * around k C-alpha virtual bonds of 3.8 A: [(k - 0.5) * 3.8, (k + 0.5) * 3.8), so order 1 is [1.9, 5.7) and order 7 is
 * [24.7, 28.5).
 */
public class Classics {

    public static final Map<Integer, double[]> euclideanDistanceIntervals = new HashMap<>();

    static {
        for (int k = 1; k <= 7; k++) {
            euclideanDistanceIntervals.put(k, new double[]{(k - 0.5) * 3.8, (k + 0.5) * 3.8});
        }
    }
}
