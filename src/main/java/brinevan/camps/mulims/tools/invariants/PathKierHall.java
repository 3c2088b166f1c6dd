package brinevan.camps.mulims.tools.invariants;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

/**
 * The sub-graphs of the Kier-Hall indices: the paths of k bonds of the molecular graph, each as the list of the
 * indices of its k + 1 atoms, given once (from its end of lower index). Order 0 gives every atom alone. On a chain
 * whose consecutive atoms are bonded (as AllKierHall builds it) the paths of order k are the windows of k + 1
 * consecutive atoms.
 */
public class PathKierHall {

    public static List<List<Integer>> order0(IAtomContainer container) throws CDKException {
        return paths(container, 0);
    }

    public static List<List<Integer>> order1(IAtomContainer container) throws CDKException {
        return paths(container, 1);
    }

    public static List<List<Integer>> order2(IAtomContainer container) throws CDKException {
        return paths(container, 2);
    }

    public static List<List<Integer>> order3(IAtomContainer container) throws CDKException {
        return paths(container, 3);
    }

    public static List<List<Integer>> order4(IAtomContainer container) throws CDKException {
        return paths(container, 4);
    }

    public static List<List<Integer>> order5(IAtomContainer container) throws CDKException {
        return paths(container, 5);
    }

    public static List<List<Integer>> order6(IAtomContainer container) throws CDKException {
        return paths(container, 6);
    }

    public static List<List<Integer>> order7(IAtomContainer container) throws CDKException {
        return paths(container, 7);
    }

    private static List<List<Integer>> paths(IAtomContainer container, int bonds) {
        Set<List<Integer>> paths = new LinkedHashSet<>();
        for (int i = 0; i < container.getAtomCount(); i++) {
            List<Integer> path = new ArrayList<>();
            path.add(i);
            extend(container, path, bonds, paths);
        }
        return new ArrayList<>(paths);
    }

    private static void extend(IAtomContainer container, List<Integer> path, int bonds, Set<List<Integer>> paths) {
        if (path.size() == bonds + 1) {
            if (path.get(0) <= path.get(bonds)) {
                paths.add(new ArrayList<>(path));
            }
            return;
        }
        for (IAtom next : container.getConnectedAtomsList(container.getAtom(path.get(path.size() - 1)))) {
            int index = container.indexOf(next);
            if (!path.contains(index)) {
                path.add(index);
                extend(container, path, bonds, paths);
                path.remove(path.size() - 1);
            }
        }
    }
}
