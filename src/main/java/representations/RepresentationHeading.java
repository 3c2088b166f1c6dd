/*
 * Translates between a RepresentationConfiguration and a short hyphen-separated heading string,
 * using six fixed tables that map short tags to enum values. The constructor fills the tables
 * once. encode searches each table for the entry whose value equals the configured setting and
 * appends that entry's key. decode splits a heading and looks each tag up in a table chosen by its
 * position. Both methods rely on the same field order: representation, alphabet, coordinate, z
 * flag, operator, path, weighting, dimension. The tables are private and only written in the
 * constructor, so one instance can serve repeated calls.
 */
package representations;

import aggregation.AggregationOperatorType;
import aggregation.PathType;
import aggregation.WeightingType;

import alphabets.AlphabetType;

import coordinates.CoordinateType;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the tag tables keyed by tag, so decode looks tags up directly while encode must search the
 * values to go the other way.
 */
public class RepresentationHeading
{
    /**
     * Alphabet tags. Keys such as "2a" also occur in the coordinate table; decode keeps them apart
     * because it picks the table from the tag's position, not its text.
     */
    private final TreeMap<String, AlphabetType> alphabets;
    /**
     * Coordinate tags, the largest table, holding both plain numeric keys and digit-letter keys.
     */
    private final TreeMap<String, CoordinateType> coordinates;
    /**
     * Aggregation operator tags, written in the fifth segment, right after the z flag.
     */
    private final TreeMap<String, AggregationOperatorType> operators;
    /**
     * Path tags; "n" is also a key in the operator and weighting tables, and again position
     * decides which table applies.
     */
    private final TreeMap<String, PathType> path;
    /**
     * Weighting tags, read from the seventh segment.
     */
    private final TreeMap<String, WeightingType> weightings;
    /**
     * Dimension tags, always the last heading segment and the only one encode writes without a
     * trailing hyphen.
     */
    private final TreeMap<String, DimensionType> dimensions;
    
