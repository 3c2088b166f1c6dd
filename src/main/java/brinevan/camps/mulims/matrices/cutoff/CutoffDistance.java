package brinevan.camps.mulims.matrices.cutoff;

import java.util.List;

import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.matrices.TopologicalMatrix;
import brinevan.camps.mulims.metrics.MetricType;

/*
 * This class represents the Large Grouped distance cutoff filter (LGL[x-y] geometric, LGP[x-y] topological)
 * to analize distances between 2, 3 or 4 groups.
 */
public class CutoffDistance extends CutoffDecorator {

    //Matriz de distancias topologicas con referencia a los atomos
    private int[][] topologicalDistances;
    //Bandera de uso para topologia
    private boolean useTopologicalDistances;
    private boolean isAtomBased;
    private CutoffType distanceCutoffType;
    private List<CutoffValue> valuesTopological;
    private List<CutoffValue> valuesGeometrical;

    public CutoffDistance(Cutoff cutoff, CutoffType distanceCutoffType, List<CutoffValue> valuesTopological,
            List<CutoffValue> valuesGeometrical, boolean isAtomBased) {
        super(cutoff, null, MetricType.MINKOWSKI, new Double[]{2.0});
        if (distanceCutoffType.equals(CutoffType.CUTOFF_2_DISTANCE)
                || distanceCutoffType.equals(CutoffType.CUTOFF_3_DISTANCE)
                || distanceCutoffType.equals(CutoffType.CUTOFF_4_DISTANCE)) {
            this.isAtomBased = isAtomBased;
            this.distanceCutoffType = distanceCutoffType;
            //Obtener lista de valores para distancia topologica y para geometrica (distancia molecular)
            this.valuesTopological = valuesTopological;
            this.valuesGeometrical = valuesGeometrical;
        }
    }

    @Override
    public void setMolecule(IAtomContainer molecule) {
        //Establecer molécula como referencia en clase
        super.setMolecule(molecule);
        //Si la lista de valores de la distancia topologica no es nula o vacía
        if (this.valuesTopological != null && !this.valuesTopological.isEmpty()) {
            //Invocar método que genera matriz de distancias topologicas de una clase molecular con respecto a sus átomos
            this.topologicalDistances = isAtomBased ? TopologicalMatrix.getDistanceMatrix(molecule) : null;
        }
    }

    @Override
    public double cutoff(int[] IParameters) {
        double cut;
        int[] difAtoms = new int[4];
        int cont = differentAtoms(IParameters, difAtoms);
        if (cont == 1 || cont == level()) {
            //Variable para la suma total
            double suma = 0D;
            if (cont == 1) {
                suma = isIntoInterval(new int[]{difAtoms[0]});
            } else if (cont == 2) {
                suma = isIntoInterval(new int[]{difAtoms[0], difAtoms[1]});
            } else if (cont == 3) {
                suma = isIntoInterval(new int[]{difAtoms[0], difAtoms[1]})
                        + isIntoInterval(new int[]{difAtoms[1], difAtoms[2]})
                        + isIntoInterval(new int[]{difAtoms[2], difAtoms[0]});
            } else if (cont == 4) {
                suma = isIntoInterval(new int[]{difAtoms[0], difAtoms[1]})
                        + isIntoInterval(new int[]{difAtoms[1], difAtoms[2]})
                        + isIntoInterval(new int[]{difAtoms[2], difAtoms[3]})
                        + isIntoInterval(new int[]{difAtoms[3], difAtoms[0]});
            }
            double intervalResult = cont == 2 ? suma : suma / cont;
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
            cut = cutoff.cutoff(IParameters);
        }
        return cut;
    }

    /**
     * Override of the {@link CutoffDecorator#isIntoInterval(int[])} method.
     *
     * @param IParameters
     * @return
     */
    @Override
    protected final double isIntoInterval(int[] IParameters) {
        //Inicializar variables de resultado
        double resultTopological = -1;
        double resultGeometrical = -1;
        double truncationCutoffResult = -1;
        //Si la lista de valores para la distancia topologica existe
        if (this.valuesTopological != null && !this.valuesTopological.isEmpty()) {
            //Activar bandera de uso para topologia
            this.useTopologicalDistances = true;
            //Establecer lista de valores para la métrica topologica
            this.values = this.valuesTopological;
            //Hacer llamada a superclase para generar resultado topologico
            resultTopological = this.isAtomBased ? super.isIntoInterval(IParameters) : 1D;
        }
        //Si la lista de valores para la geometría (distancia molecular) existe
        if (this.valuesGeometrical != null && !this.valuesGeometrical.isEmpty()) {
            //Desactivar bandera de uso para topologia
            this.useTopologicalDistances = false;
            //Establecer lista de valores para la métrica geometrica
            this.values = this.valuesGeometrical;
            //Hacer llamada a superclase para generar resultado geometrico
            resultGeometrical = this.isAtomBased ? super.isIntoInterval(IParameters) : 1D;
        }
        //Si existe un valor para truncar resultados
        if (this.truncationCutoff != null) {
            truncationCutoffResult = this.isAtomBased ? this.truncationCutoff.cutoff(IParameters) : 1D;
        }
        //Salvar posible resultado
        double resultado = resultTopological != -1D && resultGeometrical != -1D ? resultTopological * resultGeometrical
                : resultTopological != -1D ? resultTopological
                : resultGeometrical;
        //Unir producto y el resultado de la distancia topologica y/o distancia molecular
        return truncationCutoffResult != -1D ? resultado * truncationCutoffResult : resultado;
    }

    /**
     * Override of the {@link CutoffDecorator#computeValue(int[])}
     * method to validate where the value is search, if in the topological or
     * geometrical distance matrix.
     *
     * @param IParameters
     * @return
     */
    @Override
    protected float computeValue(int[] IParameters) {
        //Si hay que revisar la matriz de distancias topologicas
        if (this.useTopologicalDistances) {
            return this.topologicalDistances[IParameters[0]][IParameters[1]];
        } else {
            return super.computeValue(IParameters);
        }
    }

    @Override
    protected final int level() {
        switch (this.distanceCutoffType) {
            case CUTOFF_4_DISTANCE:
                return 4;
            case CUTOFF_3_DISTANCE:
                return 3;
            case CUTOFF_2_DISTANCE:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        String heading = this.cutoff.toString();
        if (this.valuesGeometrical != null && !this.valuesGeometrical.isEmpty() && !heading.contains("_LGL[")) {
            this.values = this.valuesGeometrical;
            heading = "_LGL[" + valuesToString() + "]" + heading;
        }
        if (this.valuesTopological != null && !this.valuesTopological.isEmpty() && !heading.contains("_LGP[")) {
            this.values = this.valuesTopological;
            heading = "_LGP[" + valuesToString() + "]" + heading;
        }
        return heading;
    }
}
