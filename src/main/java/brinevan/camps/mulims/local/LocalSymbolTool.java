package brinevan.camps.mulims.local;

import java.util.EnumMap;
import java.util.Map;

/**
 * Acronyms of the locals, as they appear in the group tag of the descriptor names (e.g. {@code T} in
 * {@code CA_N1_Q_M5_NS1_T_KA_MM_MCoMPAs}). The total (a {@code null} local) is {@code T}; a multigroup joins the
 * acronyms of its locals with "-" (e.g. {@code APO-ALA}). Acronyms never hold "_" or "-" and are never "o".
 * <pre>
 * apolar APO, polar_positively_charged PPC, polar_negatively_charged PNC, polar_uncharged PUC, aromatic ARO,
 * aliphatic ALI, unfolding UNF, alpha_helix_favoring AHF, beta_sheet_favoring BSF, beta_turn_favoring BTF,
 * topographic_helix TH, topographic_sheet TS, topographic_turn TT, topographic_ssbond TSS,
 * core1d CO1D, core3d CO3D, inner1d IN1D, inner3d IN3D, middle1d MI1D, middle3d MI3D, surface1d SU1D, surface3d SU3D,
 * udg1..udg5 UDG1..UDG5, and each amino acid its upper-cased name (ala ALA, ..., tyr TYR).
 * </pre>
 */
public class LocalSymbolTool
{
    private static final Map<LocalType, String> acronyms = new EnumMap<>(LocalType.class);

    static {
        acronyms.put(LocalType.apolar, "APO");
        acronyms.put(LocalType.polar_positively_charged, "PPC");
        acronyms.put(LocalType.polar_negatively_charged, "PNC");
        acronyms.put(LocalType.polar_uncharged, "PUC");
        acronyms.put(LocalType.aromatic, "ARO");
        acronyms.put(LocalType.aliphatic, "ALI");
        acronyms.put(LocalType.unfolding, "UNF");
        acronyms.put(LocalType.alpha_helix_favoring, "AHF");
        acronyms.put(LocalType.beta_sheet_favoring, "BSF");
        acronyms.put(LocalType.beta_turn_favoring, "BTF");
        acronyms.put(LocalType.topographic_helix, "TH");
        acronyms.put(LocalType.topographic_sheet, "TS");
        acronyms.put(LocalType.topographic_turn, "TT");
        acronyms.put(LocalType.topographic_ssbond, "TSS");
        acronyms.put(LocalType.core1d, "CO1D");
        acronyms.put(LocalType.core3d, "CO3D");
        acronyms.put(LocalType.inner1d, "IN1D");
        acronyms.put(LocalType.inner3d, "IN3D");
        acronyms.put(LocalType.middle1d, "MI1D");
        acronyms.put(LocalType.middle3d, "MI3D");
        acronyms.put(LocalType.surface1d, "SU1D");
        acronyms.put(LocalType.surface3d, "SU3D");
        // udg1..udg5 and the amino acids: the upper-cased name
        for (LocalType localType : LocalType.values()) {
            acronyms.putIfAbsent(localType, localType.toString().toUpperCase());
        }
    }

    /**
     * @param locals the locals of a descriptor, null for the total
     * @return their acronym: "T" for null, else the acronyms of the locals joined with "-"
     */
    public static String getAcronymAccordingToLocal(LocalType[] locals)
    {
        if (locals == null) {
            return "T";
        }
        String[] parts = new String[locals.length];
        for (int i = 0; i < locals.length; i++) {
            parts[i] = acronyms.get(locals[i]);
        }
        return String.join("-", parts);
    }

    /**
     * @param acronym an acronym given by {@link #getAcronymAccordingToLocal(LocalType[])}
     * @return an XML element name: "total" for "T", else the names of the locals joined with "-" (e.g. "apolar-ala")
     */
    public static String getLocalAccordingToAcronym(String acronym)
    {
        if (acronym.equals("T")) {
            return "total";
        }
        String[] parts = acronym.split("-");
        for (int i = 0; i < parts.length; i++) {
            String name = null;
            for (Map.Entry<LocalType, String> entry : acronyms.entrySet()) {
                if (entry.getValue().equals(parts[i])) {
                    name = entry.getKey().toString();
                }
            }
            if (name == null) {
                throw new IllegalArgumentException("Unknown local acronym: " + parts[i]);
            }
            parts[i] = name;
        }
        return String.join("-", parts);
    }
}
