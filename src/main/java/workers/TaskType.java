/*
 * Task kinds; the selection worker's switch handles FASTAX2PDB and PDB2PDB.
 */
package workers;

public enum TaskType {
    FASTA2FASTAX,
    FASTAX2PDB,
    PDB2PDB,
    PDB2PDBX
}
