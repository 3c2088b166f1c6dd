package brinevan.camps.mulims.metrics;

import brinevan.camps.mulims.descriptors.Nuples;

public class MetricConfiguration {
    protected boolean total;
    protected boolean showParameter;
    protected Nuples nuples;

    protected MetricType type;
    protected String metricSymbol;
    protected Object[] metricParameter;
    protected MetricConfiguration distanceMetric;

    public MetricConfiguration(Object[] metricParameter) {
        this(null, null, metricParameter, false);
    }

    public MetricConfiguration(MetricType type, String metricSymbol, Object[] metricParameter, boolean showParameter) {
        this(type, metricSymbol, metricParameter, showParameter, false);
    }

    public MetricConfiguration(MetricType type, String metricSymbol, Object[] metricParameter, boolean showParameter, boolean total) {
        this.type = type;
        this.total = total;
        this.metricSymbol = metricSymbol;
        this.metricParameter = metricParameter;
        this.showParameter = showParameter;
    }

    /**
     * @return pares de valores para la formacion de las matrices de los nuples
     */
    public Nuples getNuples() {
        return nuples;
    }

    /**
     * Se establece la lista de pares de valoes para la formacion de las matrices de los nuples
     * @param nuples lista de pares de valores
     */
    public void setNuples(Nuples nuples) {
        this.nuples = nuples;
    }

    /**
     * @return <b>true</b> si debe realizar un calculo total o parcial, sino <b>false</b>
     */
    public boolean isTotal() {
        return total;
    }

    public MetricType getType() {
        return type;
    }

    public String getMetricSymbol() {
        return metricSymbol;
    }

    public Object[] getMetricParameter() {
        return metricParameter;
    }

    public MetricConfiguration getDistanceMetric() {
        return distanceMetric;
    }

    public void setDistanceMetric(MetricConfiguration distanceMetric) {
        this.distanceMetric = distanceMetric;
    }

    public String toStringMetricParameter() {
        if (distanceMetric != null)
            return distanceMetric.getMetricSymbol();
        else if (metricParameter != null && metricParameter.length > 0) {
            String result = metricParameter[0].toString();
            for (int i = 1; i < metricParameter.length; i++)
                result += "-" + metricParameter[i].toString();
            return result;
        }
        return "";
    }

    public boolean isShowParameter() {
        return showParameter;
    }
}
