package brinevan.camps.mulims.matrices.cutoff;

import java.util.ArrayList;
import java.util.List;

/**
 * One value of a cut-off, written as in the descriptor names ({@code _LGP[..]}, {@code _LGL[..]}, {@code _LGA[..]},
 * {@code _LGBA[..]}, values joined by ";"):
 * <ul>
 * <li>{@code a}: the value must equal a;</li>
 * <li>{@code a-b}: the value must lie in the closed interval [a, b] (both ends kept);</li>
 * <li>{@code +a} (or {@code >a}, as written in the XML projects): the value must be strictly greater than a.</li>
 * </ul>
 * A NaN value (nothing could be measured) never accomplishes a cut-off value.
 */
public class CutoffValue {

    private final String text;
    private final float min;
    private final float max;
    private final boolean openMin;

    public CutoffValue(String value) {
        text = value.trim().replace(">", "+");
        int dash = text.indexOf('-', 1);
        if (text.startsWith("+")) {
            min = Float.parseFloat(text.substring(1));
            max = Float.POSITIVE_INFINITY;
            openMin = true;
        } else if (dash > 0) {
            min = Float.parseFloat(text.substring(0, dash));
            max = Float.parseFloat(text.substring(dash + 1));
            openMin = false;
        } else {
            min = max = Float.parseFloat(text);
            openMin = false;
        }
    }

    /**
     * @param values values separated by ";", e.g. {@code 1-3;+8}
     * @return the cut-off values
     */
    public static List<CutoffValue> parseList(String values) {
        List<CutoffValue> list = new ArrayList<>();
        for (String value : values.split(";")) {
            list.add(new CutoffValue(value));
        }
        return list;
    }

    public boolean isAccomplished(float value) {
        if (Float.isNaN(value))
            return false;
        return (openMin ? value > min : value >= min) && value <= max;
    }

    @Override
    public String toString() {
        return text;
    }
}
