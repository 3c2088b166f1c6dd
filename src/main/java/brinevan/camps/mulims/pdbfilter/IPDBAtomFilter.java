package brinevan.camps.mulims.pdbfilter;

import org.openscience.cdk.protein.data.PDBAtom;

/**
 * Selects the atoms of a PDB file that are kept when it is read.
 */
public interface IPDBAtomFilter {

    boolean accept(PDBAtom atom);
}
