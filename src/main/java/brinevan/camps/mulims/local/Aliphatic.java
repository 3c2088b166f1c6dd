package brinevan.camps.mulims.local;

/**
 * Aliphatic side chains: the nonpolar aliphatic class of the textbooks (Lehninger): GLY, ALA, PRO, VAL, LEU, ILE, MET.
 */
public class Aliphatic
        extends ResidueGroup
{
    public Aliphatic()
    {
        super("GLY", "ALA", "PRO", "VAL", "LEU", "ILE", "MET");
    }
}
