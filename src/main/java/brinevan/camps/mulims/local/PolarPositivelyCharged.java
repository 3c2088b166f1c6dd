package brinevan.camps.mulims.local;

/**
 * Polar, positively charged (basic) side chains at pH 7: LYS, ARG, HIS.
 */
public class PolarPositivelyCharged
        extends ResidueGroup
{
    public PolarPositivelyCharged()
    {
        super("LYS", "ARG", "HIS");
    }
}
