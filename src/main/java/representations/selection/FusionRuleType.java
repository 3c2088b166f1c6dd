package representations.selection;

/**
 * Select a representation which was similar to N other representations
 */
public enum FusionRuleType {
    BINARY, SIMILARITY
}
