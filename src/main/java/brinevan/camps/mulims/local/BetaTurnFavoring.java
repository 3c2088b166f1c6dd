package brinevan.camps.mulims.local;

/**
 * Beta-turn favoring residues: Chou-Fasman (1978) turn propensity P(t) above 1.00:
 * ASN, GLY, PRO, ASP, SER, CYS, TYR, LYS.
 */
public class BetaTurnFavoring
        extends ResidueGroup
{
    public BetaTurnFavoring()
    {
        super("ASN", "GLY", "PRO", "ASP", "SER", "CYS", "TYR", "LYS");
    }
}
