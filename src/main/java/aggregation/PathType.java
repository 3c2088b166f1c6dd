package aggregation;

/** Lenght of the local path of the current residue*/
public enum PathType{
    NTERMINAL,
    WINDOW1,
    WINDOW2,
    WINDOW3,
    WINDOW4,
    WINDOW5,
    WINDOW6,
    WINDOW7,
    WINDOW8    
};
