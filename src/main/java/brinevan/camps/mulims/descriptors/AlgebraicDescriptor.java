/*
 * Computes protein descriptors for the CDK descriptor framework: a subclass turns a generated
 * matrix and two amino acid property vectors into per-atom values. The constructor builds an
 * underscore-separated name, and getDescriptorNames later splits it into tags to make one name per
 * order in orderRange. The static createGlobalVariables and readProperties must size the
 * per-processor arrays first. initialize(processor) then picks this instance's slot, and only
 * after that can calculate generate the matrix, build the property vectors, hand off to
 * calculateDescriptor and wrap the result. When isShowReport is set, calculate opens a report file
 * that the vector and matrix printers write to.
 */
package brinevan.camps.mulims.descriptors;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.math.Vector;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.qsar.DescriptorSpecification;
import org.openscience.cdk.qsar.DescriptorValue;
import org.openscience.cdk.qsar.IMolecularDescriptor;
import org.openscience.cdk.qsar.result.DoubleArrayResult;
import org.openscience.cdk.qsar.result.IDescriptorResult;

import brinevan.camps.mulims.descriptors.result.AlgebraicDescriptorResult;
import brinevan.camps.mulims.local.LocalSymbolTool;
import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.math.Matrix;
import brinevan.camps.mulims.matrices.MatrixGenerator;
import brinevan.camps.mulims.matrices.MatrixType;
import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.matrices.cutoff.CutoffConfiguration;
import brinevan.camps.mulims.matrices.cutoff.CutoffFactory;
import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.properties.AminoAcidProperties;
import brinevan.camps.mulims.properties.AminoAcidProperty;
import brinevan.camps.mulims.properties.PropertyTool;
import brinevan.camps.mulims.properties.PropertyVector;
import brinevan.camps.mulims.protein.PDBProtein;

public abstract class AlgebraicDescriptor implements IMolecularDescriptor, Comparable, Cloneable
{

    /**
     * Index into the static per-processor arrays paramNames, paramTypes and aminoProperties; set
     * by initialize, so instances sharing a processor value share those rows.
     */
    protected int processor;
    /**
     * Either a single integer such as "3" or an inclusive range "min,max" such as "2,4"; parsed by
     * getOrderCount, getDescriptorNames and the subclass.
     */
    protected String orderRange;//orden para la matrix
    protected int nuplesIndex = -1;//representa (self,pairs,triplets,...)
    protected boolean cutOffAll;
    protected Cutoff cutoff;
    protected CutoffConfiguration cutoffConfig;
    protected boolean isDistanceCenter;
    protected boolean isShowReport;
    protected boolean aminoLevelON;
    protected boolean isAtomBased = true;
    protected AminoAcidProperties aminoProperty;
    protected AminoAcidProperty x, y;
    protected PropertyVector propertyVectorX, propertyVectorY;
    protected Metric metric;
    protected MuLiMsType mulimsValue;
    protected MatrixGenerator matrixContainer;
    protected MatrixType matrixType;
    protected int matrixNumber;
    /**
     * Per-atom values for the order most recently computed by the subclass.
     */
    protected double[] lovisArray;
    protected LocalType[] localType;
    protected DescriptorValue descriptorValue;
    /**
     * Open only during a calculate call with isShowReport set.
     */
    protected BufferedWriter bufferWriter;
    protected String breakLine = "\r\n";
    /**
     * Shared by all instances; one row of nine names per processor, filled by getParameterNames.
     */
    private static String[][] paramNames;
    private static Object[][] paramTypes;
    private static AminoAcidProperties[] aminoProperties;

    protected AlgebraicDescriptorResult arrayResult;
    protected String name = "";
    protected String specRefEnd;
    protected String fullpath;

    protected final String specRef = "http://www.blueobelisk.org/ontologies/chemoinformatics-algorithms/#";

    public AlgebraicDescriptor()
    {
    }

