/*
 * Turns underscore-separated descriptor names into XOM project trees, and maps descriptor types
 * and property acronyms to their short strings. saveXmlProjectFromDescriptorName and
 * getElementFromDescriptorName read the name's tags in the same fixed order, using a moving
 * position counter, and build one child element per section. The first writes the tree to a file
 * and the second returns the root element, adding an "lai" marker for some invariants. Both
 * resolve property acronyms through getPropertyAccordingtoAcronym and group acronyms through
 * LocalSymbolTool. computeSelectedDescriptors writes one numbered project file per name by calling
 * the save method, and the class keeps no shared state.
 */
package brinevan.camps.mulims.descriptors;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

import org.openscience.cdk.exception.CDKException;

import brinevan.camps.mulims.local.LocalSymbolTool;
import brinevan.camps.mulims.properties.AminoAcidProperty;

public class DescriptorTool
{

	public DescriptorTool()
	{
	}

	/**
	 * Counts the integers from min to max inclusive by stepping through them, so min 3 and max 7
	 * give 5. When max is below min the loop never runs and the result is 0.
	 */
	public static int getIntervalLength(int min, int max)
	{
		int intervalLength = 0;
		for (int i = min; i <= max; i++)
		{
			intervalLength++;
		}
		return intervalLength;
	}

	/**
	 * This method return the symbol of the AlgebraicDescriptorType.
	 * 
	 * @param type
	 * @return String
	 */
	public static String getDescriptorSymbol(AlgebraicDescriptorType type)
	{
		// Compares the type against each enum constant in turn; any type not listed here yields
		// null, so callers must handle a null symbol.
		if (type.equals(AlgebraicDescriptorType.LINEAR))
		{
			return "F";
		} else if (type.equals(AlgebraicDescriptorType.BILINEAR))
		{
			return "B";
		} else if (type.equals(AlgebraicDescriptorType.QUADRATIC))
		{
			return "Q";
		} else if (type.equals(AlgebraicDescriptorType.THREELINEAR))
		{
			return "Tr";
		} else if (type.equals(AlgebraicDescriptorType.THREELINEAR_QUADRATIC_BILINEAR))
		{
			return "TrQB";
		} else if (type.equals(AlgebraicDescriptorType.THREELINEAR_BILINEAR))
		{
			return "TrB";
		} else if (type.equals(AlgebraicDescriptorType.THREELINEAR_LINEAR))
		{
			return "TrF";
		} else if (type.equals(AlgebraicDescriptorType.THREELINEAR_CUBIC))
		{
			return "TrC";
		} else if (type.equals(AlgebraicDescriptorType.FOURLINEAR))
		{
			return "Qu";
		} else if (type.equals(AlgebraicDescriptorType.FOURLINEAR_QUADRATIC_THREELINEAR))
		{
			return "QuQTr";
		} else if (type.equals(AlgebraicDescriptorType.FOURLINEAR_THREELINEAR))
		{
			return "QuTr";
		} else if (type.equals(AlgebraicDescriptorType.FOURLINEAR_CUBIC_BILINEAR))
		{
			return "QuCB";
		} else if (type.equals(AlgebraicDescriptorType.FOURLINEAR_BILINEAR))
		{
			return "QuB";
		} else if (type.equals(AlgebraicDescriptorType.FOURLINEAR_LINEAR))
		{
			return "QuF";
		} else if (type.equals(AlgebraicDescriptorType.FOURLINEAR_QUADRUPLE))
		{
			return "QuQd";
		} else
			return null;
	}

