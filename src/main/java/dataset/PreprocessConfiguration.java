/*
 * Immutable pair of a replacement string and a PreprocessType, both fixed at construction.
 */
package dataset;

public class PreprocessConfiguration {

    private final String replacePattern;
    private final PreprocessType repairType;

    public PreprocessConfiguration(String replacePattern, PreprocessType repairType) {
        this.replacePattern = replacePattern;
        this.repairType = repairType;
    }

    public PreprocessType getRepairType() {
        return repairType;
    }

    public String getReplacePattern() {
        return replacePattern;
    }

}