    /**
     *
     * @param formR
     * The algebraic form used to build the descriptor symbol
     * @param matrixR
     * @param comb
     * The pair of amino acid properties used to build the property vectors
     * {@code propertyVectorX} and {@code propertyVectorY}
     * @param localType
     * @param mulimsValue
     */
    public AlgebraicDescriptor(AlgebraicDescriptorType formR, MatrixType matrixR, Object[] comb,
            LocalType[] localType, MuLiMsType mulimsValue)
    {
        this.mulimsValue = mulimsValue;
        matrixType = matrixR;
        // A null comb makes both properties unit; otherwise only the first two elements are read
        // and cast.
        this.x = (AminoAcidProperty) (comb != null ? comb[0] : AminoAcidProperty.unit);
        this.y = (AminoAcidProperty) (comb != null ? comb[1] : AminoAcidProperty.unit);
        this.localType = localType;
        // The ordinal is what compareTo sorts on.
        this.matrixNumber = matrixR.ordinal();
        // The name ends up with five underscore-separated parts (form symbol, "NC", matrix symbol,
        // local acronym, property acronyms); getDescriptorNames reads parts 0, 2, 3 and 4 by
        // position.
        this.name = DescriptorTool.getDescriptorSymbol(formR) + "_NC_";
        this.name += MatrixGenerator.getMatrixSymbol(matrixR) + "_";
        this.name += LocalSymbolTool.getAcronymAccordingToLocal(localType) + "_";

        // Examples: x=A, y=B gives "A-B"; x=A, y=unit gives "A"; x=y or x=unit gives only y's
        // acronym.
        if (!x.equals(AminoAcidProperty.unit) && !y.equals(x))//si las propiedades no son unitarias
        {
            this.name += PropertyTool.getAcronymAccordingToAminoAcidProperty(x);
            this.name += y.equals(AminoAcidProperty.unit)
                    ? "" : ("-" + PropertyTool.getAcronymAccordingToAminoAcidProperty(y));
        } else //si al menos una de las propiedades es unitaria
        {
            this.name += PropertyTool.getAcronymAccordingToAminoAcidProperty(y);
        }
    }

    public MatrixType getMatrixType()
    {
        return matrixType;
    }

    public int getMatrixNumber()
    {
        return matrixNumber;
    }

    public String getBreakLine()
    {
        return breakLine;
    }

    public DescriptorValue getDescriptorValue()
    {
        return descriptorValue;
    }

    /**
     * Returns a specification for the descriptor.
     *
     * @return The specification for this descriptor.
     */
    @Override
    public DescriptorSpecification getSpecification()
    {
        // The identifier is specRef followed by specRefEnd, which this class never sets itself.
        return new DescriptorSpecification(specRef + specRefEnd, getClass().getName(),
                "$Id$", "The Chemistry Development Kit");
    }

    /**
     * The result type returned by the descriptor implementation.
     *
     * @return An object that is a implementation of IDescriptorResult
     */
    @Override
    public IDescriptorResult getDescriptorResultType()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the names of the parameters set in a descriptor.
     *
     *
     * @return The parameter names The names of the parameters. The order of the
     * names corresponds to the order in which their values are set in the
     * setParameters method.
     */
    @Override
    public String[] getParameterNames()
    {
        // Rewrites this processor's shared row on every call and returns that row itself, not a
        // copy, so earlier callers see the same array.
        paramNames[processor][0] = "is cutoff all";
        paramNames[processor][1] = "order range";
        paramNames[processor][2] = "is distance-center";
        paramNames[processor][3] = "is show report";
        paramNames[processor][4] = "report path";
        paramNames[processor][5] = "isAtomBased";
        paramNames[processor][6] = "nuplesIndex";
        paramNames[processor][7] = "MuLiMs Type";
        paramNames[processor][8] = "Amino Level On";
        return paramNames[processor];
    }

