/*
 * Selects whether Representation flattens its beads onto the XY plane or keeps Z.
 */
package representations;

public enum DimensionType {
	TWO,
	THREE
}
