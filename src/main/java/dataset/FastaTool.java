package dataset;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.structure.AminoAcid;
import org.biojava.nbio.structure.Chain;
import org.biojava.nbio.structure.Group;
import org.biojava.nbio.structure.GroupType;
import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.io.FileParsingParameters;
import org.biojava.nbio.structure.io.PDBFileParser;
import org.biojava.nbio.structure.io.mmcif.ChemCompGroupFactory;
import org.biojava.nbio.structure.io.mmcif.ReducedChemCompProvider;
import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import alphabets.AlphabetTool;
import alphabets.AlphabetType;

import brinevan.camps.mulims.protein.PDBProtein;

import util.GUIUtil;

/**
 * Tools for fasta sequences: classification of the symbols of a sequence and
 * conversion of sequences and PDB chains into proteins of one atom per residue.
 *
 * Symbols (upper or lower case): natural = the 20 standard one-letter codes;
 * ASX = B; GLX = Z; IJX = J; ambiguous = X; translation stop = *; gap = -.
 * The most frequent amino acid of a sequence is the natural residue occurring
 * most often (ties go to the one found first); "" when there is none.
 * Standard residues of a PDB structure are those named by one of the 20
 * three-letter codes of AlphabetTool (KL20).
 */
public class FastaTool {

    private static final String NATURAL = "ACDEFGHIKLMNPQRSTVWY";

    public static boolean isNaturalAminoacid(String symbol) {
        return symbol.length() == 1 && NATURAL.contains(symbol.toUpperCase());
    }

    public static boolean isASX(String symbol) {
        return symbol.equalsIgnoreCase("B");
    }

    public static boolean isGLX(String symbol) {
        return symbol.equalsIgnoreCase("Z");
    }

    public static boolean isIJX(String symbol) {
        return symbol.equalsIgnoreCase("J");
    }

    public static boolean isAmbiguous(String symbol) {
        return symbol.equalsIgnoreCase("X");
    }

    public static boolean isTraductionStop(String symbol) {
        return symbol.equals("*");
    }

    public static boolean isGap(String symbol) {
        return symbol.equals("-");
    }

    /**
     * Replaces every match of the regular expression oldPattern in the
     * sequence; a null newPattern removes them.
     */
    public static String replaceAllOcurrences(String seq, String oldPattern, String newPattern) {
        return seq.replaceAll(oldPattern, newPattern == null ? "" : newPattern);
    }

    public static String getMostFrequentAminoAcid(String seq) {
        String upper = seq.toUpperCase();
        int[] counts = new int[NATURAL.length()];
        for (int i = 0; i < upper.length(); i++) {
            int index = NATURAL.indexOf(upper.charAt(i));
            if (index >= 0) {
                counts[index]++;
            }
        }
        String mode = "";
        int max = 0;
        for (int i = 0; i < upper.length(); i++) {
            int index = NATURAL.indexOf(upper.charAt(i));
            if (index >= 0 && counts[index] > max) {
                max = counts[index];
                mode = String.valueOf(upper.charAt(i));
            }
        }
        return mode;
    }

    /**
     * Builds a protein with one atom per residue of the sequence, named by the
     * residue's upper-case three-letter code, titled with the original header.
     */
    public static PDBProtein fasta2PDB(ProteinSequence proteinSequence) {
        PDBProtein oBP = new PDBProtein();
        int i = 0;
        for (AminoAcidCompound aminoAcidCompound : proteinSequence.getAsList()) {
            PDBAtom atom = new PDBAtom("C");
            atom.setAltLoc(aminoAcidCompound.getShortName());
            atom.setResSeq("" + i);
            atom.setName(atom.getResSeq() + "C");
            atom.setResName(aminoAcidCompound.getLongName().toUpperCase());
            PDBMonomer monomer = new PDBMonomer();
            monomer.setMonomerType(atom.getResName());
            monomer.setMonomerName(i + atom.getResName());
            monomer.setResSeq(atom.getResSeq());
            oBP.addAtom(atom, monomer);
            i++;
        }
        oBP.setProperty(CDKConstants.TITLE, proteinSequence.getOriginalHeader());
        return oBP;
    }

