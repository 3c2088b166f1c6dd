package brinevan.camps.mulims.descriptors;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Element;

import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.matrices.MatrixType;
import brinevan.camps.mulims.matrices.cutoff.CutoffConfiguration;
import brinevan.camps.mulims.matrices.cutoff.CutoffValue;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricType;
import brinevan.camps.mulims.properties.AminoAcidProperty;

/**
 * Reads a descriptor name such as {@code CA_N1_Q_M5_NS1_T_KA_MM_MCoMPAs}:
 * <pre>
 * REP_[STD_]INV_FORM_METRIC_MATORDER[_o]_GROUP_CUTOFF[_LGL[..]]_PROPS_MULIMS
 * </pre>
 * The tags are read by {@link DescriptorTool#getElementFromDescriptorName(String)}, except the form (any symbol of
 * {@link DescriptorTool#getDescriptorSymbol(AlgebraicDescriptorType)}) and the properties (all the acronyms of
 * {@code X-Y-Z}), which that element keeps only in part.
 * <p>
 * Conventions:
 * <ul>
 * <li>Metric symbols {@code M<k>} name the {@link MetricType} constants in their declared order from {@code M5}
 * ({@code M5} = MINKOWSKI with p = 2, the Euclidean distance, as everywhere in the code; {@code M6} = CHEBYSHEV, ...).
 * Only MINKOWSKI gets a parameter (2.0). A value in brackets, which DescriptorTool accepts on {@code M9} and
 * {@code M36}, is the symbol of the distance metric of a triple metric, e.g. {@code M36(M5)}.</li>
 * <li>A cut-off {@code LGP[..]} (topological distances) or {@code LGL[..]} (geometric distances) applies to the pairs
 * of atoms, and also to the triples of distinct atoms when the form is a triple one; {@code KA} (cut-off all) gives
 * no cut-off configuration (null).</li>
 * </ul>
 */
public class AlgebraicDescriptorReader
{

    private boolean total;
    private final List<AlgebraicDescriptorType> algebraicForms = new ArrayList<>();
    private final List<MatrixType> matrices = new ArrayList<>();
    private final List<AminoAcidProperty> aminoAcidProperties = new ArrayList<>();
    private final List<LocalType[]> locals = new ArrayList<>();
    private MuLiMsType mulimsType;
    private MetricConfiguration metricConfiguration;
    private String orderRange;
    private boolean distanceCenter;
    private CutoffConfiguration cutoffConfiguration;

    public static AlgebraicDescriptorReader getAlgebraicDescriptorReader(String name)
    {
        AlgebraicDescriptorReader reader = new AlgebraicDescriptorReader();
        String[] tags = name.split("_");
        Element project = DescriptorTool.getElementFromDescriptorName(name);

        String form = tags[tags[1].equalsIgnoreCase("STD") ? 3 : 2];
        for (AlgebraicDescriptorType type : AlgebraicDescriptorType.values())
        {
            if (form.equals(DescriptorTool.getDescriptorSymbol(type)))
            {
                reader.algebraicForms.add(type);
            }
        }
        boolean triples = reader.algebraicForms.get(0).ordinal() >= AlgebraicDescriptorType.THREELINEAR.ordinal();

        Element matrix = project.getFirstChildElement("matrix_form");
        reader.matrices.add(MatrixType.valueOf(firstChildName(project, "matrix_form").toUpperCase()));
        reader.orderRange = matrix.getAttributeValue("order");
        reader.distanceCenter = firstChildName(project, "options").equals("distanceToCenterON");

        String group = firstChildName(project, "groups");
        if (group.equals("total"))
        {
            reader.total = true;
        } else
        {
            String[] names = group.split("-");
            LocalType[] local = new LocalType[names.length];
            for (int i = 0; i < names.length; i++)
            {
                local[i] = LocalType.valueOf(names[i]);
            }
            reader.locals.add(local);
        }

        for (String acronym : tags[tags.length - 2].split("-"))
        {
            reader.aminoAcidProperties.add(AminoAcidProperty.valueOf(DescriptorTool.getPropertyAccordingtoAcronym(acronym)));
        }
        reader.mulimsType = MuLiMsType.valueOf(firstChildName(project, "mulims"));

        Element metric = project.getFirstChildElement("metrics").getChildElements().get(0);
        reader.metricConfiguration = readMetric(metric.getLocalName(), metric.getAttributeValue("value"));

        for (Element cutoff : project.getFirstChildElement("cut_off").getChildElements())
        {
            if (reader.cutoffConfiguration == null && !cutoff.getLocalName().equals("all"))
            {
                reader.cutoffConfiguration = new CutoffConfiguration(true);
            }
            if (cutoff.getLocalName().equals("lagk"))
            {
                reader.cutoffConfiguration.setTopologicalValues(
                        CutoffValue.parseList(cutoff.getAttributeValue("k")), true, triples);
            } else if (cutoff.getLocalName().equals("lagr"))
            {
                reader.cutoffConfiguration.setGeometricValues(
                        CutoffValue.parseList(cutoff.getAttributeValue("r")), true, triples);
            }
        }
        return reader;
    }

    private static String firstChildName(Element project, String name)
    {
        return project.getFirstChildElement(name).getChildElements().get(0).getLocalName();
    }

    /*
     * "m<k>" is the MetricType declared at k - 5; a value is the symbol of the distance metric.
     */
    private static MetricConfiguration readMetric(String symbol, String value)
    {
        MetricType type = MetricType.values()[Integer.parseInt(symbol.substring(1)) - 5];
        MetricConfiguration configuration = new MetricConfiguration(type, symbol,
                type == MetricType.MINKOWSKI ? new Double[]{2.0} : null, false);
        if (value != null)
        {
            configuration.setDistanceMetric(readMetric(value, null));
        }
        return configuration;
    }

    public boolean isTotal()
    {
        return total;
    }

    public List<AlgebraicDescriptorType> getAlgebraicForms()
    {
        return algebraicForms;
    }

    public List<MatrixType> getMatrices()
    {
        return matrices;
    }

    public List<AminoAcidProperty> getAminoaAcidProperties()
    {
        return aminoAcidProperties;
    }

    public List<LocalType[]> getLocals()
    {
        return locals;
    }

    public MuLiMsType getMulimsType()
    {
        return mulimsType;
    }

    public MetricConfiguration getMetricConfiguration()
    {
        return metricConfiguration;
    }

    public String getOrderRange()
    {
        return orderRange;
    }

    public boolean isDistanceCenter()
    {
        return distanceCenter;
    }

    /**
     * @return the cut-off the name gives, or null for KA (cut-off all)
     */
    public CutoffConfiguration getCutoffConfiguration()
    {
        return cutoffConfiguration;
    }
}
