package brinevan.camps.mulims.local;

/**
 * Aromatic side chains: PHE, TYR, TRP (HIS is left to the positively charged group).
 */
public class Aromatic
        extends ResidueGroup
{
    public Aromatic()
    {
        super("PHE", "TYR", "TRP");
    }
}
