package brinevan.camps.mulims.tools.invariants;

/**
 * Norms of a set of values.
 */
public class Norms {

    /**
     * Minkowski norm of order p: (sum |x_i|^p)^(1/p); p = 1 Manhattan, p = 2 Euclidean.
     */
    public static double MinkoskyNorm(double[] values, int p) {
        double sum = 0;
        for (double value : values)
            sum += Math.pow(Math.abs(value), p);
        return Math.pow(sum, 1.0 / p);
    }
}
