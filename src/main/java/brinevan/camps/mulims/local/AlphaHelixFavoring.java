package brinevan.camps.mulims.local;

/**
 * Alpha-helix favoring residues: Chou-Fasman (1978) helix propensity P(a) above 1.00:
 * GLU, MET, ALA, LEU, LYS, PHE, GLN, TRP, ILE, VAL, ASP.
 */
public class AlphaHelixFavoring
        extends ResidueGroup
{
    public AlphaHelixFavoring()
    {
        super("GLU", "MET", "ALA", "LEU", "LYS", "PHE", "GLN", "TRP", "ILE", "VAL", "ASP");
    }
}