	/**
	 * This method save a XML project from a given descriptor name
	 * 
	 * @param descriptorName
	 *            String
	 * @param parent
	 *            File
	 * @param projectName
	 *            String
	 * @throws IOException
	 *             when the project file can't be written
	 */
	public static void saveXmlProjectFromDescriptorName(String descriptorName, File parent, String projectName)
			throws IOException
	{
		// Tags are expected in this order: a leading representation tag, an optional "STD" marker,
		// the invariant, the algebraic form letter, the metric, the matrix tag, an optional "o"
		// tag, the group acronym, the cut-off, an optional second "LGL" tag, the property tag, and
		// last the mulims tag. For example "CA_N1_Q_M5_NS1_T_KA_MM_MCoMPAs" gives invariant "n1",
		// quadratic form, metric "m5", non_stochastic with order "1", group "T", cut-off all,
		// property MM and mulims "MCoMPAs". A name with too few tags makes the indexing below
		// throw ArrayIndexOutOfBoundsException.
		String[] tags = descriptorName.split("_");

		Element root = new Element("BrineVan-camps_project");

		// MULIMS
		Element mulims = new Element("mulims");
		// The last tag always names the mulims child, whatever the number of tags.
		Element child = new Element(tags[tags.length - 1]);
		mulims.appendChild(child);
		root.appendChild(mulims);

		// INVARIANTS
		Element invariants = new Element("invariants");
		// pos tracks the next tag to read; when tags[1] is "STD" every later section shifts one
		// place to the right.
		int pos = -1;
		if (!tags[1].equalsIgnoreCase("STD"))
		{
			child = new Element(tags[1].toLowerCase());
			invariants.appendChild(child);
			pos = 2;
		} else
		{
			child = new Element(tags[2].toLowerCase());
			invariants.appendChild(child);
			pos = 3;
		}

		// "standarized" is true only when tags[1] is "STD", compared without regard to case.
		Attribute attribute = tags[1].equalsIgnoreCase("STD") ? new Attribute("standarized", "true")
				: new Attribute("standarized", "false");

		invariants.addAttribute(attribute);

		// ALGEBRAIC FORM
		Element algebraicForm = new Element("algebraic_form");
		String algForm = tags[pos];

		// A letter other than F, B or Q leaves algebraic_form without a child, but pos still
		// advances past the tag.
		switch (algForm)
		{
		case "F":
			child = new Element("linear");
			algebraicForm.appendChild(child);
			break;

		case "B":
			child = new Element("bilinear");
			algebraicForm.appendChild(child);
			break;
		case "Q":
			child = new Element("quadratic");
			algebraicForm.appendChild(child);
			break;
		}

		pos++;

		// METRICS
		Element metrics = new Element("metrics");
		String metric = tags[pos].toLowerCase();

		Element newElement = null;

		// For metrics starting with m9 or m36, the text inside the parentheses becomes the value
		// attribute, so "M9(2)", lowercased to "m9(2)", gives element "m9" with value "2". Other
		// metrics need no parentheses and become an element exactly as written.
		if (metric.startsWith("m9") || metric.startsWith("m36"))
		{
			String value = metric.substring(metric.indexOf("(") + 1, metric.indexOf(")"));
			newElement = new Element(metric.substring(0, metric.indexOf("(")));
			newElement.addAttribute(new Attribute("value", value));
		} else
			newElement = new Element(metric);

		metrics.appendChild(newElement);

		pos++;

		// MATRIX FORM
		Element matrixForm = new Element("matrix_form");
		// The first two characters pick the matrix kind and the rest is kept as the order text, so
		// "NS1" gives non_stochastic with order "1". The tag needs at least two characters, and an
		// unknown code still gets the order attribute.
		String matrix = tags[pos].substring(0, 2);
		String order = tags[pos].substring(2, tags[pos].length());

		switch (matrix)
		{
		case "NS":
			child = new Element("non_stochastic");
			matrixForm.appendChild(child);
			break;
		case "SS":
			child = new Element("simple_stochastic");
			matrixForm.appendChild(child);
			break;
		case "MP":
			child = new Element("mutual_probability");
			matrixForm.appendChild(child);
			break;
		}
		matrixForm.addAttribute(new Attribute("order", order));

		pos++;
		
		// OPTIONS

		Element options = new Element("options");
		// distanceToCenterOFF is the default and is replaced by ON when any tag equals "o". pos
		// then skips one tag, which relies on the "o" tag sitting directly after the matrix tag.
		options.appendChild(new Element("distanceToCenterOFF"));

		// if tags contains o
		for (String tag : tags)
		{
			if (tag.equals("o"))
			{
				options.removeChild(0);
				options.appendChild(new Element("distanceToCenterON"));
				pos++;
				break;
			}
		}

		// GROUPS
		Element groups = new Element("groups");
		String acronym = tags[pos];
		String groupName = LocalSymbolTool.getLocalAccordingToAcronym(acronym);
		groups.appendChild(new Element(groupName));

		pos++;

		// CUT-OFF
		String cutoff = tags[pos];

		Element cutOff = new Element("cut_off");

		// "KA" adds an all element. LGP and LGL tags carry their value between square brackets,
		// and each "+" is written as ">" in the k or r attribute. Any other cut-off leaves cut_off
		// empty, but pos still advances. Every lag element is marked duplex true and ternary and
		// quaternary false.
		if (cutoff.equals("KA"))
		{
			cutOff.appendChild(new Element("all"));
		} else if (cutoff.startsWith("LGP"))
		{

			cutoff = cutoff.replace("+", ">");
			int indexOpenBracket = cutoff.indexOf("[");
			int indexCloseBracket = cutoff.indexOf("]");
			String value = cutoff.substring(indexOpenBracket + 1, indexCloseBracket);
			Element lagk = new Element("lagk");
			lagk.addAttribute(new Attribute("k", value));
			lagk.addAttribute(new Attribute("duplex", Boolean.toString(true)));
			lagk.addAttribute(new Attribute("ternary", Boolean.toString(false)));
			lagk.addAttribute(new Attribute("quaternary", Boolean.toString(false)));
			cutOff.appendChild(lagk);

		} else if (cutoff.startsWith("LGL"))
		{
			cutoff = cutoff.replace("+", ">");
			int indexOpenBracket = cutoff.indexOf("[");
			int indexCloseBracket = cutoff.indexOf("]");
			String value = cutoff.substring(indexOpenBracket + 1, indexCloseBracket);
			Element lagr = new Element("lagr");
			lagr.addAttribute(new Attribute("r", value));
			lagr.addAttribute(new Attribute("duplex", Boolean.toString(true)));
			lagr.addAttribute(new Attribute("ternary", Boolean.toString(false)));
			lagr.addAttribute(new Attribute("quaternary", Boolean.toString(false)));
			cutOff.appendChild(lagr);

		}

		pos++;

		// TERNARY

		String tag = tags[pos];

		// A second LGL tag is optional. When present, it adds another lagr to the same cut_off
		// element and consumes one more tag; otherwise this same tag is read again below as the
		// property tag.
		if (tag.startsWith("LGL"))
		{

			tag = tag.replace("+", ">");
			int indexOpenBracket = tag.indexOf("[");
			int indexCloseBracket = tag.indexOf("]");
			String value = tag.substring(indexOpenBracket + 1, indexCloseBracket);
			Element lagr = new Element("lagr");
			lagr.addAttribute(new Attribute("r", value));
			lagr.addAttribute(new Attribute("duplex", Boolean.toString(true)));
			lagr.addAttribute(new Attribute("ternary", Boolean.toString(false)));
			lagr.addAttribute(new Attribute("quaternary", Boolean.toString(false)));
			cutOff.appendChild(lagr);

			pos++;

		}

		// ATOMIC PROPERTY AND AMINO ACID PROPERTIES
		tag = tags[pos];

		Element atomicProperties = new Element("atomic_properties");
		Element aminoAcidProperties = new Element("aminoacid_properties");
		String[] props = null;

		// A dashed tag such as "MM-MV" adds one element for each of its first two parts, and any
		// further parts are ignored. A plain tag adds a single element. Each part is looked up by
		// exact acronym.
		if (tag.contains("-")) // if it contains x-a-z properties
		{
			props = tag.split("-");
			aminoAcidProperties.appendChild(new Element(getPropertyAccordingtoAcronym(props[0])));
			aminoAcidProperties.appendChild(new Element(getPropertyAccordingtoAcronym(props[1])));
		} else
			// one 'x' property
			aminoAcidProperties.appendChild(new Element(getPropertyAccordingtoAcronym(tag)));

		Element constrainsForm = new Element("constrains_form");
		constrainsForm.appendChild(new Element("duples"));

		// Sections are appended in this fixed order after mulims, so every saved file lists them
		// the same way; atomic_properties is always left empty here.
		root.appendChild(options);
		root.appendChild(algebraicForm);
		root.appendChild(constrainsForm);
		root.appendChild(matrixForm);
		root.appendChild(metrics);
		root.appendChild(atomicProperties);
		root.appendChild(aminoAcidProperties);
		root.appendChild(groups);
		root.appendChild(invariants);
		root.appendChild(cutOff);

		Document doc = new Document(root);
		Serializer serializer;
		// The file is projectName.xml inside parent and is replaced if it already exists.
		// Try-with-resources closes the stream even when writing fails. Output uses ISO-8859-1, a
		// four-space indent and a line length of at most 128 characters.
		try (FileOutputStream stream = new FileOutputStream(new File(parent, projectName + ".xml")))
		{
			serializer = new Serializer(stream, "ISO-8859-1");

			serializer.setIndent(4);
			serializer.setMaxLength(128);
			serializer.write(doc);
		}

	}

