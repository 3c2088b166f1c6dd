package brinevan.camps.mulims.protein;

/**
 * A secondary structure (helix, sheet or turn) of a protein, from the HELIX, SHEET and TURN records of a PDB file.
 */
public class PDBStructure extends org.openscience.cdk.protein.data.PDBStructure {
}
