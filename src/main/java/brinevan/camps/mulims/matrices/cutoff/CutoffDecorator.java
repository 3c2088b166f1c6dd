package brinevan.camps.mulims.matrices.cutoff;

import java.util.List;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;
import brinevan.camps.mulims.protein.PDBProtein;

public abstract class CutoffDecorator extends Cutoff {

    protected Cutoff cutoff;
    protected Metric metric;
    protected List<CutoffValue> values;
    protected Cutoff truncationCutoff;

    /**
     *
     * @param cutoff
     * @param values
     * @param metricType
     */
    public CutoffDecorator(Cutoff cutoff, List<CutoffValue> values, MetricType metricType) {
        this(cutoff, values, metricType, null);
    }

    /**
     *
     * @param cutoff
     * @param values
     * @param metricType
     * @param parameters
     */
    public CutoffDecorator(Cutoff cutoff, List<CutoffValue> values, MetricType metricType, Object[] parameters) {
        this.cutoff = cutoff;
        this.values = values;
        this.metric = metricType != null ? MetricFactory.getMetricForCutoff(metricType, parameters) : null;
    }

    @Override
    public void setMolecule(IAtomContainer molecule) {
        //Llamar flujo
        super.setMolecule(molecule);
        cutoff.setMolecule(molecule);
        if (this.truncationCutoff != null) {
            this.truncationCutoff.setMolecule(molecule);
        }
    }

    public void setTruncationCutoff(Cutoff truncationCutoff) {
        this.truncationCutoff = truncationCutoff;
    }

    @Override
    public double cutoff(int[] IParameters) {
        double cut = 0D;
        if (IParameters.length == 1 || differentAtoms(IParameters, null) == level()) {
            double intervalResult = isIntoInterval(IParameters);
            //Obtener Resultado de la coincidencia con los intervalos establecidos
            if (intervalResult == 0D) {
                cut = 0D;
            } else if (cutoff.level() < this.level()) {
                cut = intervalResult;
            } else {
                //Salvar en variable auxiliar el resultado del cutoff decorado
                double cutoffResult = cutoff.cutoff(IParameters);
                cut = intervalResult < cutoffResult ? intervalResult : cutoffResult;
            }
        } else {
            //En todo otro caso
            cut = cutoff.cutoff(IParameters);
        }
        return cut != 0D && truncationCutoff != null ? cut * truncationCutoff.cutoff(IParameters) : cut;
    }

    /**
     * Returns 1 if the value computed for the given positions matches any of
     * the configured values, 0 otherwise.
     *
     * @param IParameters
     * @return
     */
    protected double isIntoInterval(int[] IParameters) {
        float value = IParameters.length == 1 ? 0F : computeValue(IParameters);
        for (int i = 0; i < this.values.size(); i++) {
            if (this.values.get(i).isAccomplished(value)) {
                return 1D;
            }
        }
        return 0D;
    }

    /**
     * Computes the metric value over the first atoms of the monomers at the
     * given positions, or NaN if there is no metric.
     *
     * @param IParameters
     * @return
     */
    protected float computeValue(int[] IParameters) {
        if (metric != null) {
            //Generar arreglo de átomos
            IAtom[] atoms = new IAtom[IParameters.length];
            for (int i = 0; i < IParameters.length; i++) {
                atoms[i] = ((PDBProtein) molecule).getMonomer(IParameters[i]).getFirstAtom();
            }
            //Invocar a la métrica
            return (float) this.metric.matrixValue(atoms);
        }
        return Float.NaN;
    }

    /**
     * Method to determine if atoms of a group are different and if difAtoms is
     * not NULL, to set them in the given difAtoms array.
     *
     * @param IParameters
     * @param difAtoms
     * @return
     */
    protected final int differentAtoms(int[] IParameters, int[] difAtoms) {
        boolean equal;
        int cont = 0;
        for (int i = 0; i < IParameters.length; i++) {
            equal = false;
            for (int j = i + 1; j < IParameters.length; j++) {
                if (IParameters[i] == IParameters[j]) {
                    equal = true;
                    break;
                }
            }
            if (!equal) {
                if (difAtoms != null) {
                    difAtoms[cont] = IParameters[i];
                }
                cont++;
            }
        }
        return cont;
    }

    /**
     * This method creates the string containing the values separated by ';'.
     *
     */
    protected final String valuesToString() {
        String resp = "";
        for (CutoffValue v : values) {
            if (!resp.isEmpty()) {
                resp += ";";
            }
            resp = resp + v.toString();
        }
        return resp;
    }
}
