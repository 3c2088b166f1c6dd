package aggregation;

/** Weight ype of each component */
public enum WeightingType{
    NONE,
    LINEAR,
    QUADRATIC,
    CUBIC
};
