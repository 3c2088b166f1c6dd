package representations.selection;

/**
 * Output of the selection method
 */
public enum OutputType {
    XML, PLAIN_TXT
}
