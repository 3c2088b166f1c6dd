package workers;

import exceptions.ExceptionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

public abstract class GAPSSSwingWorker extends SwingWorker<Void, Void> {

    /**
     * Files for process
     */
    protected File[] inputFiles;
    /**
     * Output folder/file
     */
    protected File outputFile;
    /**
     * Exceptions list
     */
    protected List<ExceptionInfo> exceptionList;

    /**
     * Default constructor
     *
     * @param inputFiles File[] with files to convert
     * @param outputFile (sometimes can be dir)
     */
    public GAPSSSwingWorker(File[] inputFiles, File outputFile) {
        this.inputFiles = inputFiles;
        this.outputFile = outputFile;
        this.exceptionList = new ArrayList<ExceptionInfo>();
    }

    public List<ExceptionInfo> getExceptionList() {
        return this.exceptionList;
    }

    @Override
    protected void done() {
    }
    
    protected void handleException(Exception ex, File inputFile) {
        exceptionList.add(new ExceptionInfo(ex, inputFile));
    }
}
