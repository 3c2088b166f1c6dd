package brinevan.camps.mulims.workers.output;

/**
 * Class that contains some output formats for writing the LOVIs values for envs (proteins)
 * 
 */
public class OutputFormats {
    
    /**
     * Comma separated values.
     */
    public static final String OUTPUT_CSV = "CSV";
    
    /**
     * Tab separated values.
     */
    public static final String OUTPUT_TAB = "TAB";
    
    /**
     * SPC.
     */
    public static final String OUTPUT_SPC = "SPC";
    
    /**
     * ARFF.
     */
    public static final String OUTPUT_ARFF = "ARFF";

    
}
