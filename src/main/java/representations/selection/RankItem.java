/*
 * Pairs a representation id with a float score; the natural order is ascending by score, and
 * toString yields id,score as printed by the selections.
 */
package representations.selection;

public class RankItem implements Comparable<RankItem> {

    private final String id;
    private final float score;

    public RankItem(String id, float score) {
        this.id = id;
        this.score = score;
    }

    public String getId() {
        return id;
    }

    /**
     * Equal scores, or any NaN score, compare as 0.
     */
    @Override
    public int compareTo(RankItem o) {
        if (o.score > score) {
            return -1;
        } else if (o.score < score) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return id + "," + score;
    }
}
