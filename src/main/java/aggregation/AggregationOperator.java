package aggregation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import brinevan.camps.mulims.protein.PDBProtein;
import brinevan.camps.mulims.tools.invariants.Means;
import brinevan.camps.mulims.tools.invariants.Norms;
import brinevan.camps.mulims.tools.invariants.Statistics;

/**
 *
 * Weighted aggregation operator class
 */
public class AggregationOperator {

    /**
     * Aggregation operator type
     * @see {@link AggregationOperatorType}
     */
    private AggregationOperatorType aggregationOperatorType;
    
    /**
     * {@code true}: sequence position is used as {@code Z} coordinate
     * 
     */
    boolean useSequencePositionAsZCoordinate;

    /**
     * Number of neighbours on each side of an atom along the chain that determine its context;
     * {@code -1} takes all its predecessors.
     * 
     * It sets the type of the local path to aggregate with another aggregator type.
     * 
     */
    private int lagP = -1;

    /**
     * The type of weighting tho be used for each atom. it can be one of the following:
     * <ul>
     * <li>{@link WeightingType#LINEAR}
     * <li>{@link WeightingType#QUADRATIC}
     * <li>{@link WeightingType#CUBIC}
     * </ul>
     * Otherwise, it will use no weighting for each neighbor.
     * 
     * @see {@link WeightingType}
     */
    private WeightingType weightType;
    
    public AggregationOperator(boolean useSequencePositionAsZCoordinate) {
        this.useSequencePositionAsZCoordinate = useSequencePositionAsZCoordinate;
    }    
    
    /**
     * Constructor method
     * @param aggregationOperatorType   {@link AggregationOperatorType}
     * @param useSequencePositionAsZCoordinate  {@code true}: use the sequence position as {@code Z} coordinate
     * @param pathType                  {@link PathType}
     * @param weighType                 {@link WeightingType}
     */
    public AggregationOperator(AggregationOperatorType aggregationOperatorType,
                               boolean useSequencePositionAsZCoordinate,
                               PathType pathType,
                               WeightingType weighType) {
        this.aggregationOperatorType = aggregationOperatorType;
        this.useSequencePositionAsZCoordinate = useSequencePositionAsZCoordinate;
        switch (pathType) {
            case NTERMINAL:
                lagP = -1;
                break;
            case WINDOW1:
                lagP = 1;
                break;
            case WINDOW2:
                lagP = 2;
                break;
            case WINDOW3:
                lagP = 3;
                break;
            case WINDOW4:
                lagP = 4;
                break;
            case WINDOW5:
                lagP = 5;
                break;
            case WINDOW6:
                lagP = 6;
                break;
            case WINDOW7:
                lagP = 7;
                break;
            case WINDOW8:
                lagP = 8;
                break;
            default:                 
                break;
        }

        // Set weinghting
        this.weightType = weighType;
    }    
    /**
     * @return lagP
     */
    public int getLagP() {
        return lagP;
    }

    /**
     * @param lagP the lag to set
     */
    public void setLagP(int lagP) {
        this.lagP = lagP;
    }    
    
