package brinevan.camps.mulims.workers.output;

import java.io.IOException;
import java.util.List;

public interface ITextOutput {

    /**
     * Sets the cell separator for some file formats
     * 
     * @param itemSeparator 
     */
    void setItemSeparator(String itemSeparator);

    /**
     * Writes a header of column names in the current line.
     * 
     * @param columnNames List of column names to write.
     * @throws IOException 
     */
    void writeHeader(List<String> columnNames) throws IOException;

    /**
     * Writes a list of items in the current line.
     * @param items List of items to write.
     * @throws IOException 
     */
    void writeLine(List<String> items) throws IOException;
    
    /**
     * Writes a block of multiple lists of items using writeLine(List<String> items).
     * @param lines List of lines to write.
     * @throws IOException 
     */
    void writeBlock(List<List<String>> lines) throws IOException;

}
