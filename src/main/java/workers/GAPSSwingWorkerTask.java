package workers;

import dataset.FastaChecker;
import dataset.FastaTool;
import dataset.IOConfiguration;

import exceptions.ExceptionInfo;

import io.FastaReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTextField;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.sequence.io.ProteinSequenceCreator;
import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.exception.CDKException;

import representations.Representation;
import representations.RepresentationConfiguration;
import representations.RepresentationFactory;
import representations.RepresentationHeading;

import brinevan.camps.mulims.io.PDBWriter;
import brinevan.camps.mulims.pdbfilter.AllAtomFilter;
import brinevan.camps.mulims.pdbfilter.PDBFilter;
import brinevan.camps.mulims.pdbfilter.ReadConfiguration;
import brinevan.camps.mulims.protein.PDBProtein;

import util.GUIUtil;

/**
 * This class encapsulates all the representations tasks, these tasks are: PDB
 * to PDBX, FASTA to FASTAX, FASTAX to PDB and PDB to PDB.
 *
 * @see TaskType
 *
 */
public class GAPSSwingWorkerTask extends GAPSSSwingWorker {

    /**
     * BufferedWriter to manage the code_conversion file, this file registers the
     * artificial pdb file, the source fasta file and the original header, using
     * the following format: artificial_pdb_file,source_fasta_file,original_header
     *
     */
    private BufferedWriter outputCodeBufferWriter;
    /**
     * This HashMap contains all the configurations specified for generate
     * new_codes.
     *
     */
    private final HashMap<String, RepresentationConfiguration> settings;
    /**
     * The RepresentationHeading is the mechanism for decode and encode the
     * configurations for the representations.
     *
     */
    private final RepresentationHeading heading;
    /**
     * Required to know if process a fasta must be done in order to check the
     * sequences.
     *
     * @see IOConfiguration
     */
    private final IOConfiguration config;
    /**
     * Indicates if generate a document to register source_file, original
     * sequence code and extracted protein code.
     *
     */
    private final boolean outputCodeConversion;
    /**
     * Required for indicate which task is required for running.
     *
     * @see TaskType
     */
    private final TaskType taskType;
    /**
     * Indicate which extension will be used for the extracted files generated.
     *
     */
    private final String extension;
    /**
     * The suffix (or comment) added to the extracted files generated.
     */
    private final String outputMethod;
    /**
     * JTextField that contains all the input files loaded.
     */
    private final JTextField tf_inputFiles;
    /**
     * The pdbfilter is configure only when the task to be perform is PDB to
     * PDBX Tool.
     *
     */
    private PDBFilter pdbFilter = null;

    /**
     * Constructor
     *
     * @param inputFiles input files
     * @param outputFile final files destination
     * @param params custom params, where these are: 0:TaskType, 1:settings,
     * 2:heading, 3:outputCodeConversion, 4:IOConfiguration,
     * 5:tf_inputFiles, 6:extension, 7:outputMethod and 8 (optional): PDB filter
     */
    public GAPSSwingWorkerTask(File inputFiles[], File outputFile, Object[] params) {
        super(inputFiles, outputFile);

        //loading parameters
        this.taskType = (TaskType) params[0];
        this.settings = (HashMap<String, RepresentationConfiguration>) params[1];
        this.heading = (RepresentationHeading) params[2];
        this.outputCodeConversion = (Boolean) params[3];
        this.config = (IOConfiguration) params[4];
        this.tf_inputFiles = (JTextField) params[5];
        this.extension = (String) params[6];
        this.outputMethod = (String) params[7];

        //configure PDB filter, this is not required for the other tasks
        if (params.length == 9) {
            this.pdbFilter = (PDBFilter) params[8];

        }
    }

