package brinevan.camps.mulims.local;

/**
 * Apolar (nonpolar) side chains: the nonpolar aliphatic and nonpolar aromatic classes of the textbooks
 * (Lehninger): GLY, ALA, PRO, VAL, LEU, ILE, MET, PHE, TRP. With the three polar groups it splits the 20 amino acids.
 */
public class Apolar
        extends ResidueGroup
{
    public Apolar()
    {
        super("GLY", "ALA", "PRO", "VAL", "LEU", "ILE", "MET", "PHE", "TRP");
    }
}