    /**
     * Every value appears under exactly one key in its table, so encode's reverse search finds at
     * most one match, and each listed setting round-trips through encode and decode. No key
     * contains a hyphen, which decode's split depends on.
     */
    public RepresentationHeading()
    {
        alphabets = new TreeMap<>();
        coordinates = new TreeMap<>();
        operators = new TreeMap<>();
        path = new TreeMap<>();
        weightings = new TreeMap<>();
        dimensions = new TreeMap<>();
        
        // Each alphabet tag is the part of the constant name after "KL", for example KL3b is "3b".
        alphabets.put("20", AlphabetType.KL20);
        alphabets.put("2a", AlphabetType.KL2a);
        alphabets.put("3a", AlphabetType.KL3a);
        alphabets.put("3b", AlphabetType.KL3b);
        alphabets.put("3c", AlphabetType.KL3c);
        alphabets.put("3d", AlphabetType.KL3d);
        alphabets.put("4a", AlphabetType.KL4a);
        alphabets.put("4b", AlphabetType.KL4b);
        alphabets.put("4c", AlphabetType.KL4c);
        alphabets.put("4d", AlphabetType.KL4d);
        alphabets.put("4e", AlphabetType.KL4e);
        alphabets.put("5a", AlphabetType.KL5a);
        alphabets.put("5b", AlphabetType.KL5b);
        alphabets.put("5c", AlphabetType.KL5c);
        alphabets.put("6a", AlphabetType.KL6a);
        alphabets.put("6b", AlphabetType.KL6b); 

        // Weighting tags are single letters: n, l, q and c.
        weightings.put("n", WeightingType.NONE);
        weightings.put("l", WeightingType.LINEAR);
        weightings.put("q", WeightingType.QUADRATIC);
        weightings.put("c", WeightingType.CUBIC);

        // Numeric coordinate tags run from "1" to "60" with no leading zeros. The TreeMap orders
        // them as strings ("1", "10", "11", ..., "2"), which changes only encode's scan order, not
        // its result.
        coordinates.put("1", CoordinateType.P1);
        coordinates.put("2", CoordinateType.P2);
        coordinates.put("3", CoordinateType.P3);
        coordinates.put("4", CoordinateType.P4);
        coordinates.put("5", CoordinateType.P5);
        coordinates.put("6", CoordinateType.P6);
        coordinates.put("7", CoordinateType.P7);
        coordinates.put("8", CoordinateType.P8);
        coordinates.put("9", CoordinateType.P9);
        coordinates.put("10", CoordinateType.P10);
        coordinates.put("11", CoordinateType.P11);
        coordinates.put("12", CoordinateType.P12);
        coordinates.put("13", CoordinateType.P13);
        coordinates.put("14", CoordinateType.P14);
        coordinates.put("15", CoordinateType.P15);
        coordinates.put("16", CoordinateType.P16);
        coordinates.put("17", CoordinateType.P17);
        coordinates.put("18", CoordinateType.P18);
        coordinates.put("19", CoordinateType.P19);
        coordinates.put("20", CoordinateType.P20);
        coordinates.put("21", CoordinateType.P21);
        coordinates.put("22", CoordinateType.P22);
        coordinates.put("23", CoordinateType.P23);
        coordinates.put("24", CoordinateType.P24);
        coordinates.put("25", CoordinateType.P25);
        coordinates.put("26", CoordinateType.P26);
        coordinates.put("27", CoordinateType.P27);
        coordinates.put("28", CoordinateType.P28);
        coordinates.put("29", CoordinateType.P29);
        coordinates.put("30", CoordinateType.P30);
        coordinates.put("31", CoordinateType.P31);
        coordinates.put("32", CoordinateType.P32);
        coordinates.put("33", CoordinateType.P33);
        coordinates.put("34", CoordinateType.P34);
        coordinates.put("35", CoordinateType.P35);
        coordinates.put("36", CoordinateType.P36);
        coordinates.put("37", CoordinateType.P37);
        coordinates.put("38", CoordinateType.P38);
        coordinates.put("39", CoordinateType.P39);
        coordinates.put("40", CoordinateType.P40);
        coordinates.put("41", CoordinateType.P41);
        coordinates.put("42", CoordinateType.P42);
        coordinates.put("43", CoordinateType.P43);
        coordinates.put("44", CoordinateType.P44);
        coordinates.put("45", CoordinateType.P45);
        coordinates.put("46", CoordinateType.P46);
        coordinates.put("47", CoordinateType.P47);
        coordinates.put("48", CoordinateType.P48);
        coordinates.put("49", CoordinateType.P49);
        coordinates.put("50", CoordinateType.P50);
        coordinates.put("51", CoordinateType.P51);
        coordinates.put("52", CoordinateType.P52);
        coordinates.put("53", CoordinateType.P53);
        coordinates.put("54", CoordinateType.P54);
        coordinates.put("55", CoordinateType.P55);
        coordinates.put("56", CoordinateType.P56);
        coordinates.put("57", CoordinateType.P57);
        coordinates.put("58", CoordinateType.P58);
        coordinates.put("59", CoordinateType.P59);
        coordinates.put("60", CoordinateType.P60);

        // Digit-letter coordinate tags repeat the constant name after the leading C. There are 24
        // per digit (letters a to x) for the digits 2 to 6.
        coordinates.put("2a", CoordinateType.C2a);
        coordinates.put("2b", CoordinateType.C2b);
        coordinates.put("2c", CoordinateType.C2c);
        coordinates.put("2d", CoordinateType.C2d);
        coordinates.put("2e", CoordinateType.C2e);
        coordinates.put("2f", CoordinateType.C2f);
        coordinates.put("2g", CoordinateType.C2g);
        coordinates.put("2h", CoordinateType.C2h);
        coordinates.put("2i", CoordinateType.C2i);
        coordinates.put("2j", CoordinateType.C2j);
        coordinates.put("2k", CoordinateType.C2k);
        coordinates.put("2l", CoordinateType.C2l);
        coordinates.put("2m", CoordinateType.C2m);
        coordinates.put("2n", CoordinateType.C2n);
        coordinates.put("2o", CoordinateType.C2o);
        coordinates.put("2p", CoordinateType.C2p);
        coordinates.put("2q", CoordinateType.C2q);
        coordinates.put("2r", CoordinateType.C2r);
        coordinates.put("2s", CoordinateType.C2s);
        coordinates.put("2t", CoordinateType.C2t);
        coordinates.put("2u", CoordinateType.C2u);
        coordinates.put("2v", CoordinateType.C2v);
        coordinates.put("2w", CoordinateType.C2w);
        coordinates.put("2x", CoordinateType.C2x);

        coordinates.put("3a", CoordinateType.C3a);
        coordinates.put("3b", CoordinateType.C3b);
        coordinates.put("3c", CoordinateType.C3c);
        coordinates.put("3d", CoordinateType.C3d);
        coordinates.put("3e", CoordinateType.C3e);
        coordinates.put("3f", CoordinateType.C3f);
        coordinates.put("3g", CoordinateType.C3g);
        coordinates.put("3h", CoordinateType.C3h);
        coordinates.put("3i", CoordinateType.C3i);
        coordinates.put("3j", CoordinateType.C3j);
        coordinates.put("3k", CoordinateType.C3k);
        coordinates.put("3l", CoordinateType.C3l);
        coordinates.put("3m", CoordinateType.C3m);
        coordinates.put("3n", CoordinateType.C3n);
        coordinates.put("3o", CoordinateType.C3o);
        coordinates.put("3p", CoordinateType.C3p);
        coordinates.put("3q", CoordinateType.C3q);
        coordinates.put("3r", CoordinateType.C3r);
        coordinates.put("3s", CoordinateType.C3s);
        coordinates.put("3t", CoordinateType.C3t);
        coordinates.put("3u", CoordinateType.C3u);
        coordinates.put("3v", CoordinateType.C3v);
        coordinates.put("3w", CoordinateType.C3w);
        coordinates.put("3x", CoordinateType.C3x);

        coordinates.put("4a", CoordinateType.C4a);
        coordinates.put("4b", CoordinateType.C4b);
        coordinates.put("4c", CoordinateType.C4c);
        coordinates.put("4d", CoordinateType.C4d);
        coordinates.put("4e", CoordinateType.C4e);
        coordinates.put("4f", CoordinateType.C4f);
        coordinates.put("4g", CoordinateType.C4g);
        coordinates.put("4h", CoordinateType.C4h);
        coordinates.put("4i", CoordinateType.C4i);
        coordinates.put("4j", CoordinateType.C4j);
        coordinates.put("4k", CoordinateType.C4k);
        coordinates.put("4l", CoordinateType.C4l);
        coordinates.put("4m", CoordinateType.C4m);
        coordinates.put("4n", CoordinateType.C4n);
        coordinates.put("4o", CoordinateType.C4o);
        coordinates.put("4p", CoordinateType.C4p);
        coordinates.put("4q", CoordinateType.C4q);
        coordinates.put("4r", CoordinateType.C4r);
        coordinates.put("4s", CoordinateType.C4s);
        coordinates.put("4t", CoordinateType.C4t);
        coordinates.put("4u", CoordinateType.C4u);
        coordinates.put("4v", CoordinateType.C4v);
        coordinates.put("4w", CoordinateType.C4w);
        coordinates.put("4x", CoordinateType.C4x);

        coordinates.put("5a", CoordinateType.C5a);
        coordinates.put("5b", CoordinateType.C5b);
        coordinates.put("5c", CoordinateType.C5c);
        coordinates.put("5d", CoordinateType.C5d);
        coordinates.put("5e", CoordinateType.C5e);
        coordinates.put("5f", CoordinateType.C5f);
        coordinates.put("5g", CoordinateType.C5g);
        coordinates.put("5h", CoordinateType.C5h);
        coordinates.put("5i", CoordinateType.C5i);
        coordinates.put("5j", CoordinateType.C5j);
        coordinates.put("5k", CoordinateType.C5k);
        coordinates.put("5l", CoordinateType.C5l);
        coordinates.put("5m", CoordinateType.C5m);
        coordinates.put("5n", CoordinateType.C5n);
        coordinates.put("5o", CoordinateType.C5o);
        coordinates.put("5p", CoordinateType.C5p);
        coordinates.put("5q", CoordinateType.C5q);
        coordinates.put("5r", CoordinateType.C5r);
        coordinates.put("5s", CoordinateType.C5s);
        coordinates.put("5t", CoordinateType.C5t);
        coordinates.put("5u", CoordinateType.C5u);
        coordinates.put("5v", CoordinateType.C5v);
        coordinates.put("5w", CoordinateType.C5w);
        coordinates.put("5x", CoordinateType.C5x);

        coordinates.put("6a", CoordinateType.C6a);
        coordinates.put("6b", CoordinateType.C6b);
        coordinates.put("6c", CoordinateType.C6c);
        coordinates.put("6d", CoordinateType.C6d);
        coordinates.put("6e", CoordinateType.C6e);
        coordinates.put("6f", CoordinateType.C6f);
        coordinates.put("6g", CoordinateType.C6g);
        coordinates.put("6h", CoordinateType.C6h);
        coordinates.put("6i", CoordinateType.C6i);
        coordinates.put("6j", CoordinateType.C6j);
        coordinates.put("6k", CoordinateType.C6k);
        coordinates.put("6l", CoordinateType.C6l);
        coordinates.put("6m", CoordinateType.C6m);
        coordinates.put("6n", CoordinateType.C6n);
        coordinates.put("6o", CoordinateType.C6o);
        coordinates.put("6p", CoordinateType.C6p);
        coordinates.put("6q", CoordinateType.C6q);
        coordinates.put("6r", CoordinateType.C6r);
        coordinates.put("6s", CoordinateType.C6s);
        coordinates.put("6t", CoordinateType.C6t);
        coordinates.put("6u", CoordinateType.C6u);
        coordinates.put("6v", CoordinateType.C6v);
        coordinates.put("6w", CoordinateType.C6w);
        coordinates.put("6x", CoordinateType.C6x);

        // Operator tags are not always the first letter: EUCLIDEAN is "u" and AUTOCORRELATION is
        // "n", while "e" belongs to ELECTROTOPOLOGICAL.
        operators.put("m", AggregationOperatorType.MANHATTAN);
        operators.put("u", AggregationOperatorType.EUCLIDEAN);
        operators.put("a", AggregationOperatorType.ARITHMETIC_MEAN);
        operators.put("q", AggregationOperatorType.QUADRATIC_MEAN);
        operators.put("s", AggregationOperatorType.SKEWNESS);
        operators.put("v", AggregationOperatorType.VARIANCE);
        operators.put("n", AggregationOperatorType.AUTOCORRELATION);
        operators.put("e", AggregationOperatorType.ELECTROTOPOLOGICAL);
        operators.put("r", AggregationOperatorType.RDF);

        // Path tags are "n" for NTERMINAL and the digits 1 to 8 for the window constants.
        path.put("n", PathType.NTERMINAL);
        path.put("1", PathType.WINDOW1);
        path.put("2", PathType.WINDOW2);
        path.put("3", PathType.WINDOW3);
        path.put("4", PathType.WINDOW4);
        path.put("5", PathType.WINDOW5);
        path.put("6", PathType.WINDOW6);
        path.put("7", PathType.WINDOW7);
        path.put("8", PathType.WINDOW8);

        // Dimension tags are "b" for TWO and "t" for THREE.
        dimensions.put("b", DimensionType.TWO);
        dimensions.put("t", DimensionType.THREE);
    }
    
