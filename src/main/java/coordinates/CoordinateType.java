package coordinates;

/**
 * Coordinate types of the pseudo-folding representations: {@code P1..P60} place every residue group with one
 * property triple; {@code C{k}{a..x}} give one triple per group of a k-group alphabet. See CoordinateTypeTool.
 */
public enum CoordinateType {

    P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15,
    P16, P17, P18, P19, P20, P21, P22, P23, P24, P25, P26, P27, P28, P29, P30,
    P31, P32, P33, P34, P35, P36, P37, P38, P39, P40, P41, P42, P43, P44, P45,
    P46, P47, P48, P49, P50, P51, P52, P53, P54, P55, P56, P57, P58, P59, P60,
    C2a, C2b, C2c, C2d, C2e, C2f, C2g, C2h, C2i, C2j, C2k, C2l,
    C2m, C2n, C2o, C2p, C2q, C2r, C2s, C2t, C2u, C2v, C2w, C2x,
    C3a, C3b, C3c, C3d, C3e, C3f, C3g, C3h, C3i, C3j, C3k, C3l,
    C3m, C3n, C3o, C3p, C3q, C3r, C3s, C3t, C3u, C3v, C3w, C3x,
    C4a, C4b, C4c, C4d, C4e, C4f, C4g, C4h, C4i, C4j, C4k, C4l,
    C4m, C4n, C4o, C4p, C4q, C4r, C4s, C4t, C4u, C4v, C4w, C4x,
    C5a, C5b, C5c, C5d, C5e, C5f, C5g, C5h, C5i, C5j, C5k, C5l,
    C5m, C5n, C5o, C5p, C5q, C5r, C5s, C5t, C5u, C5v, C5w, C5x,
    C6a, C6b, C6c, C6d, C6e, C6f, C6g, C6h, C6i, C6j, C6k, C6l,
    C6m, C6n, C6o, C6p, C6q, C6r, C6s, C6t, C6u, C6v, C6w, C6x;
}
