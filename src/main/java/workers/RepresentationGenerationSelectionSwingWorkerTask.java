/*
 * Decodes configuration codes into representation settings, builds a representation of every input
 * protein under every configuration, and hands each protein's group of representations to a
 * SimilaritySearch ranker. The ranker can then export GraphML graphs, and the representations it
 * recovers are written to the output file as plain text or XML. The constructor only unpacks the
 * params array. doInBackground runs in a fixed order: decode the settings, size and configure the
 * ranker, process the proteins by task type, export graphs, then write the output. The settings
 * map is shared with the caller and is refilled on each run.
 */
package workers;

import aggregation.AggregationOperatorType;

import dataset.FastaTool;
import dataset.PDBTool;

import exceptions.ExceptionInfo;

import io.FastaReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.sequence.io.ProteinSequenceCreator;
import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IChemFile;

import representations.Representation;
import representations.RepresentationConfiguration;
import representations.RepresentationFactory;
import representations.RepresentationHeading;
import representations.selection.FusionRuleType;
import representations.selection.OutputType;
import representations.selection.ProteinModel;
import representations.selection.RankItem;
import representations.selection.SimilarityMeasureType;
import representations.selection.SimilaritySearch;
import representations.selection.SimilarityThresholdModeType;

import statistics.Tools;

import brinevan.camps.mulims.pdbfilter.CAAtomFilter;
import brinevan.camps.mulims.pdbfilter.PDBFilter;
import brinevan.camps.mulims.protein.PDBProtein;

public class RepresentationGenerationSelectionSwingWorkerTask extends GAPSSSwingWorker {
    //Components of the configuration

    private final TaskType taskType;
    /**
     * Configuration codes to decode; a code that the heading cannot decode is reported as an
     * exception and skipped.
     */
    private final Set<String> uniqueConfigurations;
    /**
     * Cleared and refilled from uniqueConfigurations at the start of each run; its values, in
     * HashMap iteration order, drive every configuration loop.
     */
    private final HashMap<String, RepresentationConfiguration> settings;
    private final RepresentationHeading heading;

    private final OutputType outputType;
    //Similarity search
    private final SimilarityMeasureType simType;
    private final float similarityThreshold;
    private final float recoveryThreshold;
    private final FusionRuleType fusionRuleType;
    private final AggregationOperatorType aggregationOperatorType;
    private final boolean useNativePDB;
    private final boolean showReport;
    private final boolean exportGraphML;
    private final float similarityThreshold2GraphML;
    private final SimilarityThresholdModeType similarityThresholdModeType;
    /**
     * Decimal places used to round GraphML step thresholds so that repeated float addition keeps
     * values and file names exact, e.g. 0.1 + 0.2 gives 0.3.
     */
    private final int PLACES = 3;

    /**
     * params is positional: indexes 0 to 14 must hold these exact types, or the casts throw
     * ClassCastException; a null Float or Boolean throws NullPointerException on unboxing.
     */
    public RepresentationGenerationSelectionSwingWorkerTask(File[] inputFiles,
                                                            File outputFile,
                                                            Object[] params) {
        super(inputFiles, outputFile);
        taskType = (TaskType) params[0];

        uniqueConfigurations = (Set<String>) params[1];
        heading = (RepresentationHeading) params[2];
        settings = (HashMap<String, RepresentationConfiguration>) params[3];
        outputType = (OutputType) params[4];
        simType = (SimilarityMeasureType) params[5];
        similarityThreshold = (Float) params[6];
        fusionRuleType = (FusionRuleType) params[7];
        recoveryThreshold = (Float) params[8];
        aggregationOperatorType = (AggregationOperatorType) params[9];
        useNativePDB = (Boolean) params[10];
        showReport = (Boolean) params[11];
        exportGraphML = (Boolean) params[12];
        similarityThreshold2GraphML = (Float) params[13];
        similarityThresholdModeType = (SimilarityThresholdModeType) params[14];


    }


