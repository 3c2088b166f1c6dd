package dataset;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IChemFile;

import brinevan.camps.mulims.pdbfilter.IPDBAtomFilter;
import brinevan.camps.mulims.pdbfilter.PDBFilter;
import brinevan.camps.mulims.protein.PDBProtein;

public class PDBTool {

    /**
     * Method used to get a list of PDB proteins, where each one corresponds to
     * a strand of the original PDB.
     *
     * @param inputFile PDB file to process.
     * @param filter Filter with the selected atoms.
     * @return List of PDB proteins, each one composed by the filtered atoms of
     * each strand from the input PDB.
     */
    public static List<PDBProtein> getStrandListAccordingtoAtomType(File inputFile, IPDBAtomFilter filter) {
        IChemFile chemFile = PDBFilter.readChemFile(inputFile);
        PDBProtein protein = PDBFilter.getModel(chemFile, 0);
        protein.setProperty(CDKConstants.TITLE, chemFile.getID());
        PDBFilter pdbFilter = new PDBFilter();
        List<String> strandNames = protein.getStrandNames();
        List<PDBProtein> strandList = new LinkedList<>();
        for (String strandName : strandNames) {
            List<String> currentChain = new LinkedList<>();
            currentChain.add(strandName);
            PDBProtein strand = pdbFilter.filterByStrands(protein, currentChain, filter);
            strand.setProperty(CDKConstants.TITLE, chemFile.getID());
            strand.getAllAtoms();
            strandList.add(strand);
        }
        return strandList;
    }

    /**
     * Method used to join the monomers from a list of strands into a single
     * PDB protein object.
     *
     * @param protList List of strands to join
     * @return A single protein object composed of the strands' monomers.
     */
    public static PDBProtein fuseStrandList(List<PDBProtein> protList) {
        PDBProtein protein = new PDBProtein();
        for (PDBProtein strand : protList) {
            protein.getMonomers().addAll(strand.getMonomers());
        }
        protein.getAllAtoms();
        protein.setProperty(CDKConstants.TITLE, protList.get(0).getProperty(CDKConstants.TITLE));
        return protein;
    }

}
