/*
 * Defines two enum constants, TOPOLOGICAL and GEOMETRICAL, as fixed labels.
 */
package brinevan.camps.mulims.tools.invariants;

public enum DimensionType {

    TOPOLOGICAL,
    GEOMETRICAL;
}
