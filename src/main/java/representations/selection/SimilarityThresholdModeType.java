/*
 * Two threshold modes, STEP and SINGLE, with no behavior attached.
 */
package representations.selection;

public enum SimilarityThresholdModeType {

    STEP, SINGLE

}