    /**
     * Get a numerical representation of a input molecule using an aggregation operator 
     * 
     * @param protein the input protein, one atom per residue
     * @return a new protein whose atoms carry the aggregated coordinates
     */
    public IAtomContainer getRepresentation(IAtomContainer protein) {

        int n = protein.getAtomCount();
        List<Double> list_X = new ArrayList<>(n);
        List<Double> list_Y = new ArrayList<>(n);
        List<Double> list_Z = new ArrayList<>(n);

        // Output protein
        PDBProtein prot = new PDBProtein();
        prot.setProperty(CDKConstants.TITLE, String.valueOf((Object) protein.getProperty(CDKConstants.TITLE)));// same name
        prot.setProperty("chainID", protein.getProperty("chainID"));// same chain ID

        IAtom[] atomList = new IAtom[n];
        List<PDBMonomer> monomers = new ArrayList<>(n);

        for (int i = 0; i < n; i++) {

            // 1. We do not lose the info for the current residue in any case
            PDBAtom atom = (PDBAtom) protein.getAtom(i);

            // 2. Local sub-chain determination
            // lagP selects the valence of the aggregator transformation for each atom
            // lagP = -1 means the predecessors history (backward aggregation) 
            // 1 <= lagP <= n correspond to backward and forward aggregation with multiple lags
            if (lagP == -1) {

                Point3d currentPoint = atom.getPoint3d();
                list_X.add(currentPoint.x);
                list_Y.add(currentPoint.y);
                list_Z.add(currentPoint.z);

            } else {
                // One or more lags are accepted
                // Sequential order is kept on coordinates 
                // 0   (i-3)   1 (i-2)    2 (i-1)    3 (i)   4 (i+1)   5 (i+2)   6 (i+3)

                list_X = new ArrayList<>(2 * lagP + 1);
                list_Y = new ArrayList<>(2 * lagP + 1);
                list_Z = new ArrayList<>(2 * lagP + 1);

                for (int j = i - lagP; j <= i + lagP; j++) {

                    if (j >= 0 && j < n && j != i) {
                        Point3d auxPoint = protein.getAtom(j).getPoint3d();
                        list_X.add(auxPoint.x);
                        list_Y.add(auxPoint.y);
                        list_Z.add(auxPoint.z);
                    }
                }

                // At the end we add autoproperty
                Point3d auxPoint = protein.getAtom(i).getPoint3d();
                list_X.add(auxPoint.x);
                list_Y.add(auxPoint.y);
                list_Z.add(auxPoint.z);
            }

            // Computing the path coordinates to aggregate
            double[][] pathCoordinates;

            if (weightType != WeightingType.NONE) {

                int pathLenght = list_X.size();
                pathCoordinates = new double[3][pathLenght];

                int before = lagP == -1 ? i : Math.min(i, lagP); // neighbours listed before atom i
                for (int j = 0; j < pathLenght - 1; j++) {

                    double wj = 0;
                    double distance = j < before ? before - j : j - before + 1;
                    switch (weightType) {
                        case LINEAR:
                            wj = 1 / distance;                            
                            break;
                        case QUADRATIC:
                            wj = 1 / (distance*distance);
                            break;
                        case CUBIC:
                            wj = 1 / (distance*distance*distance);
                            break;     
                        default:
                            break;
                    }

                    pathCoordinates[0][j] = list_X.get(j) * wj;
                    pathCoordinates[1][j] = list_Y.get(j) * wj;
                    pathCoordinates[2][j] = list_Z.get(j) * wj;
                }

                // The last point
                pathCoordinates[0][pathLenght - 1] = list_X.get(pathLenght - 1);
                pathCoordinates[1][pathLenght - 1] = list_Y.get(pathLenght - 1);
                pathCoordinates[2][pathLenght - 1] = list_Z.get(pathLenght - 1);

            } else {
                pathCoordinates = listToArray(list_X, list_Y, list_Z);
            }
            
            double x = aggregate(pathCoordinates[0]);
            double y = aggregate(pathCoordinates[1]);
            
            double z = useSequencePositionAsZCoordinate 
                    ? i + 1 
                    : aggregate(pathCoordinates[2]);

            // New atom
            PDBAtom atomAux = new PDBAtom(atom.getSymbol());
            atomAux.setName(atom.getName());
            atomAux.setSerial(atom.getSerial());
            atomAux.setResSeq(atom.getResSeq());
            atomAux.setResName(atom.getResName());
            atomAux.setChainID(atom.getChainID());
            atomAux.setPoint3d(new Point3d(new double[]{x, y, z}));

            // The new monomer 
            PDBMonomer monomer = new PDBMonomer();
            monomer.setMonomerType(atom.getResName());
            monomer.setMonomerName((i + 1) + atom.getResName());
            monomer.setResSeq(atom.getResSeq());
            monomer.setChainID(atom.getChainID());
            monomer.addAtom(atomAux);

            atomList[i] = atomAux;
            monomers.add(monomer);
        }

        prot.setMonomers(monomers);
        prot.setAtoms(atomList);

        return prot;

    }

    /**
     * Perform the atom set aggregation
     * 
     * @param coords A set of atoms neighbors. 
     *   In case of a centroid of a group of atoms, its composed by
     *   the atom coordinates. The value is a combination of the possible atoms of the residue (all, center of mass...)
     * @return  A coordinate value to replace the centroid aggregated value
     */
    public double aggregate(double[] coords) {

        double result = 0.0;

        switch (aggregationOperatorType) {
            case MANHATTAN:
                result = Norms.MinkoskyNorm(coords,1);
                break;
            case EUCLIDEAN:
                result = Norms.MinkoskyNorm(coords, 2);
                break;
            case ARITHMETIC_MEAN:
                result = Means.ArithmeticMean(coords);
                break;
            case QUADRATIC_MEAN:
                result = Means.PotentialMean(coords, 2);
                break;
            case SKEWNESS:
                result = Statistics.Skewness(coords);
                break;
            case VARIANCE:
                result = Statistics.Variance(coords);
                break;
            case AUTOCORRELATION:

                if (coords.length == 1) {
                    return coords[0];
                } else {
                    int pos = (coords.length - 1);
                    double ownValue = coords[pos];
                    for (int i = 0; i < pos; i++) {
                        result = result + ownValue * coords[i];
                    }
                }
                break;
            case ELECTROTOPOLOGICAL:

                if (coords.length == 1) {
                    return coords[0];
                } else {
                    int pos = (coords.length - 1);
                    double instrinsicState = coords[pos];
                    for (int i = 0; i < pos; i++) {
                        result = result + (instrinsicState - coords[i]) / Math.pow((pos - i + 1), 2);
                    }
                    result = instrinsicState + result;

                }
                break;
            case RDF:

                if (coords.length == 1) {
                    return coords[0];
                } else {
                    int pos = (coords.length - 1);
                    double ownValue = coords[pos];
                    double radius = coords.length;

                    for (int i = 0; i < pos; i++) {
                        result = result + ownValue * coords[i] * Math.exp((-100) * (radius - (pos - i + 1)));
                    }
                }
                break;
            case MIN:
                result = Arrays.stream(coords).min().getAsDouble();
                break;
            case MAX:
                result = Arrays.stream(coords).max().getAsDouble();
                break;
                
            default:                
                break;
        }

        return result;
    }
    
    /* Auxiliary methods */
    protected double[][] listToArray(List<Double> listX,List<Double> listY, List<Double> listZ)
    {                
        int n = listX.size();        
        double[] arrayX = new double[n];
        double[] arrayY = new double[n];
        double[] arrayZ = new double[n];
        
        for (int i=0;i<n;i++)
        {
            arrayX[i]=listX.get(i);
            arrayY[i]=listY.get(i);
            arrayZ[i]=listZ.get(i);
        }                
        
        return new double[][]{arrayX,arrayY,arrayZ};
    }

}
