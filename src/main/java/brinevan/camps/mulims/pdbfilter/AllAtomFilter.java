package brinevan.camps.mulims.pdbfilter;

import org.openscience.cdk.protein.data.PDBAtom;

/**
 * Keeps every atom record (ATOM and HETATM).
 */
public class AllAtomFilter implements IPDBAtomFilter {

    @Override
    public boolean accept(PDBAtom atom) {
        return true;
    }
}