    /**
     * Gets the type of a parameter of this object.
     *
     * @param name The name of the parameter
     * @return The value of the named parameter, whose class is its type; null for an unknown name
     */
    @Override
    public Object getParameterType(String name)
    {
        // The values are refreshed before the lookup; a name's position in getParameterNames picks
        // the slot, so it must match exactly.
        paramTypes[processor][0] = cutOffAll;
        paramTypes[processor][1] = orderRange;
        paramTypes[processor][2] = isDistanceCenter;
        paramTypes[processor][3] = isShowReport;
        paramTypes[processor][4] = fullpath;
        paramTypes[processor][5] = isAtomBased;
        paramTypes[processor][6] = nuplesIndex;
        paramTypes[processor][7] = mulimsValue;
        paramTypes[processor][8] = aminoLevelON;
        int index = Arrays.asList(getParameterNames()).indexOf(name);
        return index < 0 ? null : paramTypes[processor][index];
    }

    /**
     *
     * @param params
     * @throws CDKException
     */
    @Override
    public void setParameters(Object[] params) throws CDKException
    {
        // Exactly ten entries are required; positions 0 to 8 are cast and assigned in the order of
        // getParameterNames, and a null Boolean or Integer throws when unboxed.
        if (params.length != 10)
        {
            throw new CDKException("Algebraic Form expects 10 parameters");
        }
        this.cutOffAll = (Boolean) params[0];
        this.orderRange = (String) params[1];
        this.isDistanceCenter = (Boolean) params[2];
        this.isShowReport = (Boolean) params[3];
        this.fullpath = (String) params[4];
        this.isAtomBased = (Boolean) params[5];
        this.nuplesIndex = (Integer) params[6];
        this.mulimsValue = (MuLiMsType) params[7];
        this.aminoLevelON = (Boolean) params[8];
    }

    /**
     * Returns the parameters of this descriptor.
     *
     * @return An Object[] array of parameters, representing the values of the
     * setting variables of the class. Each element in the
     * array represents a settings variable and the order corresponds to the
     * order with which they are set.
     * @see #getParameters
     */
    @Override
    public Object[] getParameters()
    {
        paramTypes[processor][0] = cutOffAll;
        paramTypes[processor][1] = orderRange;
        paramTypes[processor][2] = isDistanceCenter;
        paramTypes[processor][3] = isShowReport;
        paramTypes[processor][4] = fullpath;
        paramTypes[processor][5] = isAtomBased;
        paramTypes[processor][6] = nuplesIndex;
        paramTypes[processor][7] = mulimsValue;
        paramTypes[processor][8] = aminoLevelON;
        // A clone is returned so callers cannot change the shared row.
        return paramTypes[processor].clone();
    }

    /**
     * Returns the names of the descriptors calculated.
     *
     * @return An array containing the name(s) of the descriptor(s) calculated,
     * in the order corresponding to the double values within calculate method.
     */
    @Override
    public String[] getDescriptorNames()
    {
        // The cutoff part is "_KA_" when cutOffAll is set, else the cutoff's toString, else empty.
        String cutOff = "";
        if (cutOffAll)
        {
            cutOff = "_KA_";
        } else if (cutoff != null)
        {
            cutOff = cutoff.toString();
        }
        String diagonal = isDistanceCenter ? "_o" : "";
        //distance_center
        String tags[] = name.split("_");
        // Example: name "F_NC_M_L_P", range "2,4", metric symbol "e", no cutoff, no
        // distance-center, MuLiMs "T" gives F_E_M2_LP_T, F_E_M3_LP_T, F_E_M4_LP_T; without a
        // metric the index counts from 0, as in F_M0_LP_T.
        int orderCount = getOrderCount();
        int min = Integer.parseInt(orderRange.split(",")[0]);
        String[] namesArray = new String[orderCount];
        for (int i = 0; i < namesArray.length; i++)
        {
            try
            {
                // Any exception while building a name leaves that entry null.
                if (metric != null)//existe metric
                {
                    namesArray[i] = tags[0] + "_" + metric.getSymbol().toUpperCase()
                            + "_" + tags[2] + (min++) + diagonal + "_" + tags[3] + cutOff + tags[4] + "_" + mulimsValue.toString();
                } else//metric unico
                {

                    namesArray[i] = tags[0] + "_" + tags[2] + i + diagonal + "_" + tags[3] + cutOff + tags[4]
                            + "_" + mulimsValue.toString();
                }
            } catch (Exception e)
            {
            }
        }

        return namesArray;
    }

