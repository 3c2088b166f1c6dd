package brinevan.camps.mulims.protein;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;

import org.openscience.cdk.AtomContainer;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

/**
 * A protein (one model of a PDB file, a strand of it, or a sequence): its atoms, kept in the order of its monomers,
 * its monomers, SS bonds and secondary structures. Atoms are stored as given (never wrapped), so that
 * {@code (PDBAtom) getAtom(i)} holds.
 */
public class PDBProtein extends AtomContainer {

    private List<PDBMonomer> monomers = new ArrayList<>();
    private List<SSBond> ssBonds = new ArrayList<>();
    private List<PDBStructure> secondaryStructures = new ArrayList<>();

    public PDBProtein() {
        super();
    }

    /**
     * Adds the atom to the protein and to the monomer, which is added to the protein the first time it is given.
     */
    public void addAtom(PDBAtom atom, PDBMonomer monomer) {
        if (monomers.isEmpty() || monomers.get(monomers.size() - 1) != monomer && !monomers.contains(monomer)) {
            monomers.add(monomer);
        }
        monomer.addAtom(atom);
        addAtom(atom);
    }

    /**
     * Rebuilds the atoms of the protein from its monomers, in monomer order.
     *
     * @return the atoms
     */
    public IAtom[] getAllAtoms() {
        List<IAtom> atoms = new ArrayList<>();
        for (PDBMonomer monomer : monomers) {
            for (IAtom atom : monomer.atoms()) {
                atoms.add(atom);
            }
        }
        IAtom[] array = atoms.toArray(new IAtom[0]);
        setAtoms(array);
        return array;
    }

    public List<PDBMonomer> getMonomers() {
        return monomers;
    }

    public void setMonomers(List<PDBMonomer> monomers) {
        this.monomers = monomers;
    }

    public PDBMonomer getMonomer(int index) {
        return monomers.get(index);
    }

    /**
     * @return the distinct chain identifiers, in monomer order
     */
    public List<String> getStrandNames() {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (PDBMonomer monomer : monomers) {
            names.add(monomer.getChainID());
        }
        return new ArrayList<>(names);
    }

    /**
     * @return the residue names of the monomers, concatenated
     */
    public String getAminoSequence() {
        StringBuilder sequence = new StringBuilder();
        for (PDBMonomer monomer : monomers) {
            sequence.append(monomer.getMonomerType());
        }
        return sequence.toString();
    }

    /**
     * @return for each atom index, the index of the monomer that holds the atom
     */
    public Hashtable<Integer, Integer> getMonomerAtomIndexes() {
        Hashtable<Integer, Integer> indexes = new Hashtable<>();
        for (int m = 0; m < monomers.size(); m++) {
            for (IAtom atom : monomers.get(m).atoms()) {
                int index = indexOf(atom);
                if (index >= 0) {
                    indexes.put(index, m);
                }
            }
        }
        return indexes;
    }

    public List<SSBond> getSsBonds() {
        return ssBonds;
    }

    public List<PDBStructure> getSecondaryStructures() {
        return secondaryStructures;
    }
}
