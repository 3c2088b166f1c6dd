/*
 * Choices of similarity measure passed to ProteinModel.similarity by SimilaritySearch.
 */
package representations.selection;

public enum SimilarityMeasureType {
    INVERSE_MANHATTAN, RMSD
}
