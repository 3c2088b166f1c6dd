/*
 * Writes one CSV of distance-moment descriptors, with a row for each PDB input file, or for each
 * strand when a file holds several strands. The header is built once, from the first file, and
 * every column is prefixed with that file's amino-acid representation when one can be read. A
 * failure on one file is recorded in exceptionList and the loop moves on. Progress is updated
 * after each file, and a cancel closes the writer and stops.
 */
package workers;

import dataset.PDBTool;

import descriptors.DistanceMomentsDescriptor;

import exceptions.ExceptionInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import brinevan.camps.mulims.pdbfilter.AllAtomFilter;
import brinevan.camps.mulims.pdbfilter.PDBFilter;
import brinevan.camps.mulims.protein.PDBProtein;

/**
 * Class to generate Distance Moment of enviroments.
 */
public class DistanceMomentsSwingWorkerTask extends GAPSSSwingWorker {

    /**
     * Distance Moment Descriptor Object
     */
    DistanceMomentsDescriptor dmd = new DistanceMomentsDescriptor();

    /**
     * Creates the distance moments task.
     *
     * @param inputFiles PDB file to be processed
     * @param outputFile output file to be generated
     */
    public DistanceMomentsSwingWorkerTask(File[] inputFiles, File outputFile) {
        super(inputFiles, outputFile);
    }

    /**
     * Compute descriptions for envs (proteins).
     *
     * @return null
     * @throws Exception if the output file cannot be opened or closed
     */
    @Override
    protected Void doInBackground() throws Exception {
        setProgress(0);
        int prog = 0;
        // Used as the divisor for progress, so three files report 33, 66 and 100.
        int totalMol = inputFiles != null ? inputFiles.length : 0;
        BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile));
        boolean isHeaderWrited = false;
        try {
            for (File inputFile : inputFiles) {
                if (!isHeaderWrited) {
                    isHeaderWrited = true;
                    String header[] = dmd.getDescriptorNames();
                    String line = "proteins,";
                    String representation = null;
                    try {
                        // The representation read from the first file labels every column; if it
                        // cannot be read, the columns are left unprefixed.
                        representation = PDBFilter.getFlexibleAminoAcidRepresentation(inputFile);
                    } catch (Exception e) {
                        representation = "";
                    }
                    // Every name except the last gets a trailing comma, so the line has no comma
                    // at its end.
                    for (int i = 0; i < header.length - 1; i++) {
                        if (!representation.isEmpty()) {
                            line += representation + "_" + header[i] + ",";
                        } else {
                            line += header[i] + ",";
                        }
                    }
                    if (!representation.isEmpty()) {
                        line += representation + "_" + header[header.length - 1];
                    } else {
                        line += header[header.length - 1];
                    }
                    bw.write(line + "\n");
                }
            /*Chain processing*/
                try {
                    List<PDBProtein> strandList = PDBTool.getStrandListAccordingtoAtomType(inputFile, new AllAtomFilter());
                    // A file with several strands gives one row per strand, labelled with its
                    // first strand name; a single strand gives an unsuffixed row; an empty list
                    // throws from get(0) and is recorded below.
                    if (strandList.size()>1)
                      for (PDBProtein strand : strandList) {
                        computeDescriptors(strand, bw, inputFile, strand.getStrandNames().get(0));
                      }else{computeDescriptors(strandList.get(0), bw, inputFile,"");}
                } catch (Exception e) {
                    // The error is tied to this input file and the loop continues with the next
                    // file.
                    exceptionList.add(new ExceptionInfo(e, inputFile));
                }

                prog++;
                setProgress(prog * 100 / totalMol);
                if (isCancelled()) {
                    bw.close();
                    return null;
                }

            }
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
            exceptionList.add(new ExceptionInfo(e, outputFile));
            bw.close();
        }
        return null;
    }
    
    void computeDescriptors(PDBProtein protein, BufferedWriter bw, File inputFile,String strand) throws IOException {
        // A fresh descriptor for each call keeps one strand's results out of the next one.
        dmd = new DistanceMomentsDescriptor();
        dmd.calculate(protein);
        // The row label is the file name, plus "_" and the strand name when one is given.
        String line = inputFile.getName();
        if (!strand.isEmpty())
          line += "_" + strand;
        line += ",";
        // The values are comma-joined in the same order as the header names.
        int n = dmd.getResult().length();
        for (int i = 0; i < n - 1; i++) {
            line += dmd.getResult().get(i) + ",";
        }
        line += dmd.getResult().get(n - 1);
        bw.write(line + "\n");
    }
}
