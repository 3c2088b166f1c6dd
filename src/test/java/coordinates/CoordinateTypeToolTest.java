/*
 * Checks CoordinateTypeTool.getCoordinate over every CoordinateType. Each constant must yield
 * distinct triples of three different non-unit properties, as many triples as its name encodes,
 * and no two constants may yield the same list.
 */
package coordinates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import brinevan.camps.mulims.properties.AminoAcidProperty;

class CoordinateTypeToolTest {

    @Test
    void everyConstantGivesItsOwnValidTriples() {
        Set<String> answers = new HashSet<>();
        for (CoordinateType type : CoordinateType.values()) {
            List<AminoAcidProperty[]> triples = CoordinateTypeTool.getCoordinate(type);
            String name = type.name();
            // Names starting with P give one triple; any other name gives as many triples as the
            // digit after its first letter, so C2a gives 2.
            assertEquals(name.startsWith("P") ? 1 : name.charAt(1) - '0', triples.size(), name);
            Set<String> distinct = new HashSet<>();
            for (AminoAcidProperty[] triple : triples) {
                // The set has size 3 only if all three properties differ.
                assertEquals(3, new HashSet<>(Arrays.asList(triple)).size(), name);
                assertTrue(!Arrays.asList(triple).contains(AminoAcidProperty.unit), name);
                distinct.add(Arrays.toString(triple));
            }
            // No triple is repeated within one list.
            assertEquals(triples.size(), distinct.size(), name);
            // add returns false if an earlier constant gave the same list.
            assertTrue(answers.add(triples.stream().map(Arrays::toString).toList().toString()), name);
        }
        // Every add succeeded, so 180 distinct lists means 180 constants.
        assertEquals(180, answers.size());
        assertEquals("[z1, z2, z3]", Arrays.toString(CoordinateTypeTool.getCoordinate(CoordinateType.P1).get(0)));
        // The two triples of C2a start with different properties.
        assertNotEquals(CoordinateTypeTool.getCoordinate(CoordinateType.C2a).get(0)[0],
                CoordinateTypeTool.getCoordinate(CoordinateType.C2a).get(1)[0]);
    }
}
