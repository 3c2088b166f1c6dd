package brinevan.camps.mulims.tools.invariants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.Bond;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;

public class AllKierHall {

    /**
     * Calcula todos los índices de Kier Hall --- Computes all Kier Hall Indices
     * 
     * @param localAtomContainer Molécula a la que se calcula los índices de Kier Hall
     * @param weights Peso que se evalua en cada átomo
     * @param option Orden del Índice de Kier Hall (8: todos los órdenes)
     * @param dimType Dimensión en que se calculará la matriz base
     * @return Vector de Índices de Kier Hall de la molécula
     * @throws org.openscience.cdk.exception.CDKException 
     */
    public static Vector calculate(IAtomContainer localAtomContainer,
                                   double[] weights, int option, DimensionType dimType)
            throws CDKException {

        if (dimType == DimensionType.TOPOLOGICAL) {
            // Se dibuja el gráfico de la molécula y se concatenan sus átomos.
            // Build the molecular graph and concatenate the bonds
            //Recorre todos los átomos de la estructura
            // Go through each atom of the structure
            int atomCount = localAtomContainer.getAtomCount();
            for (int i = 0; i < atomCount - 1; i++) {
                //Se añade una nueva ligadura con doblé enlace entre átomos consecutivos
                // A new double bond is added to the molecule, between consequent atoms.
                localAtomContainer.addBond(new Bond(
                        new IAtom[]{localAtomContainer.getAtom(i),
                        localAtomContainer.getAtom(i + 1)
                        }, IBond.Order.DOUBLE));
            }

            switch (option) {
                //Índice de 0er Orden
                // Connectivity Index
                case 0:
                    List<List<Integer>> subgraph0 = PathKierHall.order0(localAtomContainer);
                    return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph0, weights);
                //Índice de 1er Orden
                // 1st Order Connectivity Index
                case 1:
                    try {
                        List<List<Integer>> subgraph1 = PathKierHall.order1(localAtomContainer);
                        return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph1, weights);
                    } catch (CDKException ex) {
                        Logger.getLogger(AllKierHall.class.getName()).log(Level.SEVERE, null, ex);
                        return new Vector(0);
                    }
                //2nd Order Connectivity Index    
                case 2:
                    List<List<Integer>> subgraph2 = PathKierHall.order2(localAtomContainer);
                    return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph2, weights);
                //3rd Order Connectivity Index    
                case 3:
                    List<List<Integer>> subgraph3 = PathKierHall.order3(localAtomContainer);
                    return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph3, weights);
                //Índice de 4to Orden
                // 4th Order Connectivity Index
                case 4:
                    List<List<Integer>> subgraph4 = PathKierHall.order4(localAtomContainer);
                    return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph4, weights);
                //5th Order Connectivity Index
                case 5:
                    List<List<Integer>> subgraph5 = PathKierHall.order5(localAtomContainer);
                    return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph5, weights);
                //6th Order Connectivity Index
                case 6:
                    List<List<Integer>> subgraph6 = PathKierHall.order6(localAtomContainer);
                    return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph6, weights);
                //7th Order Connectivity Index
                case 7:
                    List<List<Integer>> subgraph7 = PathKierHall.order7(localAtomContainer);
                    return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraph7, weights);
                case 8:
                    try {
                        subgraph0 = PathKierHall.order0(localAtomContainer);
                        List<List<Integer>> subgraph1 = PathKierHall.order1(localAtomContainer);
                        subgraph2 = PathKierHall.order2(localAtomContainer);
                        subgraph3 = PathKierHall.order3(localAtomContainer);
                        subgraph4 = PathKierHall.order4(localAtomContainer);
                        subgraph5 = PathKierHall.order5(localAtomContainer);
                        subgraph6 = PathKierHall.order6(localAtomContainer);
                        subgraph7 = PathKierHall.order7(localAtomContainer);
                        List<List<Integer>> subgraphAll = new ArrayList<>();
                        for (List<Integer> subgraph : subgraph0) {
                            subgraphAll.add(subgraph);
                        }
                        for (List<Integer> subgraph : subgraph1) {
                            subgraphAll.add(subgraph);
                        }
                        for (List<Integer> subgraph : subgraph2) {
                            subgraphAll.add(subgraph);
                        }
                        for (List<Integer> subgraph : subgraph3) {
                            subgraphAll.add(subgraph);
                        }
                        for (List<Integer> subgraph : subgraph4) {
                            subgraphAll.add(subgraph);
                        }
                        for (List<Integer> subgraph : subgraph5) {
                            subgraphAll.add(subgraph);
                        }
                        for (List<Integer> subgraph : subgraph6) {
                            subgraphAll.add(subgraph);
                        }
                        for (List<Integer> subgraph : subgraph7) {
                            subgraphAll.add(subgraph);
                        }
                        return ChiIndexUtils.vectorSimplexIndex(localAtomContainer, subgraphAll, weights);
                    } catch (Exception e) {
                        throw e;
                    }
                default:
                    return null;
            }
        } else if (dimType == DimensionType.GEOMETRICAL) {
            return SpatialNonConnectedSubGraphs.calcule(localAtomContainer, weights, option + 1);
        }
        return null;

    }

}
