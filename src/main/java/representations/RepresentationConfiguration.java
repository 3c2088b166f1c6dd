/*
 * Holds the choices that define one representation (alphabet, coordinates, aggregation, path,
 * weighting, dimension) and renders them as a compact hyphen-separated code string. Setting the
 * path also derives the lag, which toString appends after the aggregation operator. toString
 * dereferences representationType, dimension and alphabetType, so these must be set before it is
 * called.
 */
package representations;

import aggregation.AggregationOperatorType;
import aggregation.PathType;
import aggregation.WeightingType;

import alphabets.AlphabetType;

import coordinates.CoordinateType;

/*
 * Configuration blocks of a representation.
 */
public class RepresentationConfiguration {
	private RepresentationType representationType;
	private AlphabetType alphabetType;
	private CoordinateType coordinateType;
	private AggregationOperatorType aggregationOperatorType;
	private PathType pathType;
	private boolean useSequencePositionAsZCoordinate;
	/**
	 * -1 means no lag; toString then adds no lag segment.
	 */
	private int lagP = -1;
	private WeightingType weightType;
	private DimensionType dimension;
	
	public RepresentationType getRepresentationType() {
		return representationType;
	}

	public void setRepresentationType(RepresentationType representationType) {
		this.representationType = representationType;
	}

	public boolean isUseSequencePositionAsZCoordinate() {
		return useSequencePositionAsZCoordinate;
	}

	public void setUseSequencePositionAsZCoordinate(boolean useSequencePositionAsZCoordinate) {
		this.useSequencePositionAsZCoordinate = useSequencePositionAsZCoordinate;
	}

	public AggregationOperatorType getAggregationOperatorType() {
		return aggregationOperatorType;
	}

	public void setAggregationOperatorType(AggregationOperatorType aggregationOperatorType) {
		this.aggregationOperatorType = aggregationOperatorType;
	}

	public CoordinateType getCoordinateType() {
		return coordinateType;
	}

	public void setCoordinateType(CoordinateType coordinateType) {
		this.coordinateType = coordinateType;
	}

	public AlphabetType getAlphabetType() {
		return alphabetType;
	}

	public void setAlphabetType(AlphabetType alphabetType) {
		this.alphabetType = alphabetType;
	}

	public PathType getPathType() {
		return pathType;
	}

	public void setPathType(PathType pathType) {
		this.pathType = pathType;
		// For any path but NTERMINAL, the lag is the number after the first six characters of the
		// constant's name; for example, six letters followed by 3 gives lagP 3. Setting NTERMINAL
		// leaves lagP as it was.
		if(this.pathType!=PathType.NTERMINAL) 
			this.lagP = Integer.parseInt(pathType.toString().substring(6, pathType.toString().length()));
	}

	public WeightingType getWeightType() {
		return weightType;
	}

	public void setWeightType(WeightingType weightType) {
		this.weightType = weightType;
	}

	public int getLagP() {
		return lagP;
	}

	public void setLagP(int lagP) {
		this.lagP = lagP;
	}

	public DimensionType getDimension() {
		return dimension;
	}

	public void setDimension(DimensionType dimension) {
		this.dimension = dimension;
	}

	@Override
	public String toString() {
		// For example, KLETTER with sequence-as-Z enabled, lag 2 and TWO gives "KL-" + alphabet +
		// "-" + coordinate + "-1-" + aggregation + "-2-b".
		String lag = this.lagP!=-1?"-"+this.lagP:"";
		String prefix = null;
		switch (this.representationType) {
			case KLETTER:
				prefix = "KL-";
				break;
		default:
			break;
		}
		String dim = "";
		// TWO maps to "b" and THREE to "t"; the THREE case falls into default, which only breaks.
		switch (dimension) {
			case TWO:
				dim="b";
				break;
			case THREE:
				dim = "t";
			default:
				break;
		}
		// Encodes the flag as a single digit in the code.
		String useSeqPosAsZ = this.useSequencePositionAsZCoordinate ? "1" : "0";
		return prefix+alphabetType.name()+"-"+coordinateType+"-"+useSeqPosAsZ+"-"+aggregationOperatorType+lag+"-"+dim;
	}
	
}
