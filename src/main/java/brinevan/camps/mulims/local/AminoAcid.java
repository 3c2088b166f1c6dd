package brinevan.camps.mulims.local;

/**
 * A single amino acid local: the atoms of the residue its local type names (e.g. {@code LocalType.ala}: ALA).
 */
public class AminoAcid
        extends ResidueGroup
{
    public AminoAcid(LocalType localType)
    {
        super(localType.toString().toUpperCase());
    }
}
