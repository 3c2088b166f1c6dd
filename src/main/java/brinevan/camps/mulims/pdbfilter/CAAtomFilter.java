package brinevan.camps.mulims.pdbfilter;

import org.openscience.cdk.protein.data.PDBAtom;

/**
 * Keeps the alpha carbons: atoms named CA in an amino-acid residue (ATOM records, so not a calcium ion).
 */
public class CAAtomFilter implements IPDBAtomFilter {

    @Override
    public boolean accept(PDBAtom atom) {
        return "CA".equals(atom.getName()) && !Boolean.TRUE.equals(atom.getHetAtom());
    }
}
