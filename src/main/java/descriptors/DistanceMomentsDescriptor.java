/*
 * Wraps CDK's distance-moment routine as a molecular descriptor. calculate runs it on one molecule
 * and copies the float moments into a new double-array result, which is paired with twelve fixed
 * column names. The last result also stays in a field that getResult reads, so a shared instance
 * only reflects the most recent molecule. The specification, parameter and result-type queries all
 * return null.
 */
package descriptors;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.qsar.DescriptorSpecification;
import org.openscience.cdk.qsar.DescriptorValue;
import org.openscience.cdk.qsar.IMolecularDescriptor;
import org.openscience.cdk.qsar.result.DoubleArrayResult;
import org.openscience.cdk.qsar.result.IDescriptorResult;

public class DistanceMomentsDescriptor implements IMolecularDescriptor{
	
	DoubleArrayResult result;

	public DistanceMomentsDescriptor() {
		result= new DoubleArrayResult();
	}

	@Override
	public void initialise(IChemObjectBuilder builder) {}

	public DoubleArrayResult getResult() {
		return result;
	}

	@Override
	public DescriptorValue calculate(IAtomContainer container) {
		// A new result replaces the old one on every call, so moments never pile up across
		// molecules. If generation fails, the returned value carries whatever was added before the
		// failure, plus the exception.
		result = new DoubleArrayResult();
		try {
			float[] moments=org.openscience.cdk.similarity.DistanceMoment.generateMoments(container);
			for (float moment : moments) {
				result.add(moment);
			}
			
		} catch (CDKException ex) {
			Logger.getLogger(DistanceMomentsDescriptor.class.getName()).log(Level.SEVERE, null, ex);
			return new DescriptorValue(null, null, null, result, getDescriptorNames(), ex);
		}
		return new DescriptorValue(null, null, null, result, getDescriptorNames());
	}

	@Override
	public IDescriptorResult getDescriptorResultType() {
		return null;
	}

	@Override
	public DescriptorSpecification getSpecification() {
		return null;
	}

	@Override
	public String[] getParameterNames() {
		return null;
	}

	@Override
	public Object getParameterType(String name) {
		return null;
	}

	@Override
	public void setParameters(Object[] params) throws CDKException {
		// DO NOTHING
	}

	@Override
	public Object[] getParameters() {
		return null;
	}

	@Override
	public String[] getDescriptorNames() {
		// Three names for each index from 1 to 4. The number of moments returned is not checked
		// against these twelve names.
		return new String[]{"AM1","V1","S1","AM2","V2","S2","AM3","V3","S3","AM4","V4","S4"};
	}
}
