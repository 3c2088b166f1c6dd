/*
 * Marks an atom as part of a fragment when its residue lies inside one of the protein's secondary
 * structures of a chosen type. setSubstructures must run first. It casts the container to
 * PDBProtein and keeps the structures whose type matches the constructor's string, ignoring case.
 * belongsToFragment then scans that list for a residue range and chain that fit the atom.
 */
package brinevan.camps.mulims.local.topographic;

import java.util.LinkedList;
import java.util.List;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.protein.data.PDBAtom;

import brinevan.camps.mulims.local.ILocal;
import brinevan.camps.mulims.protein.PDBProtein;
import brinevan.camps.mulims.protein.PDBStructure;

public class Topographic implements ILocal {

    /**
     * Filled only by setSubstructures and null until then, so belongsToFragment must not be called
     * before it.
     */
    protected List<PDBStructure> substructures;
    final String structureType;

    public Topographic(String structureType) {
        this.structureType = structureType;
    }

    public void setSubstructures(IAtomContainer protein) {
        substructures = new LinkedList<>();
        List<PDBStructure> secondarystructures = ((PDBProtein) protein).getSecondaryStructures();
        secondarystructures.stream().
                filter((secondarystructure) -> (secondarystructure.getStructureType().equalsIgnoreCase(this.structureType))).
                forEach(substructures::add);
    }

    @Override
    public boolean belongsToFragment(IAtom atom) {
        String chain = ((PDBAtom) atom).getChainID();
        String resSeq = ((PDBAtom) atom).getResSeq();
        // The residue sequence text must be a plain integer; non-numeric text makes parseInt throw
        // NumberFormatException.
        int resNumber = Integer.parseInt(resSeq);
        for (PDBStructure substructure : substructures) {
            // Bounds are inclusive: a structure spanning residues 10 to 15 accepts both residue 10
            // and residue 15.
            if (resNumber >= substructure.getStartSequenceNumber() && resNumber <= substructure.getEndSequenceNumber()) {
                // The chain counts as a match if either the start or the end chain ID of the
                // structure equals the atom's chain, ignoring case.
                if (substructure.getStartChainID().toString().equalsIgnoreCase(chain) || substructure.getEndChainID().toString().equalsIgnoreCase(chain)) {
                    return true;
                }
            }
        }
        return false;
    }

}
