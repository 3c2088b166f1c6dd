package representations.selection;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.geometry.alignment.KabschAlignment;
import org.openscience.cdk.similarity.DistanceMoment;

import brinevan.camps.mulims.protein.PDBProtein;

public class ProteinModel {

    private String heading;
    private final PDBProtein protein;
    private float[] moments;

    /**
     * Builds a new representation of the protein conformation. This can be
     * represented as the matrix of distances 0 0 0 ... 0 d10 0 0 ... 0 d20 d21
     * 0 ... 0 . . . . ... . . . . ... . . . . ... . dM0 dM1 dM2 ... 0
     */
    public ProteinModel(PDBProtein protein, SimilarityMeasureType simType) throws CDKException {
        this.protein = protein;
        if (simType == SimilarityMeasureType.INVERSE_MANHATTAN) {
            moments = DistanceMoment.generateMoments(protein);
        }
    }

    public float[] getMoments() {
        return moments;
    }

    public PDBProtein getProtein() {
        return protein;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * @param rep1
     * @param rep2
     * @return similarity in the closed interval [0,1] Higher values for more
     * similar complexes. Lower values for more diferent complexes. -1 if the
     * RMSD alignment fails.
     */
    public static float similarity(ProteinModel rep1, ProteinModel rep2, SimilarityMeasureType simType) {
        if (simType == SimilarityMeasureType.INVERSE_MANHATTAN) {
            float[] mom1 = rep1.getMoments();
            float[] mom2 = rep2.getMoments();
            float sum = 0;
            for (int i = 0; i < mom1.length; i++) {
                sum += Math.abs(mom1[i] - mom2[i]);
            }
            return (float) (1.0 / (1.0 + (sum / 12.0)));
        } else if (simType == SimilarityMeasureType.RMSD) {
            PDBProtein prot1 = rep1.getProtein();
            PDBProtein prot2 = rep2.getProtein();
            try {
                KabschAlignment align = new KabschAlignment(prot1, prot2);
                align.align();
                double rmsd = align.getRMSD();
                return Float.parseFloat(String.valueOf(1 / (1 + rmsd)));
            } catch (CDKException ex) {
                return -1f;
            }
        }
        return 0f;
    }
}
