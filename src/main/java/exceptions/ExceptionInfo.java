/*
 * Pairs an exception with the file it concerns and, optionally, an ExceptionType category. Two of
 * the constructors build their own Exception, with a message naming the type, the file name and a
 * location: either a line, or a header line plus sequence id and position. The first constructor
 * wraps an existing exception and leaves the type null. getMyMessage and toString both return that
 * exception's message.
 */
package exceptions;

import java.io.File;

public class ExceptionInfo {

    private File file;
    private Exception exception;
    private ExceptionType exType;

    /**
     * exType stays null here, so getExType returns null until setExType is called.
     */
    public ExceptionInfo(Exception exception, File file) {
        this.exception = exception;
        this.file = file;
    }

    public ExceptionInfo(File file, String seqID, int pos, int line, ExceptionType exType) {
        String message = "Found: " + exType.toString() + " at file: " + file.getName() + "\n Header Line: " + line + "\n Sequence: " + seqID + "\n Position: " + pos;
        this.exception = new Exception(message);
        this.file = file;
        this.exType = exType;
    }

    public ExceptionInfo(File file, int line, ExceptionType exType) {
        // Same idea on a single line, e.g. "Found: ASX at File:data.txt Line:7".
        String message = "Found: " + exType.toString() + " at File:" + file.getName() + " Line:" + line;
        this.exception = new Exception(message);
        this.file = file;
        this.exType = exType;

    }

    public String getMyMessage() {
        return exception.getMessage();
    }

    /**
     * @return the exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * @param exception the exception to set
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }

    /**
     * @param file the file to set
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * @return the exType
     */
    public ExceptionType getExType() {
        return exType;
    }

    /**
     * @param exType the exType to set
     */
    public void setExType(ExceptionType exType) {
        this.exType = exType;
    }
    
    @Override
    public String toString() {
        return this.exception.getMessage();
    }
}
