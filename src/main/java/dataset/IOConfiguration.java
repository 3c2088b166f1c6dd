/*
 * Holds input settings for sequences: two exclusion flags and a map from each ExceptionType to the
 * PreprocessConfiguration chosen for it.
 */
package dataset;

import exceptions.ExceptionType;

import java.util.LinkedHashMap;

public class IOConfiguration {

    boolean excludeSequencesWithWrongHeader ;

    boolean excludeSequencesWithSpecialSymbols;
    private LinkedHashMap<ExceptionType, PreprocessConfiguration> seqReps;

    /**
     * Registers six ExceptionType keys with null values, so the map lists these types in a fixed
     * order before any configuration is set; both flags start false.
     */
    public IOConfiguration() {
        seqReps = new LinkedHashMap<>();
        seqReps.put(ExceptionType.ASX, null);
        seqReps.put(ExceptionType.GLX, null);
        seqReps.put(ExceptionType.IJX, null);
        seqReps.put(ExceptionType.GAP, null);
        seqReps.put(ExceptionType.TRANSLATION_STOP, null);
        seqReps.put(ExceptionType.AMBIGUOUS_RESIDUE, null);
    }

    /**
     * Stores the given map itself, so later changes made through either reference are seen by
     * both.
     */
    public IOConfiguration(boolean excludeSequencesWithWrongHeader, boolean excludeSequencesWithSpecialSymbols, LinkedHashMap<ExceptionType, PreprocessConfiguration> seqReps) {
        this.excludeSequencesWithWrongHeader = excludeSequencesWithWrongHeader;
        this.excludeSequencesWithSpecialSymbols = excludeSequencesWithSpecialSymbols;
        this.seqReps = seqReps;
    }

     public  boolean isExcludeSequencesWithWrongHeader() {
        return excludeSequencesWithWrongHeader;
    }

    public  void setExcludeSequencesWithWrongHeader(boolean excludeSequencesWithWrongHeader) {
        this.excludeSequencesWithWrongHeader = excludeSequencesWithWrongHeader;
    }

    public  boolean isExcludeSequencesWithSpecialSymbols() {
        return excludeSequencesWithSpecialSymbols;
    }

    public  void setExcludeSequencesWithSpecialSymbols(boolean excludeSequencesWithSpecialSymbols) {
        this.excludeSequencesWithSpecialSymbols = excludeSequencesWithSpecialSymbols;
    }

    public LinkedHashMap<ExceptionType, PreprocessConfiguration> getSeqReps() {
        return seqReps;
    }

    public void setSeqReps(LinkedHashMap<ExceptionType, PreprocessConfiguration> seqReps) {
        this.seqReps = seqReps;
    }
    
    /**
     * Adds or replaces the entry for exType; a key already present keeps its position in the
     * LinkedHashMap order.
     */
    public void addSequenceRepair(ExceptionType exType, PreprocessConfiguration config){
        seqReps.put(exType, config);
    }

}
