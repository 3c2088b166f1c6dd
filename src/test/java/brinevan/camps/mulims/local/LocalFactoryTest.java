/*
 * Checks which atoms of an in-memory eight-residue chain each local type keeps. protein() adds one
 * helix and one SS bond to the chain. kept() wraps the local types in a LocalOperationMatrix and
 * pairs each atom with itself, counting it only when the ratio is exactly 1.0. Further tests pair
 * two atoms against two locals, match adjacent residue patterns with DimerLocal and TrimerLocal,
 * and check that LocalSymbolTool acronyms map back to local names.
 */
package brinevan.camps.mulims.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import nu.xom.Element;
import org.junit.jupiter.api.Test;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.protein.data.PDBAtom;

import brinevan.camps.mulims.local.kmer.DimerLocal;
import brinevan.camps.mulims.local.kmer.TrimerLocal;
import brinevan.camps.mulims.matrices.LocalOperationMatrix;
import brinevan.camps.mulims.protein.PDBProtein;
import brinevan.camps.mulims.protein.PDBStructure;
import brinevan.camps.mulims.protein.SSBond;

/**
 * Which C-alpha atoms of a small protein each kind of local keeps. The udg ranges come from the test groups.txt
 * (UDG1: atoms 2-3 and 7-8 of chain A; UDG2: chain B only).
 */
class LocalFactoryTest {

    /**
     * Atom index i holds RESIDUES[i] and residue number i + 1.
     */
    private static final String[] RESIDUES = {"ALA", "LYS", "CYS", "GLY", "PHE", "CYS", "ASP", "SER"};

    // residues 1..8 of chain A on a line (x = 0..7), a helix over residues 2-4, an SS bond between Cys 3 and Cys 6
    private static PDBProtein protein() {
        PDBProtein protein = new PDBProtein();
        for (int i = 0; i < RESIDUES.length; i++) {
            // Placing atom i at x = i makes the distance between two atoms equal to the difference
            // of their indexes.
            PDBAtom atom = new PDBAtom("C", new Point3d(i, 0, 0));
            atom.setName("CA");
            atom.setResName(RESIDUES[i]);
            // Residue numbers start at 1 while atom indexes start at 0, so the helix over residues
            // 2-4 covers indexes 1-3.
            atom.setResSeq(String.valueOf(i + 1));
            atom.setChainID("A");
            protein.addAtom(atom);
        }
        PDBStructure helix = new PDBStructure();
        helix.setStructureType("helix");
        helix.setStartChainID('A');
        helix.setEndChainID('A');
        helix.setStartSequenceNumber(2);
        helix.setEndSequenceNumber(4);
        protein.getSecondaryStructures().add(helix);
        // Residues 3 and 6 are the two CYS, at indexes 2 and 5.
        protein.getSsBonds().add(new SSBond("A", 3, "A", 6));
        return protein;
    }

    // the atoms a local keeps, as the descriptors command asks it: through a LocalOperationMatrix on the protein
    private static List<Integer> kept(LocalType... local) {
        PDBProtein protein = protein();
        LocalOperationMatrix operation = new LocalOperationMatrix(local, protein);
        List<Integer> kept = new ArrayList<>();
        for (int i = 0; i < protein.getAtomCount(); i++) {
            // Any ratio other than exactly 1.0 counts the atom as dropped.
            if (operation.ratio(new IAtom[]{protein.getAtom(i), protein.getAtom(i)}) == 1.0) {
                kept.add(i);
            }
        }
        return kept;
    }

    @Test
    void eachKindOfLocalKeepsItsAtoms() {
        // Read through RESIDUES: apolar keeps ALA, GLY and PHE at 0, 3 and 4, and polar_uncharged
        // keeps both CYS and the SER at 2, 5 and 7.
        assertEquals(List.of(0, 3, 4), kept(LocalType.apolar));
        assertEquals(List.of(2, 5, 7), kept(LocalType.polar_uncharged));
        assertEquals(List.of(0), kept(LocalType.ala));
        // The sheet list is empty because protein() adds no sheet.
        assertEquals(List.of(1, 2, 3), kept(LocalType.topographic_helix));
        assertEquals(List.of(), kept(LocalType.topographic_sheet));
        assertEquals(List.of(2, 5), kept(LocalType.topographic_ssbond));
        // Groups atoms 2-3 and 7-8 are indexes 1, 2, 6 and 7; udg2 keeps nothing because every
        // atom is in chain A.
        assertEquals(List.of(1, 2, 6, 7), kept(LocalType.udg1));
        assertEquals(List.of(), kept(LocalType.udg2));
        assertEquals(List.of(), kept(LocalType.udg3));
    }

