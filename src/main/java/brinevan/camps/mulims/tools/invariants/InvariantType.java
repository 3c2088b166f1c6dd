package brinevan.camps.mulims.tools.invariants;

public enum InvariantType {

    /**
     * Mean Weighted with minkowski order 1
     */
    MINKOWSKI_P1,
    /**
     * Mean Weighted with minkowski order 2
     */
    MINKOWSKI_P2,
    /**
     * Mean Weighted with minkowski order 3
     */
    MINKOWSKI_P3,
    PENROSE,
    GEOMETRIC_MEAN,
    ARITHMETIC_MEAN,
    HARMONIC_MEAN,
    /**
     * Potencial mean, to convert to minkowski effect
     */
    POTENTIAL_MEAN_P2,
    POTENTIAL_MEAN_P3,
    VARIANCE,
    SKEWNESS,
    KURTOSIS,
    STANDARD_DEVIATION,
    /**
     * PEARSON Index
     */
    VARIATION_COEFFICIENT,
    RANGE,
    /**
     * Quartile 0.25
     */
    PERCENTIL_25,
    /**
     * Quartile 0.50
     */
    PERCENTIL_50,
    /**
     * Quartile 0.75
     */
    PERCENTIL_75,
    I50,
    MAX,
    MIN,
    GOWAWA,
    CHOQUET,
    AUTOCORRELATION,
    GRAVITATIONAL,
    TOTAL_SUM,
    MEAN_INFORMATION,
    STANDARIZED_INFORMATION,
    TOTAL_INFORMATION,
    IVANCIUC_BALABAN,
    ELECTROTOPOLOGICAL_STATE,
    /**
     * Kier Hall indices
     */
    KIER_HALL,
    RADIAL_DISTRIBUTION_FUNCTION,
    GEARY,
    POTENTIAL_CHARGE_DISTRIBUTION,
    CONNECTIVE_ECCENTRICITY_INDEX,
    INTERACTION_SPECTRUM,
    MORSE,
    AMPHIPHILIC_MOMENTS,
    ENTROPY;
}
