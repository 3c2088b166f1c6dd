/*
 * Ranks representations by the mean, over their proteins, of a Shannon entropy value computed from
 * all pairwise atom distances. Each protein's distances fill an array, which is wrapped in a
 * Variable and passed to sShannonEntropy with the array length. The results are averaged per
 * representation, sorted highest first and printed.
 */
package representations.selection;

import welvovel.Variable;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;
import brinevan.camps.mulims.protein.PDBProtein;

public class EntropySelection extends Selection {

    public EntropySelection(File[] inputFiles, String ext, File outputFile) {
        super(inputFiles, ext, outputFile);
    }

    public EntropySelection(HashMap<String, PDBProtein[]> representationMap, File outputFile) {
        super(representationMap, outputFile);
    }

    @Override
    public List<RankItem> select() {
        List<RankItem> rankList = new LinkedList<>();
        Metric metric = MetricFactory.getMetricForCutoff(MetricType.MINKOWSKI, new Object[]{2d});
        for (Map.Entry<String, PDBProtein[]> entry : representationMap.entrySet()) {
            String key = entry.getKey();
            PDBProtein[] proteinList = entry.getValue();
            double entropy = 0D;
            for (PDBProtein protein : proteinList) {
                int n = protein.getAtomCount();
                // One slot per unordered atom pair: 4 atoms give (16 - 4) / 2 = 6 distances,
                // filled in the same i<j order as the loops below.
                int numDist = (n * n - n) / 2;
                double[] distribution = new double[numDist];
                int i, j, index = 0;
                for (i = 0; i < n; i++) {
                    IAtom atom1 = protein.getAtom(i);
                    for (j = i + 1; j < n; j++) {
                        IAtom atom2 = protein.getAtom(j);
                        double distance = metric.matrixValue(new IAtom[]{atom1, atom2});
                        distribution[index++] = distance;
                    }
                }
                Variable variable = new Variable("", distribution, 0);
                entropy += variable.sShannonEntropy(distribution.length);
            }
            // This is a mean over proteins, so a representation with an empty protein array yields
            // 0/0, which is NaN.
            rankList.add(new RankItem(key, (float) (entropy / proteinList.length)));
        }
        // Reverses RankItem's ascending order, so the largest mean entropy comes first.
        Collections.sort(rankList, Collections.reverseOrder());
        for (RankItem rankItem : rankList) {
            System.out.println(rankItem.toString());
        }
        return rankList;
    }
    
}
