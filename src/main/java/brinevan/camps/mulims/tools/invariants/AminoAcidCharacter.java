/*
 * Defines three lowercase enum constants, hydrophobic, hydrophilic and amphipatic, as fixed
 * labels.
 */
package brinevan.camps.mulims.tools.invariants;

public enum AminoAcidCharacter {

    hydrophobic,
    hydrophilic,
    amphipatic;
}
