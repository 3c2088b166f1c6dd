/*
 * Abstract base for similarity or distance metrics that turn groups of atoms into matrix values.
 * The constructor copies the symbol, parameters, display flag and type from a MetricConfiguration.
 * matrixValue and toString forward to the ICalculateMatrixValue delegate given at construction.
 * Subclasses implement calculateMatrix to fill a matrix that the caller supplies. compareTo orders
 * metrics by the number embedded in their symbols.
 */
package brinevan.camps.mulims.metrics;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.matrices.cutoff.Cutoff;

/**
 * Metrica de similitud o distancia
 */
@SuppressWarnings({"unchecked"})
public abstract class Metric implements ICalculateMatrixValue, Comparable {
    ICalculateMatrixValue calculateMV;
    protected boolean showParameter;
    protected String symbol;
    protected Object[] params;
    protected MetricType metricType;

    Metric(MetricConfiguration conf, ICalculateMatrixValue calculateMV) {
        this.calculateMV = calculateMV;
        // A null configuration leaves symbol, params and metricType null and showParameter false.
        if (conf != null) {
            symbol = conf.getMetricSymbol();
            params = conf.getMetricParameter();
            showParameter = conf.isShowParameter();
            metricType = conf.getType();
        }
    }

    public boolean isShowParameter() {
        return showParameter;
    }

    public String getSymbol() {
        return symbol;
    }

    public Object[] getParams() {
        return params;
    }

    public MetricType getMetricType() {
        return metricType;
    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return calculateMV.matrixValue(atoms);
    }

    @Override
    public String toString() {
        return calculateMV.toString();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public abstract double[][] calculateMatrix(IAtomContainer molecule, Cutoff cutoffOperation, ILocalOperationMatrixElement localOperationMatrixElement, boolean isDistanceCenter, double[][] adjacencyMatrix);

    // Reads the integer between the first character and any '(' in both symbols. For example, this
    // "m5" compared with "m12(m5)" compares 5 with 12 and returns -1, so sorting is ascending by
    // that number. Equal numbers give 0 whatever the suffix. A symbol that is not one character,
    // then digits, then optionally '(' makes parseInt throw.
    public int compareTo(Object o) {
        String metSymbol = ((Metric) o).getSymbol();
        boolean contains1Params = metSymbol.contains("(");
        boolean contains2Params = symbol.contains("(");
        int metricNumber1 = (contains1Params) ? Integer.parseInt(metSymbol.substring(1, metSymbol.indexOf("("))) : Integer.parseInt(metSymbol.substring(1, metSymbol.length()));
        int metricNumber2 = (contains2Params) ? Integer.parseInt(symbol.substring(1, symbol.indexOf("("))) : Integer.parseInt(symbol.substring(1, symbol.length()));
        if (metricNumber1 > metricNumber2)
            return -1;
        else if (metricNumber1 < metricNumber2)
            return 1;
        return 0;
    }

}
