/*
 * Selects which part splitSequence keeps: start, end, middle, or start plus end.
 */
package dataset;

public enum SequenceEditionType {
    N, C, M, NC
}
