package brinevan.camps.mulims.tools.invariants;

public enum InvariantSymbol {


    //Symbol from Minkowski order 1
    n1,
    //Symbol from Minkowski order 2
    n2,
    //Symbol from Minkowski order 3
    n3,
    //Symbol from Penrose
    pn,
    //Symbol from Geometric mean
    gm,
    //Symbol from Arithmetic mean
    am,
    //Symbol from Armonic mean
    hm,
    //Symbol from Potencial mean
    p2,
    //Symbol from Potencial mean
    p3,
    //Symbol from Varianza
    v,
    //Symbol from Skewness
    s,
    //Symbol from Kurtosis
    k,
    //Symbol from Standard Deviation
    sd,
    //Symbol from Variation coefficient
    vc,
    //Symbol from Range
    ra,
    //Symbol from Quartile 25%
    q1,
    //Symbol from Quartile 50%
    q2,
    //Symbol from Quartile 75%
    q3,
    //Symbol from I50
    i50,
    //Symbol from Max Value
    mx,
    //Symbol from Min Value
    mn,
    //Symbol from Gowawa index
    gowawa,
    //Symbol from Choquet Integral
    choquet,
    //Symbol from AutoCorrelation
    ac,
    //Symbol from Gravitational topological index
    gv,
    //Symbol from Total Sum
    ts,
    //Symbol from Mean information content
    mic,
    //Symbol from Structural information content
    sic,
    //Symbol from Total information content
    tic,
    h,
    //Symbol from Ivanciuc Balaban index
    ib,
    //Symbol from ElectroTopological State
    es,
    //Symbol from Kier Hall
    kh,
    //Symbol from Radial Distribution Function
    rdf,
}