	/**
	 * This method return a nu.xom.Element given a descriptor name.
	 * 
	 * @param descriptorName
	 *            String
	 * @return nu.xom.Element
	 */
	public static Element getElementFromDescriptorName(String descriptorName)
	{
		// Parses the same tag layout as saveXmlProjectFromDescriptorName but returns the root
		// element instead of writing it. It also marks some invariants with "lai" and builds no
		// atomic_properties section.
		String[] tags = descriptorName.split("_");

		Element root = new Element("BrineVan-camps_project");

		// MULIMS
		Element mulims = new Element("mulims");
		Element child = new Element(tags[tags.length - 1]);
		mulims.appendChild(child);
		root.appendChild(mulims);

		// INVARIANTS
		Element invariants = new Element("invariants");
		int pos = -1;
		String elem = "";
		if (!tags[1].equalsIgnoreCase("STD"))
		{
			elem = tags[1].toLowerCase();
			pos = 2;
		} else
		{
			elem = tags[2].toLowerCase();
			pos = 3;
		}
		child = new Element(elem);
		invariants.appendChild(child);

		// lai stays true unless the lowercased invariant matches one of the listed names, so "n1"
		// from the example gets an lai element while "ac" or "morse3d" does not.
		boolean lai = true;

		switch (elem)
		{
		case "ac":
		case "ac3d":
		case "gv":
		case "gv3d":
		case "ts":
		case "ts3d":
		case "mic":
		case "tic":
		case "sic":
		case "micn":
		case "ticn":
		case "sicn":
		case "es":
		case "es3d":
		case "ib":
		case "ib3d":
		case "kh":
		case "kh3d":
		case "gc":
		case "gc3d":
		case "pcd":
		case "pcd3d":
		case "morse":
		case "morse3d":
		case "rdf":
		case "rdf3d":
		case "cei":
		case "cei3d":
		case "is":
		case "is3d":
		case "apm":
		case "apm3d":
		case "bft":
			lai = false;
			break;
		}

		if (lai)
		{
			invariants.appendChild(new Element("lai"));
		}

		Attribute attribute = tags[1].equalsIgnoreCase("STD") ? new Attribute("standarized", "true")
				: new Attribute("standarized", "false");

		invariants.addAttribute(attribute);

		// ALGEBRAIC FORM
		Element algebraicForm = new Element("algebraic_form");
		String algForm = tags[pos];

		switch (algForm)
		{
		case "F":
			child = new Element("linear");
			algebraicForm.appendChild(child);
			break;

		case "B":
			child = new Element("bilinear");
			algebraicForm.appendChild(child);
			break;
		case "Q":
			child = new Element("quadratic");
			algebraicForm.appendChild(child);
			break;
		}

		pos++;

		// METRICS
		Element metrics = new Element("metrics");
		String metric = tags[pos].toLowerCase();

		Element newElement = null;

		if (metric.startsWith("m9") || metric.startsWith("m36"))
		{
			String value = metric.substring(metric.indexOf("(") + 1, metric.indexOf(")"));
			newElement = new Element(metric.substring(0, metric.indexOf("(")));
			newElement.addAttribute(new Attribute("value", value));
		} else
			newElement = new Element(metric);

		metrics.appendChild(newElement);

		pos++;

		// MATRIX FORM
		Element matrixForm = new Element("matrix_form");
		String matrix = tags[pos].substring(0, 2);
		String order = tags[pos].substring(2, tags[pos].length());

		switch (matrix)
		{
		case "NS":
			child = new Element("non_stochastic");
			matrixForm.appendChild(child);
			break;
		case "SS":
			child = new Element("simple_stochastic");
			matrixForm.appendChild(child);
			break;
		case "MP":
			child = new Element("mutual_probability");
			matrixForm.appendChild(child);
			break;
		}
		matrixForm.addAttribute(new Attribute("order", order));

		pos++;
		
		// OPTIONS

		Element options = new Element("options");
		options.appendChild(new Element("distanceToCenterOFF"));

		// if tags contains o
		for (String tag : tags)
		{
			if (tag.equals("o"))
			{
				options.removeChild(0);
				options.appendChild(new Element("distanceToCenterON"));
				pos++;
				break;
			}
		}

		// GROUPS
		Element groups = new Element("groups");
		String acronym = tags[pos];
		String groupName = LocalSymbolTool.getLocalAccordingToAcronym(acronym);
		groups.appendChild(new Element(groupName));

		pos++;

		// CUT-OFF
		String cutoff = tags[pos];

		Element cutOff = new Element("cut_off");

		if (cutoff.equals("KA"))
		{
			cutOff.appendChild(new Element("all"));
		} else if (cutoff.startsWith("LGP"))
		{

			cutoff = cutoff.replace("+", ">");
			int indexOpenBracket = cutoff.indexOf("[");
			int indexCloseBracket = cutoff.indexOf("]");
			String value = cutoff.substring(indexOpenBracket + 1, indexCloseBracket);
			Element lagk = new Element("lagk");
			lagk.addAttribute(new Attribute("k", value));
			lagk.addAttribute(new Attribute("duplex", Boolean.toString(true)));
			lagk.addAttribute(new Attribute("ternary", Boolean.toString(false)));
			lagk.addAttribute(new Attribute("quaternary", Boolean.toString(false)));
			cutOff.appendChild(lagk);

		} else if (cutoff.startsWith("LGL"))
		{
			cutoff = cutoff.replace("+", ">");
			int indexOpenBracket = cutoff.indexOf("[");
			int indexCloseBracket = cutoff.indexOf("]");
			String value = cutoff.substring(indexOpenBracket + 1, indexCloseBracket);
			Element lagr = new Element("lagr");
			lagr.addAttribute(new Attribute("r", value));
			lagr.addAttribute(new Attribute("duplex", Boolean.toString(true)));
			lagr.addAttribute(new Attribute("ternary", Boolean.toString(false)));
			lagr.addAttribute(new Attribute("quaternary", Boolean.toString(false)));
			cutOff.appendChild(lagr);

		}

		pos++;

		// TERNARY

		String tag = tags[pos];

		if (tag.startsWith("LGL"))
		{

			tag = tag.replace("+", ">");
			int indexOpenBracket = tag.indexOf("[");
			int indexCloseBracket = tag.indexOf("]");
			String value = tag.substring(indexOpenBracket + 1, indexCloseBracket);
			Element lagr = new Element("lagr");
			lagr.addAttribute(new Attribute("r", value));
			lagr.addAttribute(new Attribute("duplex", Boolean.toString(true)));
			lagr.addAttribute(new Attribute("ternary", Boolean.toString(false)));
			lagr.addAttribute(new Attribute("quaternary", Boolean.toString(false)));
			cutOff.appendChild(lagr);

			pos++;

		}

		// AMINO ACID PROPERTIES
		tag = tags[pos];

		Element aminoAcidProperties = new Element("aminoacid_properties");
		String[] props = null;

		if (tag.contains("-")) // if it contains x-a-z properties
		{
			props = tag.split("-");
			aminoAcidProperties.appendChild(new Element(getPropertyAccordingtoAcronym(props[0])));
			aminoAcidProperties.appendChild(new Element(getPropertyAccordingtoAcronym(props[1])));
		} else
			// one 'x' property
			aminoAcidProperties.appendChild(new Element(getPropertyAccordingtoAcronym(tag)));
		
		
		Element constrainsForm = new Element("constrains_form");
		constrainsForm.appendChild(new Element("duples"));

		root.appendChild(options);
		root.appendChild(algebraicForm);
		root.appendChild(constrainsForm);
		root.appendChild(matrixForm);
		root.appendChild(metrics);
		// Same section order as the saved file, minus atomic_properties.
		root.appendChild(aminoAcidProperties);
		root.appendChild(groups);
		root.appendChild(invariants);
		root.appendChild(cutOff);
		

		return root;

	}