    public Metric getMetric()
    {
        return metric;
    }

    public void setMatrixType(MatrixType matrixType)
    {
        this.matrixType = matrixType;
    }

    public void setMetric(Metric metric)
    {
        this.metric = metric;
    }

    public void setCutoff(CutoffConfiguration config)
    {
        this.cutoffConfig = config;
        // Both the configuration and the cutoff built from it by the factory are kept.
        this.cutoff = CutoffFactory.getCutoff(config);
    }

    public AlgebraicDescriptorResult getArrayResult()
    {
        return arrayResult;
    }

    /**
     * The arrays are reallocated only when the processor count changes; otherwise the existing
     * rows are reused. Each row has nine slots, one per parameter.
     */
    public static void createGlobalVariables(int processors, int dim)
    {
        if ((paramNames != null) && (paramNames.length != processors))
        {
            for (int i = 0; i < paramNames.length; i++)
            {
                paramNames[i] = null;
                paramTypes[i] = null;
            }
            paramNames = null;
            paramTypes = null;
        }

        if (paramNames == null)
        {
            paramNames = new String[processors][];
            paramTypes = new Object[processors][];
            for (int i = 0; i < processors; i++)
            {
                paramNames[i] = new String[9];
                paramTypes[i] = new Object[9];
            }
        }
    }

    /**
     * One property table per processor; this must run before initialize, which reads
     * aminoProperties[processor].
     */
    public static void readProperties(int processors) throws IOException
    {
        aminoProperties = new AminoAcidProperties[processors];
        for (int i = 0; i < processors; i++)
        {
            aminoProperties[i] = new AminoAcidProperties();
        }
    }

    /**
     * Until readProperties runs again, initialize fails on the null array.
     */
    public static void destroyProperties()
    {
        if (aminoProperties != null)
        {
            aminoProperties = null;
        }
    }

    @Override
    public void initialise(IChemObjectBuilder builder)
    {
    }

