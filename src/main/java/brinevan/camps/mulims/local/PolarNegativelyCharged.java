package brinevan.camps.mulims.local;

/**
 * Polar, negatively charged (acidic) side chains at pH 7: ASP, GLU.
 */
public class PolarNegativelyCharged
        extends ResidueGroup
{
    public PolarNegativelyCharged()
    {
        super("ASP", "GLU");
    }
}
