package brinevan.camps.mulims.local;

/**
 * Beta-sheet favoring residues: Chou-Fasman (1978) sheet propensity P(b) above 1.00:
 * VAL, ILE, TYR, PHE, TRP, LEU, CYS, THR, GLN, MET.
 */
public class BetaSheetFavoring
        extends ResidueGroup
{
    public BetaSheetFavoring()
    {
        super("VAL", "ILE", "TYR", "PHE", "TRP", "LEU", "CYS", "THR", "GLN", "MET");
    }
}
