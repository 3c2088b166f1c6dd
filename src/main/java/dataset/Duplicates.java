/*
 * Finds and removes duplicate protein entries in FASTA and PDB files, matching either by record
 * key or accession identifier, or by amino-acid sequence. Every FASTA method streams records
 * through a FastaReader one record per batch and closes it in a finally block. Results are kept in
 * LinkedHashMaps or lists, so first-seen order is preserved and the first occurrence always wins.
 * The multi-file methods filter each file on its own with a getUniqueEntries helper, then check
 * each survivor against everything already kept from earlier files using containsID or
 * containsSequence. They record rejects in the caller's exception list and write one output per
 * input file into an RDI or RDS subfolder.
 */
package dataset;

import exceptions.ExceptionInfo;

import io.FastaReader;
import io.FastaWriter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.io.GenericFastaHeaderParser;
import org.biojava.nbio.core.sequence.io.ProteinSequenceCreator;
import org.openscience.cdk.CDKConstants;

import brinevan.camps.mulims.io.PDBWriter;
import brinevan.camps.mulims.pdbfilter.AllAtomFilter;
import brinevan.camps.mulims.pdbfilter.PDBDuplicateCheckerIdentifier;
import brinevan.camps.mulims.protein.PDBProtein;

public class Duplicates {
	/**
	 * Returns, in order of first appearance, each record key that occurs more than once, with all
	 * of its sequences in file order. For example, records A:MK, B:GG, A:MV yield {A=[MK, MV]}. An
	 * empty file gives an empty map.
	 */
	public static LinkedHashMap<String, List<String>> getDuplicatedByIDFromFastaFile(File fastaFile) throws Exception {
		LinkedHashMap<String, List<String>> idSequences = new LinkedHashMap<>();

		FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
				fastaFile,
				new GenericFastaHeaderParser(),
				new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()) );

		try {
			// Reading one record per batch means two records with the same key never share a batch
			// map, where the second would replace the first; null marks the end of input.
			LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);

			while (batch != null) {
				for (String key : batch.keySet()) {
					List<String> seqs;

					if (idSequences.containsKey(key) == false) {
						seqs = new LinkedList<>();
					} else {
						seqs = idSequences.get(key);
					}

					seqs.add(batch.get(key).getSequenceAsString());
					idSequences.put(key, seqs);
				}

				batch = fastaReader.process(1);
			}
		} finally {
			fastaReader.close();
		}

		LinkedHashMap<String, List<String>> duplicatedIDSequences = new LinkedHashMap<>();

		for (String key : idSequences.keySet()) {
			List<String> seqs = idSequences.get(key);

			// Keys seen only once are dropped here, so only repeated keys reach the result.
			if (seqs.size() > 1) {
				duplicatedIDSequences.put(key, seqs);
			}
		}

		return duplicatedIDSequences;
	}

	/**
	 * Mirror of the ID grouping, keyed by the exact sequence string. For example, records A:MK,
	 * B:MK, C:GG yield {MK=[A, B]}. Matching is plain string equality, so sequences differing only
	 * in letter case count as different.
	 */
	public static LinkedHashMap<String, List<String>> getDuplicatedBySequenceFastaFile(File fastaFile) throws Exception {
		LinkedHashMap<String, List<String>> sequenceID = new LinkedHashMap<>();

		FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
				fastaFile,
				new GenericFastaHeaderParser(),
				new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()) );

		try {
			LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);

			while (batch != null) {
				for (String key : batch.keySet()) {
					String sequence = batch.get(key).getSequenceAsString();

					List<String> ids;

					if (sequenceID.containsKey(sequence) == false) {
						ids = new LinkedList<>();
					} else {
						ids = sequenceID.get(sequence);
					}

					ids.add(key);
					sequenceID.put(sequence, ids);
				}

				batch = fastaReader.process(1);
			}
		} finally {
			fastaReader.close();
		}

		LinkedHashMap<String, List<String>> duplicatedSequenceID = new LinkedHashMap<>();

		for (String key : sequenceID.keySet()) {
			List<String> ids = sequenceID.get(key);

			if (ids.size() > 1) {
				duplicatedSequenceID.put(key, ids);
			}
		}

		return duplicatedSequenceID;
	}

	/**
	 * Keeps the first record for each key and silently drops later ones. It writes the survivors
	 * to a file named RDI_ plus the input name, so outputFolder must be a directory.
	 */
	public static void removeDuplicatedByIDFromFastaFile(File fastaFile, File outputFolder) throws Exception {
		LinkedHashMap<String, ProteinSequence> result = new LinkedHashMap<>();

		FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
				fastaFile,
				new GenericFastaHeaderParser(),
				new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()) );

		try {
			LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);

			while (batch != null) {
				for (Map.Entry<String, ProteinSequence> entry : batch.entrySet()) {
					String key = entry.getKey();
					ProteinSequence value = entry.getValue();

					if (result.containsKey(key) == false) {
						result.put(key, value);
					}
				}

				batch = fastaReader.process(1);
			}
		} finally {
			fastaReader.close();
		}

		FastaWriter.writeFasta(new File(outputFolder, "RDI_" + fastaFile.getName()), result.values());
	}

	/**
	 * Files are processed in array order, so an entry kept from an earlier file beats a later one
	 * with the same accession ID. Within a file, duplicates by record key are first removed
	 * without being logged. Only the cross-file check by accession ID adds to exceptionList.
	 */
	public static void removeDuplicatedIDsFromFastaFiles(File[] fastaFiles, File outputFolder, List<ExceptionInfo> exceptionList) throws Exception {
		LinkedHashMap<String, List<ProteinSequence>> result = new LinkedHashMap<>();

		for (File file : fastaFiles) {
			Collection<ProteinSequence> uniqueEntries = getUniqueEntriesFromID(file);

			for (ProteinSequence proteinSequence : uniqueEntries) {
				if (containsID(result.values(), proteinSequence) == false) {
					// A file's list is created only when its first entry is kept. A file whose
					// entries are all rejected gets no map entry and therefore no output file.
					if (result.get(file.getName()) == null)
						result.put(file.getName(), new LinkedList<>());

					result.get(file.getName()).add(proteinSequence);
				} else {
					// Rejections are recorded, not thrown, so exceptionList must be a mutable
					// list.
					exceptionList.add(new ExceptionInfo(new Exception("Protein " + proteinSequence.getAccession().getID() + " was excluded (CAUSE: duplicated ID)"), file));
				}
			}
		}

		for (Map.Entry<String, List<ProteinSequence>> entry : result.entrySet()) {
			String key = entry.getKey();
			List<ProteinSequence> value = entry.getValue();

			// mkdir runs on every iteration but has no effect after the first. If nothing was
			// kept, no RDI folder is created. Each output file reuses its input file's name.
			File out = new File(outputFolder, "RDI");
			out.mkdir();

			FastaWriter.writeFasta(new File(out, key), value);
		}
	}

	/**
	 * outputFile is used as the parent directory. The result is written as RDS_ plus the input
	 * name.
	 */
	public static void removeDuplicatedSequences(File multiFastaFile, File outputFile) throws Exception {
		Collection<ProteinSequence> result = getUniqueEntriesFromSequence(multiFastaFile);

		FastaWriter.writeFasta(new File(outputFile, "RDS_" + multiFastaFile.getName()), result);
	}

	/**
	 * Same flow as the ID variant, but entries are compared by sequence string. An entry whose
	 * sequence matches anything kept from an earlier file, or earlier in the same file, is logged
	 * and excluded.
	 */
	public static void removeDuplicatedSequencesFromFastaFiles(File[] multiFastaFileArray, File outputFile, List<ExceptionInfo> exceptionList) throws Exception {
		LinkedHashMap<String, List<ProteinSequence>> result = new LinkedHashMap<>();

		for (File file : multiFastaFileArray) {
			Collection<ProteinSequence> uniqueEntries = getUniqueEntriesFromSequence(file);

			for (ProteinSequence proteinSequence : uniqueEntries) {
				if (containsSequence(result.values(), proteinSequence) == false) {
					if (result.get(file.getName()) == null)
						result.put(file.getName(), new LinkedList<>());

					result.get(file.getName()).add(proteinSequence);
				} else {
					exceptionList.add(new ExceptionInfo(new Exception("Protein " + proteinSequence.getAccession().getID() + " (CAUSE: duplicated sequence)"), file));
				}
			}
		}

		for (Map.Entry<String, List<ProteinSequence>> entry : result.entrySet()) {
			String key = entry.getKey();
			List<ProteinSequence> value = entry.getValue();

			File out = new File(outputFile, "RDS");
			out.mkdir();

			FastaWriter.writeFasta(new File(out, key), value);
		}
	}

	/**
	 * Scans every kept entry linearly on each call, so the multi-file methods take time quadratic
	 * in the number of kept entries. Two entries match when their accession IDs are equal strings.
	 */
	public static boolean containsID(Collection<List<ProteinSequence>> keptLists, ProteinSequence ps2){
		Iterator<List<ProteinSequence>> it = keptLists.iterator();
		while(it.hasNext()){
			List<ProteinSequence> seqList = it.next();

			for (ProteinSequence ps1: seqList) {
				if(ps1.getAccession().getID().equals(ps2.getAccession().getID())) 
					return true;
			}
		}

		return false;
	}

	/**
	 * Same linear scan as containsID, comparing full sequence strings.
	 */
	public static boolean containsSequence(Collection<List<ProteinSequence>> keptLists, ProteinSequence protSeq) {
		Iterator<List<ProteinSequence>> it = keptLists.iterator();
		while(it.hasNext()){
			List<ProteinSequence> seqList = it.next();

			for (ProteinSequence proteinSequence : seqList) {
				if(proteinSequence.getSequenceAsString().equals(protSeq.getSequenceAsString())) 
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns the first record for each key, in file order. seenIds serves only as a membership
	 * set; its stored values are never read back.
	 */
	public static Collection<ProteinSequence> getUniqueEntriesFromID(File fastaFile) throws Exception {
		LinkedHashMap<String, ProteinSequence> seenIds = new LinkedHashMap<>();
		List<ProteinSequence> result = new LinkedList<>();

		FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
				fastaFile,
				new GenericFastaHeaderParser(),
				new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()) );

		try {
			LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);

			while (batch != null) {
				for (Map.Entry<String, ProteinSequence> entry : batch.entrySet()) {
					String key = entry.getKey();
					ProteinSequence value = entry.getValue();

					if (seenIds.containsKey(key) == false) {
						seenIds.put(key, value);
						result.add(value);
					}
				}

				batch = fastaReader.process(1);
			}
		} finally {
			fastaReader.close();
		}

		return result;
	}

	/**
	 * Returns the first record for each distinct sequence, in file order. For example, A:MK, B:MK,
	 * C:GG yields A and C.
	 */
	public static Collection<ProteinSequence> getUniqueEntriesFromSequence(File fastaFile) throws Exception {
		LinkedHashMap<String, ProteinSequence> seenSequences = new LinkedHashMap<>();
		List<ProteinSequence> result = new LinkedList<>();

		FastaReader<ProteinSequence, AminoAcidCompound> fastaReader = new FastaReader<>(
				fastaFile,
				new GenericFastaHeaderParser(),
				new ProteinSequenceCreator(AminoAcidCompoundSet.getAminoAcidCompoundSet()) );

		try {
			LinkedHashMap<String, ProteinSequence> batch = fastaReader.process(1);

			while (batch != null) {
				for (String key : batch.keySet()) {
					String sequence = batch.get(key).getSequenceAsString();

					if (seenSequences.containsKey(sequence) == false) {
						seenSequences.put(sequence, batch.get(key));
						result.add(batch.get(key));
					}
				}

				batch = fastaReader.process(1);
			}
		} finally {
			fastaReader.close();
		}

		return result;
	}

	/**
	 * Filtering happens in two stages: first by sequence, then by original header, and the first
	 * header occurrence wins. For example, A:MK, B:MK, A:GG becomes A:MK, A:GG after the first
	 * stage and A:MK after the second. The survivors are written as RDS_RDI_ plus the input name
	 * and are also returned, keyed by header.
	 */
	public static LinkedHashMap<String, ProteinSequence> removeDuplicatedSequences_ID(File multiFastaFile, File outputFile) throws Exception {
		Collection<ProteinSequence> uniqueEntries = getUniqueEntriesFromSequence(multiFastaFile);
		LinkedHashMap<String, ProteinSequence> uniqueSequences = new LinkedHashMap<>();

		for (ProteinSequence proteinSequence : uniqueEntries) {
			String key = proteinSequence.getOriginalHeader();

			if (uniqueSequences.containsKey(key) == false) {
				uniqueSequences.put(key, proteinSequence);
			}
		}

		FastaWriter.writeFasta(new File(outputFile, "RDS_RDI_" + multiFastaFile.getName()), uniqueSequences.values());

		return uniqueSequences;
	}

	public static void removeDuplicatedIDFromPDBFiles(File[] pdbFileArray, File outputFile, List<ExceptionInfo> exceptionList) throws Exception {
		LinkedHashMap<String, File> uniquePDBs = new LinkedHashMap<>();
		// Supplies the identifier compared across files; a file is duplicated when its getId
		// result equals that of an earlier file.
		PDBDuplicateCheckerIdentifier pci = new PDBDuplicateCheckerIdentifier();

		for (File file : pdbFileArray) {
			String pdbID = pci.getId(file);

			// Files whose identifier is reported as "N/A" are left out entirely
			if (pdbID.equals("N/A") == false) {
				if (uniquePDBs.containsKey(pdbID) == false) {
					uniquePDBs.put(pdbID, file);
				} else {
					exceptionList.add(new ExceptionInfo(new Exception("Protein " + pdbID + " was excluded (CAUSE: duplicated ID)"), file));
				}
			}
		}

		for (Map.Entry<String, File> entry : uniquePDBs.entrySet()) {
			File value = entry.getValue();

			File out = new File(outputFile, "RDI");
			out.mkdir();

			File copy = new File(out, value.getName());
			// Files are copied unchanged under their own names, and REPLACE_EXISTING overwrites
			// any file of that name already in the RDI folder.
			Files.copy(value.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Each file is split into strands using an all-atom filter. A strand is dropped when its amino
	 * sequence equals that of any strand already kept, from earlier files or earlier in the same
	 * file. The kept strands of each file are fused back into one polymer and written under the
	 * file's name.
	 */
	public static void removeDuplicatedSequenceFromPDBFiles(File[] pdbFileArray, File outputFile, List<ExceptionInfo> exceptionList) throws Exception {
		LinkedHashMap<String, List<PDBProtein>> result = new LinkedHashMap<>();

		for (File file : pdbFileArray) {
			List<PDBProtein> proteinList = PDBTool.getStrandListAccordingtoAtomType(file, new AllAtomFilter());

			for (PDBProtein pdbProtein : proteinList) {
				if (containsSequence(result.values(), pdbProtein) == false) {
					if (result.get(file.getName()) == null)
						result.put(file.getName(), new LinkedList<>());

					result.get(file.getName()).add(pdbProtein);
				} else {
					// The excluded strand's chain ID comes from its first monomer and its title
					// from the protein's properties; both are used only for the log message.
					String chain = pdbProtein.getMonomer(0).getChainID();
					exceptionList.add(new ExceptionInfo(new Exception("Protein " + pdbProtein.getProperties().get(CDKConstants.TITLE) + "_" + chain + " was excluded (CAUSE: duplicated sequence)"), file));
				}
			}
		}

		// Unlike the FASTA variants, the RDS folder is created once before the loop, so it exists
		// even when nothing is kept.
		File out = new File(outputFile, "RDS");
		out.mkdir();

		for (Map.Entry<String, List<PDBProtein>> entry : result.entrySet()) {
			String key = entry.getKey();
			List<PDBProtein> value = entry.getValue();

			PDBProtein prot = PDBTool.fuseStrandList(value);

			PDBWriter.writePDBPolymer(out, prot, key);
		}
	}

	/**
	 * Overload for PDB strands. It does the same linear scan over all kept strands but compares
	 * getAminoSequence values with equals.
	 */
	public static boolean containsSequence(Collection<List<PDBProtein>> keptLists, PDBProtein p2) {
		Iterator<List<PDBProtein>> it = keptLists.iterator();

		while (it.hasNext()) {
			List<PDBProtein> protList = it.next();

			for (PDBProtein p1 : protList) {
				if (p1.getAminoSequence().equals(p2.getAminoSequence())) {
					return true;
				}
			}
		}

		return false;
	}
}
