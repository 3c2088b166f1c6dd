/*
 * Checks that PropertyTool turns a protein into a vector holding, for each atom in order, the
 * chosen property value of that atom's residue. It also checks that the acronym lookup inverts
 * DescriptorTool's lookup for every property except unit.
 */
package brinevan.camps.mulims.properties;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import brinevan.camps.mulims.descriptors.DescriptorTool;
import brinevan.camps.mulims.protein.PDBProtein;

class PropertyToolTest {

    @Test
    void propertyVectorHoldsTheValueOfEachAtomsResidue() throws Exception {
        PDBProtein protein = new PDBProtein();
        // Each residue gets one carbon atom at the origin in its own monomer, so the vector has
        // exactly three entries in this order.
        for (String residue : new String[]{"ALA", "GLY", "TRP"}) {
            PDBAtom atom = new PDBAtom("C");
            atom.setResName(residue);
            atom.setPoint3d(new Point3d());
            protein.addAtom(atom, new PDBMonomer());
        }
        AminoAcidProperties properties = new AminoAcidProperties();
        PropertyVector kds = PropertyTool.getAminoAcidPropertyVector(properties, AminoAcidProperty.kds, protein);
        assertArrayEquals(new double[]{1.8, -0.4, -0.9}, kds.vector, 1e-12);
        // Index 1 is the GLY atom, so getElementAt reads the same value that the vector array
        // holds at that index.
        assertEquals(-0.4, kds.getElementAt(1), 1e-12);
        // The unit property gives 1 for every residue, whatever its name.
        assertArrayEquals(new double[]{1, 1, 1},
                PropertyTool.getAminoAcidPropertyVector(properties, AminoAcidProperty.unit, protein).vector, 0);
    }

    @Test
    void acronymsAreTheInverseOfDescriptorTool() {
        // unit is skipped, since nothing is asserted about an acronym for it.
        for (AminoAcidProperty property : AminoAcidProperty.values())
            if (property != AminoAcidProperty.unit)
                assertEquals(property.toString(),
                        DescriptorTool.getPropertyAccordingtoAcronym(PropertyTool.getAcronymAccordingToAminoAcidProperty(property)));
    }
}
