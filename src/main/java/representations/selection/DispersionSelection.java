/*
 * Scores each representation by the share of close atom pairs across all of its proteins, then
 * ranks the representations. For every protein, each unordered atom pair is measured with a
 * Minkowski metric built from the parameter 2. Pairs at or below threshold are counted, and the
 * count is divided by the number of pairs over all proteins. The list is then sorted ascending by
 * score and printed.
 */
package representations.selection;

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

/**
 * Take the n files in structural clusters and choose a representative decoy
 * which minimizes the dispersion degree of other decoys
 */
public class DispersionSelection extends Selection {

    /**
     * Distance at or under which an atom pair counts as close; setThreshold changes it and must be
     * called before select.
     */
    double threshold = 0.01;

    public DispersionSelection(File[] inputFiles, String ext, File outputFile) {
        super(inputFiles, ext, outputFile);
    }

    public DispersionSelection(HashMap<String, PDBProtein[]> representationMap, File outputFile) {
        super(representationMap, outputFile);
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    @Override
    public List<RankItem> select() {
        List<RankItem> rankList = new LinkedList<>();
        Metric metric = MetricFactory.getMetricForCutoff(MetricType.MINKOWSKI, new Object[]{2d});
        for (Map.Entry<String, PDBProtein[]> entry : representationMap.entrySet()) {
            String key = entry.getKey();
            PDBProtein[] proteinList = entry.getValue();
            double dispersionDegree = 0;
            double total = 0;
            for (PDBProtein protein : proteinList) {
                int n = protein.getAtomCount();
                for (int i = 0; i < n; i++) {
                    IAtom atom1 = protein.getAtom(i);
                    for (int j = i + 1; j < n; j++) {
                        IAtom atom2 = protein.getAtom(j);
                        double distance = metric.matrixValue(new IAtom[]{atom1, atom2});
                        if (distance <= threshold) {
                            dispersionDegree += 1;
                        }
                        total++;
                    }
                }
            }
            // The score is a pooled ratio, not a mean of per-protein ratios: proteins with 4 and 3
            // atoms give 6 + 3 = 9 pairs, so 3 close pairs score 3/9, about 0.33. With no pairs at
            // all, 0/0 yields NaN.
            rankList.add(new RankItem(key, (float) (dispersionDegree / total)));
        }
        Collections.sort(rankList);
        for (RankItem rankItem : rankList) {
            System.out.println(rankItem.toString());
        }
        return rankList;
    }

}
