package brinevan.camps.mulims.tools.invariants;

/**
 * Means of a set of values.
 */
public class Means {

    public static double ArithmeticMean(double[] values) {
        double sum = 0;
        for (double value : values)
            sum += value;
        return sum / values.length;
    }

    /**
     * Potential (power) mean of order p: ((1/n) sum x_i^p)^(1/p); p = 2 is the quadratic mean (RMS).
     */
    public static double PotentialMean(double[] values, int p) {
        double sum = 0;
        for (double value : values)
            sum += Math.pow(value, p);
        return Math.pow(sum / values.length, 1.0 / p);
    }
}