    @Override
    public Void doInBackground() throws Exception {
        // some warning is exists with the input and output files, this worker does not process
        if (inputFiles == null) {
            exceptionList.add(new ExceptionInfo(new Exception("Input files are null"), null));
            return null;
        }

        if (outputFile == null) {
            exceptionList.add(new ExceptionInfo(new Exception("Output file is missing"), null));
            return null;
        }

        setProgress(0);
        int prog = 0;
        //total number of input files to process
        int totalMol = inputFiles != null ? inputFiles.length : 0;
        String outputFileNames = "";
        File out = null;
        if (outputCodeConversion) {
            /*
                The outputCodeBufferWriter is configured only when the code conversion
                file is requested. Entries are written only by the 'FASTAX to PDB' task.
             */
            outputCodeBufferWriter = new BufferedWriter(new FileWriter(new File(outputFile, "code_conversion.txt")));
            outputCodeBufferWriter.write("artificial pdb file,source fasta file,original header\n");
        }
        ArrayList<Representation> representations = null;
        Collection<RepresentationConfiguration> configuration_list = null;

        /*
            For the FASTAX to PDB and PDB to PDB tasks, a Representation is created
            for each configuration and tagged with its encoded code.
         */
        if (taskType == TaskType.FASTAX2PDB || taskType == TaskType.PDB2PDB) {
            configuration_list = settings.values();
            //initialize settings
            representations = new ArrayList<Representation>(settings.values().size());
            // the settings copied are configured
            for (RepresentationConfiguration configuration : configuration_list) {
                String representationCode = this.heading.encode(configuration);
                Representation representation = RepresentationFactory.getRepresentation(configuration);
                representation.setCode(representationCode);
                representations.add(representation);
            }
        }
        //loading input files for processed
        for (File inputFile : inputFiles) {
            int indexCode = 1; //the index of the sequence read from the FASTA file
            //the user can stop the task in execution time thus if this is required the returning must be successfully
            if (isCancelled()) {
                if (outputCodeBufferWriter != null) outputCodeBufferWriter.close();
                return null;
            }
            // check if the selected task is FASTA to FASTAX, if it is, the file is checked
            if (taskType == TaskType.FASTA2FASTAX) {
                boolean containValidSequences = true;
                out = new File(outputFile, "FastaX"); //asigning output folder
                out.mkdir(); //creating directory
                boolean fixHeader = !config.isExcludeSequencesWithWrongHeader();
                boolean excludeSeq = config.isExcludeSequencesWithSpecialSymbols();
                List<ExceptionInfo> list_exceptions = new LinkedList<ExceptionInfo>();
                try {
                    containValidSequences = new FastaChecker().processFastaFile(inputFile, out, extension, config.getSeqReps(), fixHeader, excludeSeq, list_exceptions);
                    exceptionList.addAll(list_exceptions);

                } catch (Exception e) {
                    handleException(e, inputFile);
                    containValidSequences = false;
                }
                //the valid fasta sequences are added to the outputFileNames variable
                if (containValidSequences) {
                    outputFileNames += GUIUtil.getFileNameWitoutExtension(inputFile) + extension + ";";
                }
            }
            // this task extracts each strand of the pdb file to its own file
            if (taskType == TaskType.PDB2PDBX) {
                out = new File(outputFile, "PDBX"); //asigning output folder
                out.mkdir();
                // the extracted pdb file names are added to the outputFileNames variable
                outputFileNames += processFile(inputFile, out);
            }
            // check if the selected task is FASTAX to PDB
            if (taskType == TaskType.FASTAX2PDB) {
                FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<ProteinSequence, AminoAcidCompound>(
                        inputFile, new GenericFastaHeaderParser<ProteinSequence, AminoAcidCompound>(),
                        new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()));
                try {
                    LinkedHashMap<String, ProteinSequence> proteinProxySequences = fastaReader.process(1);

                    while (proteinProxySequences != null) {
                        Collection<ProteinSequence> proteinSequences = proteinProxySequences.values();
                        for (int i = 0; i < representations.size(); i++) {
                            Representation representation = representations.get(i);
                            String representationCode = representation.getCode();
                            // create the output folder in the 'outputFile' directory for the code gathered
                            File outFolder = new File(outputFile, representationCode); //asigning output folder
                            outFolder.mkdir(); //creating directory
                            for (ProteinSequence ps : proteinSequences) {
                                try {
                                    // convert the fasta protein sequence in pdb instance
                                    PDBProtein result = (PDBProtein) representation.getRepresentation(FastaTool.fasta2PDB(ps));
                                    result.setProperty(CDKConstants.TITLE, "0000");
                                    String outFileName = GUIUtil.getFileNameWitoutExtension(inputFile) + "_" + indexCode + outputMethod;
                                    PDBWriter.writePDBPolymer(outFolder, result, outFileName, representationCode);

                                    if (outputCodeConversion) {
                                        outputCodeBufferWriter.write(outFileName + "," + inputFile.getPath() + "," + ps.getOriginalHeader() + "\n");
                                    }
                                } catch (Exception ex) {
                                    exceptionList.add(new ExceptionInfo(ex, inputFile));
                                }
                            }
                        }
                        proteinProxySequences = fastaReader.process(1);
                        indexCode++; //increase the index
                    }
                } finally {
                    fastaReader.close();
                }
            }
            // check the task selected is to transform pdb files in representation 
            if (taskType == TaskType.PDB2PDB) {
                List<PDBProtein> proteins = FastaTool.pdb2ProteinSequences(inputFile);
                for (int i = 0; i < representations.size(); i++) {

                    try {
                        Representation representation = representations.get(i);
                        String representationCode = representation.getCode();
                        File outputDirectory = new File(outputFile, representationCode);
                        outputDirectory.mkdir();

                        for (PDBProtein templateProtein : proteins) {

                            PDBProtein result = (PDBProtein) representation.getRepresentation(templateProtein);
                            String chain = (String) result.getProperties().get("chainID");
                            if (!chain.isEmpty()) {
                                chain = "_" + chain;
                            }

                            String outFileName = GUIUtil.getFileNameWitoutExtension(inputFile) + chain + outputMethod;
                            PDBWriter.writePDBPolymer(outputDirectory, result, outFileName, representationCode);

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        exceptionList.add(new ExceptionInfo(ex, inputFile));
                    }
                }
            }
            prog++; //inscrementing progress
            setProgress(prog * 100 / totalMol); //setting the progress
        }
        //pasting directory and its fasta files or directory and pdb files
        if (out != null && !outputFileNames.isEmpty() && (taskType == TaskType.FASTA2FASTAX || taskType == TaskType.PDB2PDBX)) {
            tf_inputFiles.setText(out.getPath() + ";" + outputFileNames);
        }
        if (outputCodeBufferWriter != null) { //releasing resources
            this.outputCodeBufferWriter.close();
        }
        return null;
    }

