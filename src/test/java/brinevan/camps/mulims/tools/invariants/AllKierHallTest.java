/*
 * Checks AllKierHall values of orders 0 and 1 on a three-atom straight chain with
 * DimensionType.TOPOLOGICAL. It then checks the order-1 spatial sub-graphs of a five-atom cross
 * and the GEOMETRICAL value they give.
 */
package brinevan.camps.mulims.tools.invariants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.openscience.cdk.Atom;
import org.openscience.cdk.AtomContainer;
import org.openscience.cdk.interfaces.IAtomContainer;

class AllKierHallTest {

    /**
     * Builds a container of carbon atoms at the given points; no bonds are added here.
     */
    static IAtomContainer atoms(double[][] points) {
        IAtomContainer container = new AtomContainer();
        for (double[] p : points) {
            container.addAtom(new Atom("C", new Point3d(p[0], p[1], p[2])));
        }
        return container;
    }

    /**
     * Neighbouring atoms are 3.8 apart and the two ends are 7.6 apart.
     */
    static final double[][] CHAIN = {{0, 0, 0}, {3.8, 0, 0}, {7.6, 0, 0}};

    @Test
    void ordersZeroAndOneOnAChain() throws Exception {
        double[] weights = {1, 4, 9};
        // order 0: 1/sqrt(w) of each atom; order 1: the product over each bonded pair
        assertEquals(List.of(1.0, 0.5, 1 / 3.0), AllKierHall.calculate(atoms(CHAIN), weights, 0, DimensionType.TOPOLOGICAL));
        // Weights 1, 4, 9 give 1, 1/2 and 1/3 at order 0; at order 1 the pairs (0,1) and (1,2)
        // give 1·1/2 = 0.5 and 1/2·1/3 = 1/6, and the two ends are not paired.
        assertEquals(List.of(0.5, 1 / 6.0), AllKierHall.calculate(atoms(CHAIN), weights, 1, DimensionType.TOPOLOGICAL));
    }

    @Test
    void spatialSubGraphsKeepFiveAtomFragments() throws Exception {
        // the centre has its 4 neighbours within [1.9, 5.7); each neighbour has only 3 atoms there
        IAtomContainer cross = atoms(new double[][]{{0, 0, 0}, {3.8, 0, 0}, {-3.8, 0, 0}, {0, 3.8, 0}, {0, -3.8, 0}});
        assertEquals(List.of(List.of(0, 1, 2, 3, 4)), SpatialNonConnectedSubGraphs.order(cross, 1));
        // Every weight is 4, so each atom gives 1/2 and the single five-atom fragment gives
        // (1/2)^5 = 1/32.
        assertEquals(List.of(1 / 32.0), AllKierHall.calculate(cross, new double[]{4, 4, 4, 4, 4}, 0, DimensionType.GEOMETRICAL));
    }
}
