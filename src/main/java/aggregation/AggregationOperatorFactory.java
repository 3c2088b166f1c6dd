package aggregation;

import java.io.IOException;

/**
 *
 * Instances of the aggregation operator
 */
public class AggregationOperatorFactory {
    
    /**
     * Get an aggregation operator
     * 
     * @param aoType                            type of {@link AggregationOperatorType}
     * @param useSequencePositionAsZCoord
     *      <ul>
     *          <li> {@code true}: the sequence position of each atom is used as z coordinate
     *          <li> {@code false}: use a aggregated value
     *      </ul>
     * @param pathType                           Length of the local path of each atom.
     *      
     * @param weightType                         type of {@link WeightingType}
     * @return  An aggregation operator 
     * @exception IOException are handled outside  
     */
    public static AggregationOperator getAggregationOperator(
            AggregationOperatorType aoType, 
            boolean useSequencePositionAsZCoord,
            PathType pathType,
            WeightingType weightType) throws IOException {

        return new AggregationOperator(aoType, useSequencePositionAsZCoord, pathType, weightType);
    }
    
}