	/**
	 * This method return a AminoAcidProperty string according to its acronym.
	 * 
	 * @param acronym
	 *            String
	 * @return String
	 */
	public static String getPropertyAccordingtoAcronym(String acronym)
	{
		// Builds a fresh table on each call and returns the property string for an exact,
		// case-sensitive acronym match such as "MM"; any other acronym gives null.
		Hashtable<String, String> properties = new Hashtable<String, String>();

		// aminoacids properties
		properties.put("MM", AminoAcidProperty.side_chain_mass.toString());
		properties.put("MV", AminoAcidProperty.side_chain_volume.toString());
		properties.put("Z1", AminoAcidProperty.z1.toString());
		properties.put("Z2", AminoAcidProperty.z2.toString());
		properties.put("Z3", AminoAcidProperty.z3.toString());
		properties.put("ECI", AminoAcidProperty.eci.toString());
		properties.put("ISA", AminoAcidProperty.isa.toString());
		properties.put("HWS", AminoAcidProperty.hws.toString());
		properties.put("KDS", AminoAcidProperty.kds.toString());
		properties.put("PIE", AminoAcidProperty.pie.toString());
		properties.put("EPS", AminoAcidProperty.eps.toString());
		properties.put("PAH", AminoAcidProperty.pah.toString());
		properties.put("PBS", AminoAcidProperty.pbs.toString());
		properties.put("PTT", AminoAcidProperty.ptt.toString());
		properties.put("GCP1", AminoAcidProperty.gcp1.toString());
		properties.put("GCP2", AminoAcidProperty.gcp2.toString());

		return properties.get(acronym);
	}

