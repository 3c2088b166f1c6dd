/*
 * Lists the feature-selection modes: ENTROPY, CORRELATION, ENTROPY_CORRELATION.
 */
package featureselection;

public enum FeatureSelectionMethodType {
    ENTROPY, CORRELATION, ENTROPY_CORRELATION;
}
