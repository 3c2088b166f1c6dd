package brinevan.camps.mulims.local;

/**
 * Unfolding residues: those that favor neither alpha-helix nor beta-sheet (Chou-Fasman (1978) P(a) and P(b) both
 * at most 1.00, i.e. in neither AlphaHelixFavoring nor BetaSheetFavoring): GLY, PRO, SER, ASN, HIS, ARG.
 */
public class Unfolding
        extends ResidueGroup
{
    public Unfolding()
    {
        super("GLY", "PRO", "SER", "ASN", "HIS", "ARG");
    }
}