    /**
     * Reduces a PDB model to one bead per standard residue (monomer): its CA
     * atom, or its first atom when it has none. HETATM records and residues not named by one
     * of the 20 standard codes (water, ligands, modified residues) are skipped.
     */
    public static PDBProtein PDB2PDB(PDBProtein protein) {
        List<String> standard = new LinkedList<>();
        for (String[] group : AlphabetTool.getGroups(AlphabetType.KL20)) {
            standard.add(group[0]);
        }
        PDBProtein result = new PDBProtein();
        for (PDBMonomer residue : protein.getMonomers()) {
            PDBAtom atom = (PDBAtom) residue.getFirstAtom();
            if (Boolean.TRUE.equals(atom.getHetAtom()) || !standard.contains(atom.getResName())) {
                continue;
            }
            for (IAtom other : residue.atoms()) {
                atom = "CA".equals(((PDBAtom) other).getName()) ? (PDBAtom) other : atom;
            }
            PDBAtom bead = new PDBAtom(atom.getSymbol());
            bead.setName(atom.getName());
            bead.setSerial(atom.getSerial());
            bead.setResName(atom.getResName());
            bead.setResSeq(atom.getResSeq());
            bead.setChainID(atom.getChainID());
            bead.setPoint3d(atom.getPoint3d());
            PDBMonomer monomer = new PDBMonomer();
            monomer.setMonomerType(bead.getResName());
            monomer.setMonomerName(bead.getResSeq() + bead.getResName());
            monomer.setResSeq(bead.getResSeq());
            monomer.setChainID(bead.getChainID());
            result.addAtom(bead, monomer);
        }
        result.setProperty(CDKConstants.TITLE, protein.getProperty(CDKConstants.TITLE));
        result.setProperty("chainID", protein.getProperty("chainID"));
        return result;
    }

    /**
     * Reads the amino acid chains of the first model of a PDB file as proteins
     * of one atom per standard residue (see fasta2PDB). Each protein carries
     * the property "chainID": the chain name, or "" when the file has a single
     * chain, and is titled with the file name (plus "_" and the chain name).
     */
    public static List<PDBProtein> pdb2ProteinSequences(File pdbFile) throws Exception {
        ChemCompGroupFactory.setChemCompProvider(new ReducedChemCompProvider());
        PDBFileParser pdbparser = new PDBFileParser();
        FileParsingParameters params = new FileParsingParameters();
        params.setAlignSeqRes(false);
        pdbparser.setFileParsingParameters(params);
        Structure structure;
        try (InputStream is = new FileInputStream(pdbFile)) {
            structure = pdbparser.parsePDBFile(is);
        }
        String name = GUIUtil.getFileNameWitoutExtension(pdbFile);
        int chainCount = FormatConverter.getChainCount(structure.getChains());
        List<PDBProtein> proteins = new LinkedList<>();
        for (Chain c : structure.getChains()) {
            StringBuilder sb = new StringBuilder();
            for (Group group : c.getAtomGroups(GroupType.AMINOACID)) {
                String symbol = String.valueOf(((AminoAcid) group).getAminoType());
                if (isNaturalAminoacid(symbol)) {
                    sb.append(symbol);
                }
            }
            if (sb.length() > 0) {
                String chainID = chainCount > 1 ? c.getName() : "";
                PDBProtein protein = fasta2PDB(new ProteinSequence(sb.toString()));
                protein.setProperty(CDKConstants.TITLE, chainID.isEmpty() ? name : name + "_" + chainID);
                protein.setProperty("chainID", chainID);
                proteins.add(protein);
            }
        }
        return proteins;
    }
}
