package brinevan.camps.mulims.matrices.cutoff;

import java.util.List;

import brinevan.camps.mulims.metrics.MetricType;

/*
 * This class represents the Large Grouped Area(LGA[x-y]) cutoff filter to analise the triangle area of 3 groups.
 *
 */
public class CutoffArea extends CutoffDecorator {

    CutoffArea(Cutoff cutoff, List<CutoffValue> values) {
        super(cutoff, values, MetricType.AREA_TRIANGLE);
    }
    
    @Override
    public String toString() {
        return "_LGA[" + valuesToString() + "]" + cutoff.toString();
    }

    @Override
    protected int level() {
        return 3;
    }
}
