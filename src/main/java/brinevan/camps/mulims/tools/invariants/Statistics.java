package brinevan.camps.mulims.tools.invariants;

/**
 * Population statistics of a set of values (divided by n), so a single value has variance 0 and skewness 0.
 */
public class Statistics {

    /**
     * Population variance: (1/n) sum (x_i - mean)^2.
     */
    public static double Variance(double[] values) {
        return centralMoment(values, 2);
    }

    /**
     * Population skewness: m3 / m2^(3/2), with m_k the k-th central moment; 0 when all values are equal (tested on
     * the values themselves, since rounding in the mean would leave a meaningless ratio of tiny moments).
     */
    public static double Skewness(double[] values) {
        boolean spread = false;
        for (double value : values)
            spread |= value != values[0];
        if (!spread)
            return 0;
        return centralMoment(values, 3) / Math.pow(centralMoment(values, 2), 1.5);
    }

    private static double centralMoment(double[] values, int k) {
        double mean = Means.ArithmeticMean(values);
        double sum = 0;
        for (double value : values)
            sum += Math.pow(value - mean, k);
        return sum / values.length;
    }
}
