/*
 * Adds a third amino acid property, z, to AlgebraicDescriptor, taken from slot 2 of the
 * combination array. The constructor extends the inherited name. calculatePropertyVectors fills
 * propertyVectorZ after the parent's vectors, and destroy releases it after the parent's cleanup.
 */
package brinevan.camps.mulims.descriptors;

import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.matrices.MatrixType;
import brinevan.camps.mulims.properties.AminoAcidProperty;
import brinevan.camps.mulims.properties.PropertyTool;
import brinevan.camps.mulims.properties.PropertyVector;
import brinevan.camps.mulims.protein.PDBProtein;

public abstract class NuplesDescriptor extends AlgebraicDescriptor
{
	protected AminoAcidProperty z;

	protected PropertyVector propertyVectorZ;

	public NuplesDescriptor(AlgebraicDescriptorType formR, MatrixType matrixR, Object[] comb, LocalType[] localType, MuLiMsType mulimsValue)
	{
		super(formR, matrixR, comb, localType, mulimsValue);

		// z is null when comb is null. The name gets "-" plus z's acronym only when z is neither
		// unit nor the same property as x.
		z = (AminoAcidProperty) (comb != null ? comb[2] : null);

		if (z != AminoAcidProperty.unit && z != x)
			name += "-" + PropertyTool.getAcronymAccordingToAminoAcidProperty(z);

	}


	@Override
	public void destroy()
	{
		super.destroy();

		if (propertyVectorZ != null)
		{
			propertyVectorZ.destroy();
			propertyVectorZ = null;
		}
		

	}

	/**
	 * The container must be a PDBProtein, or the cast throws ClassCastException. Exceptions from
	 * writing the report are caught and dropped, so propertyVectorZ stays set either way.
	 */
	@Override
	protected void calculatePropertyVectors(final IAtomContainer container) throws Exception
	{
		super.calculatePropertyVectors(container);

		propertyVectorZ = PropertyTool.getAminoAcidPropertyVector(aminoProperty, z, (PDBProtein) container);

		if (isShowReport)
			try
			{
				bufferWriter.write("Property Vector Z" + breakLine);
				printVector(propertyVectorZ, container, bufferWriter);
			} catch (Exception e)
			{
			}
	}
}
