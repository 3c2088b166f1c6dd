package brinevan.camps.mulims.local;

/**
 * Polar, uncharged side chains: SER, THR, CYS, ASN, GLN, TYR.
 */
public class PolarUncharged
        extends ResidueGroup
{
    public PolarUncharged()
    {
        super("SER", "THR", "CYS", "ASN", "GLN", "TYR");
    }
}
