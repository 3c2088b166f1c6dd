package brinevan.camps.mulims.properties;

/**
 * Amino-acid properties. The declaration order fixes the order of the properties in the descriptor combinations
 * (they are sorted): {@code unit} first, then the order of the acronyms in DescriptorTool. The per-residue values
 * and their sources are in the resource {@code aminoacid_properties.txt} of this package.
 */
public enum AminoAcidProperty {

    /** 1 for every residue */
    unit,
    side_chain_mass,
    side_chain_volume,
    z1,
    z2,
    z3,
    /** electronic charge index */
    eci,
    /** isotropic surface area */
    isa,
    /** Hopp-Woods hydrophilicity */
    hws,
    /** Kyte-Doolittle hydropathy */
    kds,
    /** pi hydrophobicity */
    pie,
    /** Eisenberg consensus hydrophobicity (chosen reading of EPS) */
    eps,
    /** alpha-helix propensity */
    pah,
    /** beta-sheet propensity */
    pbs,
    /** beta-turn propensity */
    ptt,
    /** Grantham composition (chosen reading of GCP1) */
    gcp1,
    /** Grantham polarity (chosen reading of GCP2) */
    gcp2;
}
