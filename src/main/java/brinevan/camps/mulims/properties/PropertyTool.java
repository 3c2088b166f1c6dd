package brinevan.camps.mulims.properties;

import org.openscience.cdk.protein.data.PDBAtom;

import brinevan.camps.mulims.protein.PDBProtein;

/**
 * Acronyms and per-atom vectors of the amino-acid properties. The acronyms are those of
 * DescriptorTool.getPropertyAccordingtoAcronym; {@code unit}, which has none there, gets "U".
 */
public class PropertyTool {

    public static String getAcronymAccordingToAminoAcidProperty(AminoAcidProperty property) {
        switch (property) {
            case side_chain_mass:
                return "MM";
            case side_chain_volume:
                return "MV";
            case z1:
                return "Z1";
            case z2:
                return "Z2";
            case z3:
                return "Z3";
            case eci:
                return "ECI";
            case isa:
                return "ISA";
            case hws:
                return "HWS";
            case kds:
                return "KDS";
            case pie:
                return "PIE";
            case eps:
                return "EPS";
            case pah:
                return "PAH";
            case pbs:
                return "PBS";
            case ptt:
                return "PTT";
            case gcp1:
                return "GCP1";
            case gcp2:
                return "GCP2";
            default:
                return "U";
        }
    }

    /**
     * @return the value of the property for the residue of each atom of the protein, in atom order
     */
    public static PropertyVector getAminoAcidPropertyVector(AminoAcidProperties properties, AminoAcidProperty property,
            PDBProtein protein) {
        int n = protein.getAtomCount();
        double[] values = new double[n];
        for (int i = 0; i < n; i++)
            values[i] = properties.getValue(((PDBAtom) protein.getAtom(i)).getResName(), property);
        return new PropertyVector(values);
    }
}
