package brinevan.camps.mulims.local;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.protein.data.PDBAtom;

/**
 * A local made of the atoms whose residue name (three-letter code) is in a set.
 */
abstract class ResidueGroup
        implements ILocal
{
    private final Set<String> residues;

    ResidueGroup(String... residues)
    {
        this.residues = new HashSet<>(Arrays.asList(residues));
    }

    @Override
    public boolean belongsToFragment(IAtom atom)
    {
        return residues.contains(((PDBAtom) atom).getResName().toUpperCase());
    }
}
