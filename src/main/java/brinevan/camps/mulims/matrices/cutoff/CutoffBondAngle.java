package brinevan.camps.mulims.matrices.cutoff;

import java.util.List;

import brinevan.camps.mulims.metrics.MetricType;

/*
 * This class represents the Large Grouped Bond Angle(LGBA[x-y]) cutoff filter to analise bond angle of 3 groups.
 *
 */
public class CutoffBondAngle extends CutoffDecorator {

    CutoffBondAngle(Cutoff cutoff, List<CutoffValue> values) {
        super(cutoff, values, MetricType.BOND_ANGLE);
    }

    @Override
    public String toString() {
        return "_LGBA[" + valuesToString() + "]" + cutoff.toString();
    }

    @Override
    protected int level() {
        return 3;
    }
}
