package alphabets;

/** Types of the key letters */
public enum AlphabetType
{   
    /** 2 classes of KL for amino acids (Hybrid classification) */
    KL2a, 
    /**  3 classes of KL for amino acids. Hydropathy scale*/
    KL3a, 
    /** 3 classes of KL for amino acids. Hydropathy scale*/
    KL3b,
    /** 3 classes of KL for amino acids. Solvent Accesibility */
    KL3c,
    /** 3 classes of KL for amino acids. Hydrogen Bond Index */
    KL3d,
    /**4 classes of KL for amino acids. Hydropathy index*/
    KL4a,
    /**4 classes of KL for amino acids. Hydropathy index*/
    KL4b, 
    /** 4 classes of KL for amino acids. Solvent Accessibility index*/
    KL4c,
    /** 4 classes of KL for amino acids. Energy Transfer index*/
    KL4d,
    /** 4 classes of KL for amino acids. Hydrogen Bond index*/
    KL4e,
    /** 5 groups of KL for amino acids. Hydropathy index*/
    KL5a,
    /** 5 groups of KL for amino acids. Scale of flexibility of residues involved in bends*/
    KL5b,
    /** 5 groups of KL for amino acids. Scale of flexibility*/
    KL5c,
    /** 6 groups of KL for amino acids. Hydropathy index*/
    KL6a,
    /** 6 groups of KL for amino acids */
    KL6b,
    /** KL for aminoacids */
    KL20
};
