/*
 * Replaces occurrences of a pattern in a sequence with replacePattern through FastaTool.
 */
package dataset;

public class Preprocess {

    protected String replacePattern;

    public Preprocess() {

    }

    public Preprocess(String replacePattern) {
        this.replacePattern = replacePattern;
    }

    public String getReplacePattern() {
        return replacePattern;
    }

    public void setReplacePattern(String replacePattern) {
        this.replacePattern = replacePattern;
    }

    /**
     * A pattern of exactly * is passed on backslash-escaped; any other pattern reaches
     * replaceAllOcurrences unchanged.
     */
    public String replace(String seq, String oldPattern) {
        oldPattern = oldPattern.equalsIgnoreCase("*") ? "\\*" : oldPattern;
        return FastaTool.replaceAllOcurrences(seq, oldPattern, replacePattern);
    }

}
