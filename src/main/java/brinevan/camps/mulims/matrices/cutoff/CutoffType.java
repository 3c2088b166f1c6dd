package brinevan.camps.mulims.matrices.cutoff;

/**
 * Kinds of cut-off a {@link CutoffConfiguration} may hold.
 */
public enum CutoffType {
    CUTOFF_VOLUME,
    CUTOFF_DIHEDRAL_ANGLE,
    CUTOFF_QUADRILATERAL_PERIMETER,
    CUTOFF_AREA,
    CUTOFF_BOND_ANGLE,
    CUTOFF_TRIANGLE_PERIMETER,
    CUTOFF_2_DISTANCE,
    CUTOFF_3_DISTANCE,
    CUTOFF_4_DISTANCE;
}
