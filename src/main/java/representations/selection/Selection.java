/*
 * Base for ranking representations of the same set of decoys. A subclass is built either from
 * directories, one per representation, or from a ready map; in the first case each directory's
 * files are read into a protein array keyed by the directory name. select then ranks the map's
 * keys. Problems found while loading are collected as ExceptionInfo entries instead of stopping
 * the load, so callers should read getExceptionList after construction.
 */
package representations.selection;

import cli.GAPSS_CLI;

import exceptions.ExceptionInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IChemFile;

import representations.RepresentationHeading;

import brinevan.camps.mulims.pdbfilter.PDBFilter;
import brinevan.camps.mulims.protein.PDBProtein;

public abstract class Selection {

    protected RepresentationHeading heading = new RepresentationHeading();
    /**
     * Maps a directory name to its proteins; index k in every array is meant to be the same decoy,
     * which fillRepresentations checks by file name.
     */
    protected HashMap<String, PDBProtein[]> representationMap = new HashMap<>();
    int totalFilesPerRepresentation;

    List<ExceptionInfo> exceptionList = new LinkedList<>();

    public Selection(File[] inputFiles, String ext, File outputFile) {
        fillRepresentations(inputFiles, ext);
    }

    public Selection(HashMap<String, PDBProtein[]> representationMap, File outputFile) {
        // A null map leaves the map empty, so select yields an empty list.
        if (representationMap != null) {
            this.representationMap = representationMap;
        }
    }

    public List<ExceptionInfo> getExceptionList() {
        return exceptionList;
    }

    public void fillRepresentations(File inputDirectoryArray[], final String ext) {
        representationMap.clear();
        List<File[]> allFiles = new LinkedList<>();
        for (File file : inputDirectoryArray) {
            File[] fileArray = file.listFiles((File dir, String fileName) -> fileName.endsWith(ext));
            Arrays.sort(fileArray); // the same index is the same decoy in every representation
            PDBProtein[] proteinArray = new PDBProtein[fileArray.length];
            String name = file.getName();
            // Only directory names that heading.decode accepts become representations; the others
            // are skipped with a recorded error.
            if (heading.decode(name) != null) {
                for (int i = 0; i < fileArray.length; i++) {
                    IChemFile chemFile = PDBFilter.readChemFile(fileArray[i]);
                    // Only model 0 of each file is kept, and its title is set to the chem file's
                    // ID.
                    PDBProtein prot = PDBFilter.getModel(chemFile, 0);
                    prot.setProperty(CDKConstants.TITLE, chemFile.getID());
                    proteinArray[i] = prot;
                }
                representationMap.put(name, proteinArray);
                allFiles.add(fileArray);
            } else {
                exceptionList.add(new ExceptionInfo(new Exception("Folder " + name + " was excluded cause it is not an allowed representation"), null));
            }
        }
        /**
         * Checking that all representations hold the same number of files
         */
        HashSet<Integer> set = new HashSet<>();
        for (Map.Entry<String, PDBProtein[]> entry : representationMap.entrySet()) {
            PDBProtein[] value = entry.getValue();
            set.add(value.length);
            // Reports one error at the first size that differs from an earlier one, then stops
            // checking.
            if (set.size() > 1) {
                exceptionList.add(new ExceptionInfo(new Exception("The number of files within representations differ"), null));
                break;
            }
        }
        for (int i = 0; i < allFiles.size(); i++) {
            File[] f1 = allFiles.get(i);
            for (int j = i + 1; j < allFiles.size(); j++) {
                File[] f2 = allFiles.get(j);
                int size = Math.min(f1.length, f2.length);
                // Compares names index by index up to the shorter array and adds one error per
                // mismatch; for example, a.pdbx against b.pdbx at index 0 records one entry.
                for (int k = 0; k < size; k++) {
                    if (!f1[k].getName().equals(f2[k].getName())) {
                        exceptionList.add(new ExceptionInfo(new Exception("The name of files within representations" + f1[k].getParent() + "&" + f2[k] + " differ"), null));
                    }
                }
            }
        }
    }

    /**
     * Get all i-th decoys from a row of decoys across representations
     *
     * @param pos
     * @return
     */
    public PDBProtein[] getIthFileArrayAcrossRepresentations(int pos) {
        // Holds one protein per representation, in the map's iteration order; pos must be a valid
        // index in every array.
        PDBProtein[] proteinList = new PDBProtein[representationMap.size()];
        int i = 0;
        for (Map.Entry<String, PDBProtein[]> entry : representationMap.entrySet()) {
            PDBProtein[] value = entry.getValue();
            proteinList[i++] = value[pos];
        }
        return proteinList;
    }

    /**
     * Return a list of representations, one by cluster, all inside the same
     * structural cluster
     *
     * @return
     */
    public abstract List<RankItem> select();

    public static void main(String[] args) {
        // Runs dispersion selection on the subdirectories of reps in the working directory,
        // reading files that end in pdbx.
        File root = new File(System.getProperty("user.dir"));
        File rep = new File(root, "reps");
        File dirs[] = GAPSS_CLI.getDirectories(rep);
        new DispersionSelection(dirs, "pdbx", rep).select();
    }
}
