package brinevan.camps.mulims.tools.invariants;

import java.util.List;
import java.util.Vector;

import org.openscience.cdk.interfaces.IAtomContainer;

/**
 * Kier-Hall (chi) terms of sub-graphs. The weight of each atom plays the part of the vertex degree (delta) of the
 * Kier-Hall indices: the term of a sub-graph is the product over its atoms of 1 / sqrt(weight), so the index of an
 * order is the sum of the terms of its sub-graphs (with the vertex degrees as weights, the classic chi index). A
 * weight of 0 gives an infinite term and a negative one NaN, as the square root gives them.
 */
public class ChiIndexUtils {

    /**
     * @return the term (Double) of each path sub-graph, in the order of the list
     */
    public static Vector vectorSimplexIndex(IAtomContainer container, List<List<Integer>> subgraphs, double[] weights) {
        return terms(subgraphs, weights);
    }

    /**
     * @return the term (Double) of each spatial (not connected) sub-graph, in the order of the list
     */
    public static Vector vectorSimplex3DIndex(IAtomContainer container, List<List<Integer>> subgraphs, double[] weights) {
        return terms(subgraphs, weights);
    }

    private static Vector<Double> terms(List<List<Integer>> subgraphs, double[] weights) {
        Vector<Double> terms = new Vector<>();
        for (List<Integer> subgraph : subgraphs) {
            double term = 1;
            for (int atom : subgraph) {
                term /= Math.sqrt(weights[atom]);
            }
            terms.add(term);
        }
        return terms;
    }
}