    /**
     * Builds the heading by appending one tag per setting, in the order decode expects. Example:
     * KLETTER, KL20, P1, sequence position used as z, MANHATTAN, NTERMINAL, NONE and TWO give
     * "KL-20-1-1-m-n-n-b". When a setting has no matching entry, neither its tag nor its hyphen is
     * appended, so the later tags move one position left.
     */
    public String encode(RepresentationConfiguration config)
    {
        RepresentationType representationType = config.getRepresentationType();
        AlphabetType alphabetType = config.getAlphabetType();
        CoordinateType coordinateType = config.getCoordinateType();
        AggregationOperatorType operatorType = config.getAggregationOperatorType();
        PathType pathType = config.getPathType();
        WeightingType weightingType = config.getWeightType();
        DimensionType dimension = config.getDimension();
        boolean useSequencePositionAsZCoordinate = config.isUseSequencePositionAsZCoordinate();
                
        // Built up by concatenation; every segment except the last carries its own trailing
        // hyphen.
        String code = "";
        
        // KLETTER is the only representation type, and it becomes "KL-".
        switch(representationType)
        {
            case KLETTER:
                code = "KL-";
                break;
        }
        
        // Reverse lookup by linear scan: entries whose value differs from the configured alphabet
        // are skipped, and the first match appends its key and ends the loop.
        Iterator<Map.Entry<String, AlphabetType>> alphabetIt = alphabets.entrySet().iterator();        
        while(alphabetIt.hasNext())
        {
            Map.Entry<String, AlphabetType> entry = alphabetIt.next();
            String key = entry.getKey();
            AlphabetType alphabetValue = entry.getValue();
            
            // equals is called on the table value, so a null configured setting matches no entry.
            if( ! alphabetValue.equals(alphabetType))
                continue;
                        
            code += key + "-";
            break;
        }

        // The same reverse scan runs over all 180 coordinate entries, because the numeric and
        // digit-letter keys share this one table.
        Iterator<Map.Entry<String, CoordinateType>> coordinateIt = coordinates.entrySet().iterator();        
        while(coordinateIt.hasNext())
        {
            Map.Entry<String, CoordinateType> entry = coordinateIt.next();
            String key = entry.getKey();
            CoordinateType coordinateValue = entry.getValue();
            
            if( ! coordinateValue.equals(coordinateType))
                continue;

            code += key + "-";
            break;
        }
        
        // The z flag has no table. It is written as "1" when the sequence position is used as the
        // z coordinate and "0" otherwise, the only two values decode accepts.
        code += useSequencePositionAsZCoordinate ? "1-" : "0-";
        
        // The operator tag lands in the fifth segment (index 4 after splitting).
        Iterator<Map.Entry<String, AggregationOperatorType>> operatorIt = operators.entrySet().iterator();        
        while(operatorIt.hasNext())
        {
            Map.Entry<String, AggregationOperatorType> entry = operatorIt.next();
            String key = entry.getKey();
            AggregationOperatorType operatorValue = entry.getValue();
            
            if( ! operatorValue.equals(operatorType))
                continue;

            code += key + "-";
            break;
        }

        // The path tag lands at index 5.
        Iterator<Map.Entry<String, PathType>> pathIt = path.entrySet().iterator();        
        while(pathIt.hasNext())
        {
            Map.Entry<String, PathType> entry = pathIt.next();
            String key = entry.getKey();
            PathType pathValue = entry.getValue();
            
            if( ! pathValue.equals(pathType))
                continue;

            code += key + "-";
            break;
        }

        // The weighting tag lands at index 6.
        Iterator<Map.Entry<String, WeightingType>> weightIt = weightings.entrySet().iterator();        
        while(weightIt.hasNext())
        {
            Map.Entry<String, WeightingType> entry = weightIt.next();
            String key = entry.getKey();
            WeightingType weightValue = entry.getValue();
            
            if( ! weightValue.equals(weightingType))
                continue;

            code += key + "-";
            break;
        }
        
        // The dimension tag lands at index 7, the last one.
        Iterator<Map.Entry<String, DimensionType>> dimIt = dimensions.entrySet().iterator();        
        while(dimIt.hasNext())
        {
            Map.Entry<String, DimensionType> entry = dimIt.next();
            String key = entry.getKey();
            DimensionType dimValue = entry.getValue();
            
            if( ! dimValue.equals(dimension))
                continue;

            // No hyphen is added here, so a full heading splits into exactly eight parts.
            code += key;
            break;
        }        
        
        return code;
    }
    