    /**
     * Calculates the descriptor values for the given molecule.
     *
     * @param atomContainer The atomContainer for which the descriptor is
     * calculated
     * @return A DescriptionValue object containing the descriptor values and
     * names
     */
    @Override
    public DescriptorValue calculate(IAtomContainer atomContainer)
    {
        if (this.isShowReport)
        {
            try
            {
                // fullpath is joined directly to the title and the first descriptor name, so it
                // has to end with its own separator.
                String title = atomContainer.getProperty(CDKConstants.TITLE);
                String name = getDescriptorNames()[0];
                String path = fullpath + title + "_" + name;

                this.bufferWriter = new BufferedWriter(new FileWriter(path));
                
            } catch (IOException ex)
            {
                Logger.getLogger(AlgebraicDescriptorDuples.class.getName()).log(Level.SEVERE, null, ex);
                // If the report cannot be opened, no matrix is generated and every descriptor
                // value is NaN, with the exception attached.
                return getDummyDescriptorValue(new CDKException("problem opening the report file:" + ex));
            }
        }
        //genera la matriz predeterminada para realizar el calculo.
        //la matriz sera dependiente del MatrixType.
        matrixContainer.generateMatrix(atomContainer, isDistanceCenter, isAtomBased,
                mulimsValue, metric, cutoff);

        try
        {
            // The container is cast to PDBProtein inside; any failure here also yields the all-NaN
            // result.
            calculatePropertyVectors(atomContainer);
        } catch (Exception e)
        {
            e.printStackTrace();
            return getDummyDescriptorValue(new CDKException("problem computing property vector:" + e));
        }
        // A fresh result per call; the subclass appends one per-atom array per order.
        arrayResult = new AlgebraicDescriptorResult();
        calculateDescriptor(atomContainer);

        if (isShowReport)
        {
            try
            {
                this.bufferWriter.close();
                this.bufferWriter = null;
            } catch (IOException ex)
            {
                Logger.getLogger(AlgebraicDescriptorDuples.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        //genera la salida
        return new DescriptorValue(getSpecification(), getParameterNames(), getParameters(),
                arrayResult, getDescriptorNames());

    }

    /**
     * Must run before calculate. matrixContainer must already be set by the subclass constructor,
     * or this throws.
     */
    public final void initialize(int processor)
    {
        this.processor = processor;
        matrixContainer.initialize(processor);
        this.aminoProperty = aminoProperties[processor];
    }

    /**
     * The vectors are rebuilt by the next calculate, so this only frees memory between molecules.
     */
    public void destroy()
    {
        this.lovisArray = null;
        this.arrayResult = null;
        if (propertyVectorX != null)
        {
            this.propertyVectorX.destroy();
            this.propertyVectorX = null;
        }
        if (propertyVectorY != null)
        {
            this.propertyVectorY.destroy();
            this.propertyVectorY = null;
        }
    }

    abstract void calculateDescriptor(IAtomContainer atomContainer);

    /**
     * Calcula los vectores de propiedades.
     *
     * @param atomContainer
     * @throws java.lang.Exception
     */
    protected void calculatePropertyVectors(IAtomContainer atomContainer) throws Exception
    {
        // Both vectors come from this processor's property table, so initialize must have run.
        propertyVectorX = PropertyTool.getAminoAcidPropertyVector(aminoProperty,
                x, (PDBProtein) atomContainer);
        propertyVectorY = PropertyTool.getAminoAcidPropertyVector(aminoProperty,
                y, (PDBProtein) atomContainer);
        // Write failures in the report are swallowed so the calculation continues.
        if (isShowReport)
        {
            try
            {
                if (metric != null)
                {
                    this.bufferWriter.write("Metric used: " + metric.toString() + breakLine + breakLine);
                }
                this.bufferWriter.write("Property Vector X" + breakLine);
                this.printVector(propertyVectorX, atomContainer, bufferWriter);
                this.bufferWriter.write("Property Vector Y" + breakLine);
                this.printVector(propertyVectorY, atomContainer, bufferWriter);
            } catch (Exception ex)
            {
            }
        }
    }

    /**
     * Imprime vectores [ e1,e2,... em];
     *
     * @param v vector a imprime
     * @param buffer
     * @param container
     * @throws IOException
     */
    protected void printVector(Vector v, IAtomContainer container, BufferedWriter buffer)
            throws IOException
    {
        // Writes two lines: atom labels as residue name, symbol and 1-based index, then the vector
        // values in the same order. Needs at least one atom and a vector with one entry per atom.
        int lastIndex = container.getAtomCount() - 1;
        buffer.write("[ ");
        for (int i = 0; i < container.getAtomCount() - 1; i++)
        {
            PDBAtom atom = (PDBAtom) container.getAtom(i);
            buffer.write(atom.getResName() + "." + atom.getSymbol() + (1 + container.getAtomNumber(container.getAtom(i)))
                    + "; ");
        }
        //imprimo el ultimo
        PDBAtom atom = (PDBAtom) container.getAtom(lastIndex);
        buffer.write(atom.getResName() + "." + atom.getSymbol() + (1 + container.getAtomNumber(container.getAtom(lastIndex)))
                + " ]" + breakLine);
        buffer.write("[ ");
        for (int i = 0; i < container.getAtomCount() - 1; i++)
        {
            buffer.write(v.vector[i] + "; ");
        }
        buffer.write(v.vector[lastIndex] + " ]" + breakLine + breakLine);
    }

    /**
     * Imprime las matrices de la forma:
     * [AtomO (e1) e2 e3...em] [AtomP (e1) e2 e3 ... em..] ......
     * [AtomW (e1) e2 e3 ... em]
     *
     * @param m
     * @param buffer
     * @param container
     * @throws IOException
     */
    protected void printMatrix(Matrix m, IAtomContainer container, BufferedWriter buffer)
            throws IOException
    {
        // Writes a header of atom labels, then one row per atom prefixed with its label; the
        // matrix must be at least atomCount by atomCount.
        int lastIndex = container.getAtomCount() - 1;
        buffer.write("[ ");
        for (int i = 0; i < lastIndex; i++)
        {
            PDBAtom atom = (PDBAtom) container.getAtom(i);
            buffer.write(atom.getResName() + "." + atom.getSymbol() + (1 + container.getAtomNumber(container.getAtom(i)))
                    + "; ");
        }
        //imprimo el ultimo
        PDBAtom atom = (PDBAtom) container.getAtom(lastIndex);
        buffer.write(atom.getResName() + "." + atom.getSymbol() + (1 + container.getAtomNumber(container.getAtom(lastIndex)))
                + " ]" + breakLine);
        for (int i = 0; i <= lastIndex; i++)
        {
            atom = (PDBAtom) container.getAtom(i);
            buffer.write(atom.getResName() + "." + atom.getSymbol() + (1 + container.getAtomNumber(container.getAtom(i)))
                    + "[ ");
            for (int j = 0; j < lastIndex; j++)
            {
                buffer.write(m.matrix[i][j] + "; ");
            }

            buffer.write(m.matrix[i][lastIndex] + " ]" + breakLine);
        }
        buffer.write(breakLine);
    }

    /**
     * One NaN per descriptor name, so a failed result has the same length as a normal one.
     */
    protected final DescriptorValue getDummyDescriptorValue(Exception e)
    {
        int ndesc = getDescriptorNames().length;
        DoubleArrayResult results = new DoubleArrayResult(ndesc);
        for (int i = 0; i < ndesc; i++)
        {
            results.add(Double.NaN);
        }
        return new DescriptorValue(getSpecification(), getParameterNames(), getParameters(),
                results, getDescriptorNames(), e);
    }

    /**
     * Examples: "3" gives 1; "2,4" gives 3; "-2,3" gives 2+3+1=6; "-4,-1" gives 4-1+1=4. Each
     * branch equals max-min+1 when min is not above max.
     */
    private int getOrderCount()
    {
        if (!orderRange.contains(","))
        {
            return 1;
        } else
        {
            int min = Integer.parseInt(orderRange.split(",")[0]);
            int max = Integer.parseInt(orderRange.split(",")[1]);
            if (min >= 0 && max >= 0)
            {
                return max - min + 1;
            } else if (min < 0 && max >= 0)
            {
                return Math.abs(min) + max + 1;
            } else
            {
                return Math.abs(min) - Math.abs(max) + 1;
            }
        }
    }

    /**
     * Orders than matrix number.
     *
     * @param o
     * @return
     */
    @Override
    public int compareTo(Object o)
    {
        // Sorts ascending by matrix number; a non-AlgebraicDescriptor argument fails the cast.
        if (((AlgebraicDescriptor) o).getMatrixNumber() > this.matrixNumber)
        {
            return -1;
        } else if (((AlgebraicDescriptor) o).getMatrixNumber() < this.matrixNumber)
        {
            return 1;
        } else
        {
            return 0;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy, so a clone shares the matrix generator, writer and
        // result objects with its source.
        return super.clone();
    }

}