	/**
	 * This method save the XML projects according to the given descriptors.
	 * 
	 * @param projectContainer
	 *            File
	 * @param descriptors
	 *            List
	 * @throws IOException
	 *             when a project file can't be written
	 */
	public void computeSelectedDescriptors(File projectContainer, List<String> descriptors, File output)
			throws IOException
	{
		// Collects each distinct leading tag once, in first-seen order.
		List<String> representations = new ArrayList<String>(4);

		for (int i = 0; i < descriptors.size(); i++)
		{
			String descriptor = descriptors.get(i);

			String rep = descriptor.split("_")[0];

			if (!representations.contains(rep))
				representations.add(rep);

			// Files are named by one-based position, so the first descriptor is written to
			// projectContainer as "1.xml". A name that fails to parse ends the loop with an
			// exception, and later descriptors are not written.
			saveXmlProjectFromDescriptorName(descriptor, projectContainer, "" + (i + 1));

		}
	}

	public static void main(String[] args)
			throws FileNotFoundException, IOException, CDKException, Exception
	{

		
		// Builds descriptors from this sample name through AlgebraicDescriptorReader and
		// AlgebraicDescriptorFactory, then prints how many were produced.
		String des = "CA_N1_Q_M5_NS1_T_KA_MM_MCoMPAs";
		
		AlgebraicDescriptorReader adr = AlgebraicDescriptorReader.getAlgebraicDescriptorReader(des);
		
		List<AlgebraicDescriptor> list_descriptors=AlgebraicDescriptorFactory.getAlgebraicDescriptors(adr);
		
		
		System.out.println(list_descriptors.size());

	}

}
