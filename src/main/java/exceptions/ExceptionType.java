/*
 * Categories an ExceptionInfo can carry to label what was found.
 */
package exceptions;

public enum ExceptionType {
    MISSING_HEADER, ASX, IJX, GLX, AMBIGUOUS_RESIDUE, GAP, TRANSLATION_STOP, UNKNOWN;
}
