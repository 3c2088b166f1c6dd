package brinevan.camps.mulims.local;

/**
 * The local groups of the MuLiMs descriptors. The total (the whole protein) is not a constant: it is given as
 * {@code null}.
 * <p>
 * The last 20 constants are the standard amino acids (an {@link AminoAcid} local each), named by the three-letter
 * codes of {@code alphabets.AlphabetTool} in lower case (ala = ALA, ..., tyr = TYR).
 * The names are kept as {@code toString()}: they are XML element names and, upper-cased, the IDs of groups.txt.
 */
public enum LocalType
{
    apolar,
    polar_positively_charged,
    polar_negatively_charged,
    polar_uncharged,
    aromatic,
    aliphatic,
    unfolding,
    alpha_helix_favoring,
    beta_sheet_favoring,
    beta_turn_favoring,
    topographic_helix,
    topographic_sheet,
    topographic_turn,
    topographic_ssbond,
    core1d,
    core3d,
    inner1d,
    inner3d,
    middle1d,
    middle3d,
    surface1d,
    surface3d,
    udg1,
    udg2,
    udg3,
    udg4,
    udg5,
    ala,
    cys,
    asp,
    glu,
    phe,
    gly,
    his,
    ile,
    lys,
    leu,
    met,
    asn,
    pro,
    gln,
    arg,
    ser,
    thr,
    val,
    trp,
    tyr
}
