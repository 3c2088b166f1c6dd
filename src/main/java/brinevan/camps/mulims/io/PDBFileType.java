/*
 * Enumerates four combinations of single or multiple models and chains for a PDB file, plus
 * UNKNOWN.
 */
package brinevan.camps.mulims.io;

public enum PDBFileType
{
    SINGLE_MODEL_SINGLE_CHAIN,
    SINGLE_MODEL_MULTI_CHAIN,
    MULTI_MODEL_SINGLE_CHAIN,
    MULTI_MODEL_MULTI_CHAIN,
    UNKNOWN
}