    /**
     * Progress is reported only as 0 at the start and 100 at the end; errors go to exceptionList
     * rather than being thrown, except those raised before the output step.
     */
    @Override
    protected Void doInBackground() throws Exception {
        setProgress(0);
        int prog = 0;
        int totalMol = (inputFiles != null) ? inputFiles.length : 0;

        // Clearing first means the map holds only configurations decoded from the current codes.
        settings.clear();
        for (String configurationCode : uniqueConfigurations) {
            RepresentationConfiguration config = heading.decode(configurationCode);
            if (config != null) {
                settings.put(configurationCode, heading.decode(configurationCode));
            } else {
                exceptionList.add(new ExceptionInfo(new Exception("The string " + configurationCode + " is not an allowed configuration"), null));
            }
        }

        Collection<RepresentationConfiguration> configuration_list = settings.values();
        // Starts at one protein per file; for FASTA input each file adds its sequence count minus
        // one. Two files with 3 and 5 sequences give 2 + 2 + 4 = 8 proteins.
        int proteins = totalMol; // a PDB file is one protein, a FASTA sequence is one protein
        for (int i = 0; taskType == TaskType.FASTAX2PDB && i < inputFiles.length; i++) {
            proteins += FastaReader.getProteinSequences(inputFiles[i]).size() - 1;
        }
        // The ranker is sized by the number of configurations and the number of proteins counted
        // above.
        SimilaritySearch ranker = new SimilaritySearch(configuration_list.size(), proteins);
        ranker.setSimilarityMeasureType(simType);
        ranker.setSimilaritythreshold(similarityThreshold);
        ranker.setRankType(fusionRuleType);
        ranker.setRecoveryThreshold(recoveryThreshold);
        ranker.setAggregationOperatorType(aggregationOperatorType);
        // Directory of the output file, with a trailing separator.
        ranker.setPath(outputFile.getParentFile().getPath() + File.separatorChar);
        ranker.setUseNativePDB(useNativePDB);
        ranker.setShowReport(showReport);
        ranker.setExportGraphML(exportGraphML);

        // Protein index passed to processProtein; it increases once per protein across all files,
        // matching the count given to the ranker.
        int indice = 0;
        switch (taskType) {
            case FASTAX2PDB:

                for (File inputfile : inputFiles) {
                    if (!isCancelled()) {
                        FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
                                inputfile,
                                new GenericFastaHeaderParser<>(),
                                new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()));

                        LinkedHashMap<String, ProteinSequence> proteinProxySequences;

                        // Read the sequences one at a time
                        try {
                            // Reads one FASTA record at a time; a null result marks the end of the
                            // file.
                            proteinProxySequences = fastaReader.process(1);
                            while (proteinProxySequences != null && !isCancelled()) {
                                List<ProteinModel> representation_list = new LinkedList<>();
                                Collection<ProteinSequence> proteinSequences = proteinProxySequences.values();
                                Representation representation;
                                // Restarts for each protein and counts that protein's
                                // representations in configuration order; with one record per
                                // read, it equals the configuration's position.
                                int index = 0;
                                for (RepresentationConfiguration configuration : configuration_list) {
                                    representation = RepresentationFactory.getRepresentation(configuration);

                                    String representationString = heading.encode(configuration);
                                    for (ProteinSequence ps : proteinSequences) {
                                        // The sequence is first turned into a PDB model, which the
                                        // configured representation then transforms.
                                        PDBProtein result = (PDBProtein) representation.getRepresentation(FastaTool.fasta2PDB(ps));

                                        ProteinModel pm = new ProteinModel(result, simType);
                                        pm.setHeading(representationString);
                                        representation_list.add(pm);
                                        ranker.addRepresentation(representationString, index++);
                                    }
                                }
                                // All representations of this one sequence are ranked together
                                // under its protein index.
                                ranker.processProtein(indice++, representation_list);
                                proteinProxySequences = fastaReader.process(1);
                            }
                        } finally {
                            // Closes the reader even when the loop ends by cancellation or an
                            // exception.
                            fastaReader.close();
                        }

                    }
                }
                break;
            case PDB2PDB:
                for (File inputfile : inputFiles) {
                    if (!isCancelled()) {

                        List<ProteinModel> reps = new LinkedList<>();
                        IChemFile chemFile = PDBFilter.readChemFile(inputfile);
                        // Model 0 is kept as the native structure, titled with the chem file ID.
                        PDBProtein nativePDB = PDBFilter.getModel(chemFile, 0);
                        nativePDB.setProperty(CDKConstants.TITLE, chemFile.getID());
                        Representation representation;

                        int index = 0;
                        // The CA-atom strands are fused into one protein, so each configuration
                        // yields exactly one representation per file.
                        List<PDBProtein> strandList = Collections.singletonList(PDBTool.fuseStrandList(PDBTool.getStrandListAccordingtoAtomType(inputfile, new CAAtomFilter())));
                        for (RepresentationConfiguration configuration : configuration_list) {
                            representation = RepresentationFactory.getRepresentation(configuration);

                            String representationString = heading.encode(configuration);
                            for (PDBProtein pdbProtein : strandList) {
                                PDBProtein result = (PDBProtein) representation.getRepresentation(pdbProtein);
                                // Copies the file ID so each representation can be traced to its
                                // source.
                                result.setProperty(CDKConstants.TITLE, chemFile.getID());


                                ProteinModel pm = new ProteinModel(result, simType);
                                pm.setHeading(representationString);
                                ranker.addRepresentation(representationString, index++);
                                reps.add(pm);


                            }

                        }
                        // With useNativePDB set, the native model is also passed to the ranker
                        // along with the representations.
                        if (!this.useNativePDB) {
                            ranker.processProtein(indice++, reps);
                        } else {
                            ranker.processProtein(indice++, reps, new ProteinModel(nativePDB, simType));
                        }
                    }
                }
                break;
        }

        if (exportGraphML) {
            if (similarityThresholdModeType.equals(SimilarityThresholdModeType.SINGLE)) {
                // SINGLE mode writes one graph at the given threshold, named
                // "<mode>-<threshold>-graph.graphml" in the output directory.
                ranker.generateGraphML(similarityThreshold2GraphML, new File(outputFile.getParent(), similarityThresholdModeType + "-" + similarityThreshold2GraphML + "-graph.graphml"));
            }
            if (similarityThresholdModeType.equals(SimilarityThresholdModeType.STEP)) {
                // STEP mode uses the value as a step size and writes one graph per multiple below
                // 1; a step of 0.25 gives graphs at 0.25, 0.5 and 0.75 and stops at 1.0.
                float value = Tools.round(similarityThreshold2GraphML, PLACES);
                while (value < 1) {

                    ranker.generateGraphML(value, new File(outputFile.getParent(), similarityThresholdModeType + "-" + value + "-graph.graphml"));
                    value += similarityThreshold2GraphML;
                    value = Tools.round(value, PLACES);
                }
            }


        }

        // The ranker's recovered ranked list drives both output formats.
        List<RankItem> bestRepresentations = ranker.recoverRepresentations();


        //Write to the output file

        try (BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile))) {


            if (outputType == OutputType.PLAIN_TXT) {
                for (RankItem bestRepresentation : bestRepresentations) {
                    // One recovered representation ID per line.
                    bw.write(bestRepresentation.getId() + "\n");

                }
            } else if (outputType == OutputType.XML) {
                Element root = new Element("pseudofolding_project");

                Element representations = new Element("representations");
                for (RankItem bestRepresentation : bestRepresentations) {
                    // Each ID becomes an element name; if an ID is not a legal XML name, XOM
                    // throws, and the outer catch records the error.
                    representations.appendChild(new Element(bestRepresentation.getId()));
                }
                root.appendChild(representations);


                Document doc = new Document(root);


                // The XML document is written through a second stream opened on the same path as
                // the writer above.
                try (FileOutputStream xmlStream = new FileOutputStream(outputFile.getPath())) {
                    // ISO-8859-1 encoding, four-space indent and lines of at most 128 characters.
                    Serializer serializer = new Serializer(xmlStream, "ISO-8859-1");
                    serializer.setIndent(4);
                    serializer.setMaxLength(128);
                    serializer.write(doc);
                    serializer.flush();
                } catch (UnsupportedEncodingException e1) {
                    // Serialization errors are recorded without a file, so the task still
                    // completes.
                    exceptionList.add(new ExceptionInfo(new Exception("Error in serialization of XML document"), null));

                } catch (FileNotFoundException ex) {
                    exceptionList.add(new ExceptionInfo(new Exception("Error opening the file to save the selected settings"), null));

                } catch (IOException ex) {
                    exceptionList.add(new ExceptionInfo(new Exception("Error when writing XML document"), null));

                }

            }
        } catch (Exception e) {
            // Any other output failure is printed and recorded against the output file; progress
            // still reaches 100.
            e.printStackTrace();
            exceptionList.add(new ExceptionInfo(e, outputFile));
        }
        setProgress(100);
        return null;
    }

    /**
     * Replaces the inherited list that collects this task's errors.
     */
    public void setExceptionList(List<ExceptionInfo> exceptionList) {
        this.exceptionList = exceptionList;
    }
}
