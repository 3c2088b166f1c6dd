/*
 * Groups the atoms of a 3D molecule into five-atom spatial fragments and turns them into
 * descriptor vectors. order looks up the distance shell that an option selects in
 * Classics.euclideanDistanceIntervals and builds the geometric distance matrix. For every atom it
 * then collects the other atoms lying in that shell. calcule picks one shell, or all seven, and
 * passes the kept fragments to ChiIndexUtils.vectorSimplex3DIndex. Bonds play no part, since
 * fragments come from distances alone, so their atoms need not be connected.
 */
package brinevan.camps.mulims.tools.invariants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.matrices.GeometricMatrix;

public class SpatialNonConnectedSubGraphs {

    /**
     * Returns the fragments of atoms which distance between them is inside the
     * interval given by option parameter.
     *
     * @param atomContainer Molecule container
     * @param option Interval of distance searched
     * @return A <code>List</code> of fragments with atom's index.
     * @throws org.openscience.cdk.exception.CDKException If geometric Matrix is
     * no created successfully
     */
    public static List<List<Integer>> order(IAtomContainer atomContainer,
            int option) throws CDKException {
        // Element 0 is the inclusive lower bound and element 1 the exclusive upper bound of the
        // distance shell, and the option is used directly as the lookup key.
        double[] distanceInterval = Classics.euclideanDistanceIntervals.get(option);
        // Rows and columns follow the container's atom order, so the same indices i and j address
        // both the matrix and the atoms.
        double[][] distanceMatrix = GeometricMatrix.getMatrixAccordingtoDimension(atomContainer, DimensionType.GEOMETRICAL);
        int fragmentSize = 5;
        List<List<Integer>> fragments = new ArrayList<>();
        int n = atomContainer.getAtomCount();
        for (int i = 0; i < n; i++) {
            // A new fragment is built for each atom, with the centre atom first and its shell
            // members after it in increasing index order.
            List<Integer> fragment = new ArrayList<>();
            /**
             * Add the index of i atom.
             */
            fragment.add(atomContainer.getAtomNumber(atomContainer.getAtom(i)));
            for (int j = 0; j < n; j++) {
                if (i != j) {
                    double dij = distanceMatrix[i][j];
                    // The test is half-open: with a shell of [1.0, 2.0), a distance of exactly 2.0
                    // is excluded here, so shells that meet end to end never both claim the same
                    // pair.
                    if (dij >= distanceInterval[0] && dij < distanceInterval[1]) {
                        fragment.add(atomContainer.getAtomNumber(atomContainer.getAtom(j)));
                    }
                }
            }
            /**
             * Only fragments of exactly five atoms are kept.
             */
            if (fragment.size() == fragmentSize) {
                // For example, a centre with exactly four other atoms in the shell gives size 5
                // and is kept. One with three or five such atoms gives size 4 or 6 and is dropped,
                // and an atom with no atoms in the shell never yields a fragment.
                fragments.add(fragment);
            }
        }
        // The list is empty when no atom has exactly four others within the shell.
        return fragments;
    }

    /**
     * Returns the vector of descriptors of molecule calculated according to the
     * option given.
     *
     * @param localAtomContainer Molecule container
     * @param weights Array of weights selected
     * @param option Order of the compute fragments
     * @return A <code>Vector</code> of descriptors for a molecule
     * @throws org.openscience.cdk.exception.CDKException If calculate
     * descriptors not works
     */
    public static Vector calcule(IAtomContainer localAtomContainer,
            double[] weights, int option) throws CDKException {
        // Options 1 to 7 each select one distance shell and 8 selects all of them; any other value
        // returns null rather than a vector.
        switch (option) {
            case 1:
                List<List<Integer>> subgraph1 = order(localAtomContainer, 1);
                return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraph1, weights);
            case 2:
                List<List<Integer>> subgraph2 = order(localAtomContainer, 2);
                return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraph2, weights);
            case 3:
                List<List<Integer>> subgraph3 = order(localAtomContainer, 3);
                return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraph3, weights);
            case 4:
                List<List<Integer>> subgraph4 = order(localAtomContainer, 4);
                return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraph4, weights);

            case 5:
                List<List<Integer>> subgraph5 = order(localAtomContainer, 5);
                return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraph5, weights);
            case 6:
                List<List<Integer>> subgraph6 = order(localAtomContainer, 6);
                return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraph6, weights);
            case 7:
                List<List<Integer>> subgraph7 = order(localAtomContainer, 7);
                return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraph7, weights);

            case 8:
                try {
                    // All seven shells are searched and their fragments concatenated in shell
                    // order 1 to 7, so a single descriptor vector covers every shell. The same
                    // centre atom can head fragments from several shells.
                    subgraph1 = order(localAtomContainer, 1);
                    subgraph2 = order(localAtomContainer, 2);
                    subgraph3 = order(localAtomContainer, 3);
                    subgraph4 = order(localAtomContainer, 4);
                    subgraph5 = order(localAtomContainer, 5);
                    subgraph6 = order(localAtomContainer, 6);
                    subgraph7 = order(localAtomContainer, 7);
                    List<List<Integer>> subgraphAll = new ArrayList<>();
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
                    return ChiIndexUtils.vectorSimplex3DIndex(localAtomContainer, subgraphAll, weights);
                } catch (Exception e) {
                    throw e;
                }

            default:
                return null;
        }
    }

}
