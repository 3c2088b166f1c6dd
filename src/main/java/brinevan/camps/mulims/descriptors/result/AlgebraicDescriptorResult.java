package brinevan.camps.mulims.descriptors.result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openscience.cdk.qsar.result.IDescriptorResult;

/**
 * The result of an algebraic descriptor: the LOVI vector (one value per atom) of each matrix order, in the order they
 * were computed, which is the order of {@code AlgebraicDescriptor.getDescriptorNames()}.
 */
public class AlgebraicDescriptorResult implements IDescriptorResult
{

    private final List<double[]> lovis = new ArrayList<>();

    public AlgebraicDescriptorResult()
    {
    }

    public void add(double[] lovi)
    {
        lovis.add(lovi);
    }

    public List<double[]> getLovis()
    {
        return lovis;
    }

    /**
     * @return the number of LOVI vectors (one per order)
     */
    @Override
    public int length()
    {
        return lovis.size();
    }

    /**
     * @return each LOVI vector as "[v1, v2, ...]", separated by ", "
     */
    @Override
    public String toString()
    {
        List<String> vectors = new ArrayList<>();
        for (double[] lovi : lovis)
        {
            vectors.add(Arrays.toString(lovi));
        }
        return String.join(", ", vectors);
    }
}
