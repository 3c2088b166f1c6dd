/*
 * Metric configuration whose first parameter is a CutoffConfiguration, with helpers that turn
 * topological (k) and geometric (r) cutoff values into short text labels.
 */
package brinevan.camps.mulims.metrics;

import java.util.Vector;

import brinevan.camps.mulims.matrices.cutoff.CutoffConfiguration;

public class MetricConfigurationContactMatrix extends MetricConfiguration {

    public MetricConfigurationContactMatrix(MetricType type, String metricSymbol, Object[] metricParameter, boolean showParameter) {
        super(type, metricSymbol, metricParameter, showParameter);
    }

    public String toStringMetricParameter() {
        // Uses only the first value of each list. Topological [2] with geometric [4.5] gives
        // "k=2_r=4.5", while topological values alone leave a trailing underscore, as in "k=2_".
        CutoffConfiguration config = (CutoffConfiguration) metricParameter[0];
        String result = "";

        if (config.getTopologicalValues() != null)
            result += "k=" + config.getTopologicalValues().get(0).toString() + "_";
        if (config.getGeometricValues() != null)
            result += "r=" + config.getGeometricValues().get(0).toString();
        return result;
    }

    /**
     * Each vector entry is an Object array holding one value or a two-value range, so lagk true
     * with entries [1] and [2, 4] gives "k_1_2-4_".
     */
    private String toStringLagVector(Vector lagVector, boolean lagk) {
        String result = (lagk) ? "k_" : "r_";
        for (int i = 0; i < lagVector.size(); i++) {
            Object[] array = (Object[]) lagVector.get(i);
            if (array.length == 1)
                result += array[0].toString() + "_";
            else
                result += array[0].toString() + "-" + array[1].toString() + "_";
        }
        return result;
    }

}
