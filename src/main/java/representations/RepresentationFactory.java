package representations;

import aggregation.AggregationOperatorFactory;

import alphabets.AlphabetTool;
import alphabets.AlphabetType;

import brinevan.camps.mulims.properties.AminoAcidProperty;
import coordinates.CoordinateType;
import coordinates.CoordinateTypeTool;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * Factory class of representations
 */
public class RepresentationFactory {
	
	
	/*
	 * Gets the amino acid properties of each alphabet group for a given config.
	 */
	public static LinkedHashMap<String[],AminoAcidProperty[]> getBaseCoordinates(CoordinateType coordinateType, AlphabetType alphabetType){
		List<String []> groups = AlphabetTool.getGroups(alphabetType);//Get cluster based on the alphabet type
		
		LinkedHashMap<String[],AminoAcidProperty[]> props = new LinkedHashMap<String[], AminoAcidProperty[]>();
		
		List<AminoAcidProperty[]> propertyVector = CoordinateTypeTool.getCoordinate(coordinateType);
		for(int i = 0;i<groups.size();i++) {
			String group[] = groups.get(i);
			if(propertyVector.size()>1) {
				props.put(group, propertyVector.get(i));
			}
			else {
				props.put(group,propertyVector.get(0));
			}
		}
		return props;
	}
	
	/*
	 * Returns a representation object from a configuration.
	 */
	public static Representation getRepresentation(RepresentationConfiguration repConfig) throws IOException {
		Representation representation = new Representation(repConfig.getRepresentationType());
		//Set coordinate data based on config codes
		representation.setCoordinates(RepresentationFactory.getBaseCoordinates(repConfig.getCoordinateType(), repConfig.getAlphabetType()));
		//Set aggregation operator based on config code
		representation.setAggregationOperator(AggregationOperatorFactory.getAggregationOperator(repConfig.getAggregationOperatorType(), repConfig.isUseSequencePositionAsZCoordinate(), repConfig.getPathType(), repConfig.getWeightType()));
		representation.setDimension(repConfig.getDimension());
		return representation;
	}
	
	/*
	 * Parse a string heading into a Representation.
	 */
	public static Representation getRepresentation(String heading) throws IOException {
		RepresentationConfiguration config = (new RepresentationHeading()).decode(heading);
		//Build representation object based on the configuration
		Representation representation =  RepresentationFactory.getRepresentation(config);
		//Set code of the representation
		representation.setCode(heading);
		return representation;
	}
	
}