    @Test
    void orbitsSplitTheProteinWithoutOverlap() {
        // 1d ratios i/8; 0.5 (atom 4) is middle only
        assertEquals(List.of(0, 1, 2), kept(LocalType.core1d));
        // Atoms 0-2 give 0, 0.125 and 0.25; atom 3 gives 0.375; atoms 4-5 give 0.5 and 0.625;
        // atoms 6-7 give 0.75 and 0.875. Each atom falls in exactly one of the four lists.
        assertEquals(List.of(3), kept(LocalType.inner1d));
        assertEquals(List.of(4, 5), kept(LocalType.middle1d));
        assertEquals(List.of(6, 7), kept(LocalType.surface1d));
        // 3d ratios to the farthest distance from the centre (x = 3.5): the two ends (ratio 1) are surface
        assertEquals(List.of(3, 4), kept(LocalType.core3d));
        assertEquals(List.of(0, 7), kept(LocalType.surface3d));
    }

    @Test
    void multiGroupMatchesEachAtomWithItsLocal() {
        PDBProtein protein = protein();
        // The first atom of a pair is tested against the first local and the second atom against
        // the second local.
        LocalOperationMatrix operation = new LocalOperationMatrix(
                new LocalType[]{LocalType.ala, LocalType.topographic_ssbond}, protein);
        // Atom 0 is the ALA and atom 2 is a CYS in the SS bond, so both match.
        assertEquals(1.0, operation.ratio(new IAtom[]{protein.getAtom(0), protein.getAtom(2)}));
        // Reversed, atom 2 is not ALA and atom 0 is in no SS bond, so neither matches.
        assertEquals(0.0, operation.ratio(new IAtom[]{protein.getAtom(2), protein.getAtom(0)}));
        // Atom 0 matches ala, but atom 3 (GLY) is in no SS bond; one of the two matches gives 0.5.
        assertEquals(0.5, operation.ratio(new IAtom[]{protein.getAtom(0), protein.getAtom(3)}));
    }

    @Test
    void dimerKeepsAdjacentPairs() {
        PDBProtein protein = protein();
        // CYS at 2 followed by GLY at 3 is the only such adjacent pair; the CYS at 5 is followed
        // by ASP.
        DimerLocal dimer = new DimerLocal(new LocalType[]{LocalType.cys, LocalType.gly});
        dimer.setMolecule(protein);
        for (int i = 0; i < protein.getAtomCount(); i++) {
            assertEquals(i == 2 || i == 3, dimer.belongsToFragment(protein.getAtom(i)), "atom " + i);
        }
    }

    @Test
    void trimerKeepsAnAdjacentTripleAtAnyPosition() {
        PDBProtein protein = protein();
        // CYS, GLY and PHE sit at 2, 3 and 4; the pattern is not at the start of the chain.
        TrimerLocal trimer = new TrimerLocal(new LocalType[]{LocalType.cys, LocalType.gly, LocalType.phe});
        trimer.setMolecule(protein);
        for (int i = 0; i < protein.getAtomCount(); i++) {
            assertEquals(i >= 2 && i <= 4, trimer.belongsToFragment(protein.getAtom(i)), "atom " + i);
        }
    }

    @Test
    void acronymsRoundTrip() {
        // A null local stands for the whole protein, with the acronym "T" and the name "total".
        assertEquals("T", LocalSymbolTool.getAcronymAccordingToLocal(null));
        assertEquals("total", LocalSymbolTool.getLocalAccordingToAcronym("T"));
        for (LocalType localType : LocalType.values()) {
            String acronym = LocalSymbolTool.getAcronymAccordingToLocal(new LocalType[]{localType});
            // No single-local acronym may contain "-", which joins several locals as the APO-ALA
            // case below shows, or be "T", which belongs to the total case.
            assertFalse(acronym.contains("_") || acronym.contains("-") || acronym.equals("o") || acronym.equals("T"),
                    acronym);
            // Each acronym must map back to exactly its enum constant's name.
            assertEquals(localType.toString(), LocalSymbolTool.getLocalAccordingToAcronym(acronym));
        }
        String acronym = LocalSymbolTool.getAcronymAccordingToLocal(new LocalType[]{LocalType.apolar, LocalType.ala});
        assertEquals("APO-ALA", acronym);
        String name = LocalSymbolTool.getLocalAccordingToAcronym(acronym);
        assertEquals("apolar-ala", name);
        // XOM's Element constructor rejects names that are not legal XML, so this proves that a
        // joined name such as "apolar-ala" can be used as an element name.
        assertTrue(new Element(name).getLocalName().equals(name));
    }
}
