package aggregation;

/**
 * Discretization type of Cartesian coordinates 
 * of the atoms of a set of PDB files
 *  */
public enum AggregationOperatorType{    
    
    /** Manhattan distance */
    MANHATTAN,
    /** Euclidean distance */
    EUCLIDEAN,
    /** Quadratic mean or RMS */
    QUADRATIC_MEAN,
    /** Arithmetic mean */
    ARITHMETIC_MEAN  ,
    /** Variance of the set */
    VARIANCE,
    /** Skewness of the set */
    SKEWNESS,
    /** Autocorrelation descriptor */
    AUTOCORRELATION,
    /** Electrotopological state descriptor */
    ELECTROTOPOLOGICAL,
    /** Radial Distribution function descriptor */
    RDF,
    /** Minimum observation of the set  */
    MIN,
    /** Maximum observation of the set  */
    MAX    
};
