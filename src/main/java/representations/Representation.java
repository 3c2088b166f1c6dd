/*
 * Turns a protein into a bead representation by placing each atom at a property vector looked up
 * from its residue name, then letting an aggregation operator build the final container. The
 * coordinates map is shared state: setCoordinates fills it, and getRepresentation reads it. Both
 * setCoordinates and setAggregationOperator must run before getRepresentation. When dimension is
 * TWO, Z is zeroed afterwards.
 */
package representations;

import aggregation.AggregationOperator;

import brinevan.camps.mulims.properties.AminoAcidProperties;
import brinevan.camps.mulims.properties.AminoAcidProperty;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.protein.data.PDBAtom;

public class Representation {
	private RepresentationType representationType;
	protected AggregationOperator aggregationOperator;
	/**
	 * Keyed by residue name in insertion order; residues in one group share one vector array.
	 */
	protected LinkedHashMap<String, double[]> coordinates;
	private DimensionType dimension;
	private String code;
	
	public Representation(RepresentationType representationType) {
		this.representationType = representationType;
		coordinates = new LinkedHashMap<String, double []>();
	}
	
	public RepresentationType getRepresentationType() {
		return representationType;
	}

	public void setRepresentationType(RepresentationType representationType) {
		this.representationType = representationType;
	}

	public void setAggregationOperator(AggregationOperator operator) {
		aggregationOperator = operator;
	}

	public DimensionType getDimension() {
		return dimension;
	}

	public void setDimension(DimensionType dimension) {
		this.dimension = dimension;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}



	/**
	 * Each key is a group of residue names that all receive the same vector computed for that
	 * group's properties. A name appearing in several groups keeps the vector of the last group
	 * iterated.
	 */
	public void setCoordinates(LinkedHashMap<String[], AminoAcidProperty[]> props) throws IOException {
		AminoAcidProperties ap = new AminoAcidProperties();
		props.keySet().forEach(group -> {
			double[] propertyVector = ap.getGroupPropertyVectorValue(props.get(group),group);
			for(String residueName : group)
		          this.coordinates.put(residueName, propertyVector);
		});
	}	
	
	/**
	 * Precondition: every atom is a PDBAtom whose residue name has an entry in coordinates, with a
	 * vector of at least three values, since Point3d reads the first three.
	 */
	public IAtomContainer getRepresentation(IAtomContainer protein) {
		int n = protein.getAtomCount();
		for(int i=0;i<n;i++){
			PDBAtom atom = (PDBAtom)protein.getAtom(i);
			String aaName = atom.getResName();
			atom.setPoint3d(new Point3d(coordinates.get(aaName))); //Set coordinates that represent the amino acid to the protein bead
		}
		// The flattening loop below indexes the result with the protein's atom count n, so the
		// operator's output must hold at least n atoms.
		IAtomContainer representation = aggregationOperator.getRepresentation(protein); //Use configured aggregation operator to make the final representation
		
		if(dimension == DimensionType.TWO){ //If the representation must be 2D force everything to the XY plane
			for(int i=0;i<n;i++){
				IAtom atom = representation.getAtom(i);
				Point3d point3d = atom.getPoint3d();
				// A new point with Z 0.0 replaces the old one; X and Y are kept unchanged.
				atom.setPoint3d(new Point3d(point3d.x,point3d.y,0.0));
			}
		}
		return representation;
	}

	@Override
	public String toString() {
		return representationType.toString();
	}
	
}
