/*
 * Names three repair modes: removing a position, or replacing it by a custom or mode amino acid.
 */
package dataset;

public enum PreprocessType {

    REMOVE_POSITION,
    REPLACE_BY_CUSTOM_AMINOACID,
    REPLACE_BY_MODE_AMINOACID
}