    /**
     * This method genereate the extracted files.
     *
     * @param file the pdb input file
     * @param outputFolder the pdb output folder
     * @return the extracted file names generated for the PDB file entered
     */
    private String processFile(File file, File outputFolder) {
        String fileNames = "";
        String outName = GUIUtil.getFileNameWitoutExtension(file);
        ReadConfiguration currentConfiguration = this.pdbFilter.getFileReadConfiguration(file);
        currentConfiguration.setAtomFilter(new AllAtomFilter());
        List<String> strandList = new LinkedList<String>();
        strandList.addAll(currentConfiguration.getStrands());
        for (String strand : strandList) {
            List<String> auxList = new LinkedList<String>();
            auxList.add(strand);
            currentConfiguration.setStrands(auxList);
            PDBProtein protein;
            try {
                protein = this.pdbFilter.getFilteredPDBBM(file, currentConfiguration);
                if (protein.getAtomCount() > 0) {
                    String auxOutName = outName;
                    if (strandList.size() > 1) {
                        auxOutName += "_" + strand;
                    }
                    auxOutName += extension;
                    PDBWriter.writePDBPolymer(outputFolder, protein, auxOutName);
                    fileNames += auxOutName + ";";
                } else {
                    this.exceptionList.add(new ExceptionInfo(new Exception("WARNING: Zero atoms are available for the requested configuration " + file.getName()), file));
                }
            } catch (IOException | CDKException ex) {
                String msg = "";
                if (ex instanceof FileNotFoundException) {
                    msg = "The file: " + file.getName() + " was not found";
                } else if (ex instanceof IOException) {
                    msg = "An error I/O occurred processing the file: " + file.getName();
                } else if (ex instanceof CDKException) {
                    msg = "An error occurred reading the file: " + file.getName();
                } else {
                    msg = ex.getMessage();
                }
                this.exceptionList.add(new ExceptionInfo(new Exception(msg), file));
            }

        }
        return fileNames;
    }

}
