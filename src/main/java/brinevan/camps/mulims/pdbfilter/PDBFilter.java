package brinevan.camps.mulims.pdbfilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.AtomRef;
import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.ChemFile;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IChemFile;
import org.openscience.cdk.io.PDBReader;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;

import brinevan.camps.mulims.io.PDBWriter;
import brinevan.camps.mulims.protein.PDBProtein;
import brinevan.camps.mulims.protein.PDBStructure;
import brinevan.camps.mulims.protein.SSBond;
import util.GUIUtil;

/**
 * Reads PDB files. CDK's PDBReader reads the models and their atoms; what it drops (the id code of the HEADER, the
 * SSBOND records and the HELIX, SHEET and TURN records) is read from their fixed columns here.
 */
public class PDBFilter {

    private static final String SS_BONDS = "SSBonds";
    private static final String SECONDARY_STRUCTURES = "SecondaryStructures";

    public PDBFilter() {
    }

    /**
     * Reads a PDB file; its id is the id code of its HEADER, else the file name without extension. A file that can't
     * be read gives an empty chem file.
     */
    public static IChemFile readChemFile(File file) {
        try {
            return read(file);
        } catch (IOException | CDKException ex) {
            Logger.getLogger(PDBFilter.class.getName()).log(Level.SEVERE, file.getPath(), ex);
            return new ChemFile();
        }
    }

    private static IChemFile read(File file) throws IOException, CDKException {
        IChemFile chemFile;
        try (InputStream in = new FileInputStream(file)) {
            chemFile = new PDBReader(in).read(new ChemFile());
        }
        String id = getIdCode(file);
        chemFile.setID(id.isEmpty() ? GUIUtil.getFileNameWitoutExtension(file) : id);
        List<SSBond> ssBonds = new ArrayList<>();
        List<PDBStructure> structures = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
            if (line.startsWith("SSBOND")) {
                ssBonds.add(new SSBond(line.substring(15, 16), number(line, 17), line.substring(29, 30), number(line, 31)));
            } else if (line.startsWith("HELIX")) {
                structures.add(getStructure(PDBStructure.HELIX, line, 19, 31));
            } else if (line.startsWith("SHEET")) {
                structures.add(getStructure(PDBStructure.SHEET, line, 21, 32));
            } else if (line.startsWith("TURN")) {
                structures.add(getStructure(PDBStructure.TURN, line, 19, 30));
            }
        }
        chemFile.setProperty(SS_BONDS, ssBonds);
        chemFile.setProperty(SECONDARY_STRUCTURES, structures);
        return chemFile;
    }

    /**
     * The id code of the file's HEADER record (columns 63-66), "" when it has none.
     */
    static String getIdCode(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
            if (line.startsWith("HEADER") && line.length() > 62) {
                return line.substring(62, Math.min(66, line.length())).trim();
            }
        }
        return "";
    }

    /**
     * A HELIX, SHEET or TURN record: the chain of each end at the given column (0-based), its residue number in the
     * four columns after it (HELIX and TURN leave one blank column between them).
     */
    private static PDBStructure getStructure(String type, String line, int startChain, int endChain) {
        int gap = type.equals(PDBStructure.HELIX) ? 2 : 1;
        PDBStructure structure = new PDBStructure();
        structure.setStructureType(type);
        structure.setStartChainID(line.charAt(startChain));
        structure.setStartSequenceNumber(number(line, startChain + gap));
        structure.setEndChainID(line.charAt(endChain));
        structure.setEndSequenceNumber(number(line, endChain + gap));
        return structure;
    }

    private static int number(String line, int column) {
        return Integer.parseInt(line.substring(column, column + 4).trim());
    }

    /**
     * The model at the given index, as a protein of monomers (residues) with the file's SS bonds and secondary
     * structures; its title is the id of the file.
     */
    public static PDBProtein getModel(IChemFile chemFile, int index) {
        IAtomContainer container = chemFile.getChemSequence(0).getChemModel(index).getMoleculeSet().getAtomContainer(0);
        PDBProtein protein = new PDBProtein();
        PDBMonomer monomer = null;
        for (IAtom iAtom : container.atoms()) {
            PDBAtom atom = (PDBAtom) AtomRef.deref(iAtom);
            if (monomer == null || !Objects.equals(monomer.getChainID(), atom.getChainID())
                    || !Objects.equals(monomer.getResSeq(), atom.getResSeq())
                    || !Objects.equals(monomer.getICode(), atom.getICode())) {
                monomer = newMonomer(atom);
            }
            protein.addAtom(atom, monomer);
        }
        protein.setProperty(CDKConstants.TITLE, chemFile.getID());
        List<SSBond> ssBonds = chemFile.getProperty(SS_BONDS);
        List<PDBStructure> structures = chemFile.getProperty(SECONDARY_STRUCTURES);
        protein.getSsBonds().addAll(ssBonds);
        protein.getSecondaryStructures().addAll(structures);
        return protein;
    }

    private static PDBMonomer newMonomer(PDBAtom atom) {
        PDBMonomer monomer = new PDBMonomer();
        monomer.setMonomerType(atom.getResName());
        monomer.setMonomerName(atom.getResName() + atom.getResSeq());
        monomer.setResSeq(atom.getResSeq());
        monomer.setICode(atom.getICode());
        monomer.setChainID(atom.getChainID());
        return monomer;
    }

    /**
     * A new protein holding the atoms of the given strands that the filter keeps, with the title, SS bonds and
     * secondary structures of the protein.
     */
    public PDBProtein filterByStrands(PDBProtein protein, List<String> strands, IPDBAtomFilter filter) {
        PDBProtein result = new PDBProtein();
        for (PDBMonomer monomer : protein.getMonomers()) {
            if (strands.contains(monomer.getChainID())) {
                PDBMonomer copy = null;
                for (IAtom iAtom : monomer.atoms()) {
                    PDBAtom atom = (PDBAtom) iAtom;
                    if (filter.accept(atom)) {
                        copy = copy == null ? newMonomer(atom) : copy;
                        result.addAtom(atom, copy);
                    }
                }
            }
        }
        result.setProperty(CDKConstants.TITLE, protein.getProperty(CDKConstants.TITLE));
        result.getSsBonds().addAll(protein.getSsBonds());
        result.getSecondaryStructures().addAll(protein.getSecondaryStructures());
        return result;
    }

    /**
     * The configuration that reads every strand of the file's first model; a file that can't be read throws an
     * IllegalArgumentException that holds the read error.
     */
    public ReadConfiguration getFileReadConfiguration(File file) {
        ReadConfiguration configuration = new ReadConfiguration();
        try {
            configuration.setStrands(getModel(read(file), 0).getStrandNames());
        } catch (IOException | CDKException ex) {
            throw new IllegalArgumentException(ex);
        }
        return configuration;
    }

    /**
     * The first model of the file, reduced to the configured strands and atoms.
     */
    public PDBProtein getFilteredPDBBM(File file, ReadConfiguration configuration) throws IOException, CDKException {
        return filterByStrands(getModel(read(file), 0), configuration.getStrands(), configuration.getAtomFilter());
    }

    /**
     * The representation code that PDBWriter recorded in the file, "" when it holds none.
     */
    public static String getFlexibleAminoAcidRepresentation(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
            if (line.startsWith(PDBWriter.REPRESENTATION_REMARK)) {
                return line.substring(PDBWriter.REPRESENTATION_REMARK.length()).trim();
            }
        }
        return "";
    }
}
