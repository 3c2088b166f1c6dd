/*
 * Selects atoms whose 1-based index in the molecule falls inside any listed range on a matching
 * chain ID. Ranges come from UtilMatrix through readRanges, from the constructor, or from
 * addRange. setMolecule must be called before any membership test, because the index is looked up
 * in that molecule.
 */
package brinevan.camps.mulims.local;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.protein.data.PDBAtom;

import brinevan.camps.mulims.matrices.UtilMatrix;

public class UserDefinedGroup implements ILocal {

    private List<Range> ranges;

    private IAtomContainer molecule;

    public UserDefinedGroup() {
        ranges = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference, so addRange appends to that same list.
     */
    public UserDefinedGroup(List<Range> ranges) {
        this.ranges = ranges;
    }

    public IAtomContainer getMolecule() {
        return molecule;
    }

    public void setMolecule(IAtomContainer molecule) {
        this.molecule = molecule;
    }

    @Override
    public boolean belongsToFragment(IAtom atom) {
        for (Range r : ranges) {
            if (belongsToRange(atom, r)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any existing ranges. The checked IOException is rethrown unchecked, so LocalFactory
     * needs no throws clause.
     */
    public void readRanges(LocalType localType) {
        UtilMatrix utilMatrix = new UtilMatrix();
        try {
            ranges = utilMatrix.readRanges(localType);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void addRange(int startAminoacid, int endAminoacid, String chain) {
        ranges.add(new Range(startAminoacid, endAminoacid, chain));
    }

    // 1-based position of the atom within the molecule, checked against the range bounds and chain
    private boolean belongsToRange(IAtom atom, Range r){
        // The atom must be a PDBAtom from the current molecule. Example: 0-based index 4 becomes
        // 5, which matches a range 3..7 on chain A if the atom's chain is A.
        int index = molecule.getAtomNumber(atom)+1;
        String chain = ((PDBAtom)atom).getChainID();
        return index >= r.getStartAminoacid() && index <= r.getEndAminoacid() && chain.equals(r.getChain());
    }
}