    /**
     * Parses a heading built by encode into a new configuration. It returns null if any tag is
     * unknown, the z flag is not "0" or "1", or fewer than eight tags are present. Tags after the
     * eighth are ignored.
     */
    public RepresentationConfiguration decode(String heading)
    {
        RepresentationConfiguration configuration = new RepresentationConfiguration();
        
        // The catch below turns index errors from short headings, and the NullPointerException
        // from a null heading, into a null result.
        try
        {
            // split takes a regular expression, but "-" has no special meaning there, so it splits
            // on each hyphen. Trailing empty parts are dropped, so "KL-20-" yields only two tags
            // and fails at index 2.
            String[] tags = heading.split("-");
            
            // The first tag selects the representation type.
            String representation = tags[0];
            
            switch(representation)
            {
                case "KL":
                    configuration.setRepresentationType(RepresentationType.KLETTER);
                    break;
            }
            
            // An unrecognised first tag makes no setter call, and the heading is rejected here
            // before any other tag is read.
            if(configuration.getRepresentationType() == null)
                return null;
            
            // Each table lookup returns null for an unknown tag, and every such null ends
            // decoding. For example, "KL-99-..." stops here because "99" is not an alphabet tag.
            configuration.setAlphabetType(alphabets.get(tags[1]));
            
            if(configuration.getAlphabetType() == null)
                return null;
            
            // Position decides the table: "2a" in this slot is coordinate C2a, while in the slot
            // before it would be alphabet KL2a.
            configuration.setCoordinateType(coordinates.get(tags[2]));
            
            if(configuration.getCoordinateType() == null)
                return null;
            
            // Only the exact strings "0" and "1" are accepted; "true" or "01" return null.
            if(tags[3].equals("0") || tags[3].equals("1"))
                configuration.setUseSequencePositionAsZCoordinate(tags[3].equals("1"));
            else
                return null;
            
            // Operator, path, weighting and dimension follow at indexes 4 to 7, each checked for
            // null the same way.
            configuration.setAggregationOperatorType(operators.get(tags[4]));
            
            if(configuration.getAggregationOperatorType() == null)
                return null;

            
            // Here "n" means NTERMINAL, not the operator or weighting that the same letter names
            // in the other tables.
            configuration.setPathType(path.get(tags[5]));
            
            if(configuration.getPathType() == null)
                return null;

            // The weighting table also uses "n", read here as NONE.
            configuration.setWeightType(weightings.get(tags[6]));
           
            if(configuration.getWeightType() == null)
                return null;
            
            // The last required tag. A heading with only seven parts throws here, and the catch
            // handles it.
            configuration.setDimension(dimensions.get(tags[7]));
            
            if(configuration.getDimension() == null)
                return null;            
            
        }
        catch(Exception e)
        {
            // Any exception gives null rather than a partly filled configuration.
            return null;
        }
        
        // Reached only when all eight tags resolved to values.
        return configuration;
    }

}
