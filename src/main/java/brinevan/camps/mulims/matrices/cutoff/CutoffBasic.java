package brinevan.camps.mulims.matrices.cutoff;

/*
 * This class represents the last filter to apply in the composition chain.
 * It always returns 0 indicating there is no filter and therefore returns the exact accumulated value from the parameters.
 *
 */
public class CutoffBasic extends Cutoff {

    @Override
    public double cutoff(int[] IParameters) {
        return 0D;
    }

    @Override
    public String toString() {
        return "_";
    }

    @Override
    protected int level() {
        return 0;
    }
}
