/*
 * Exercises the Duplicates helpers on one four-entry FASTA file in which p1 appears twice with
 * different sequences and ACDE appears under both p2 and p3. The finders map each repeated key to
 * its values in file order. The removers write copies with an RDI_ or RDS_ prefix into the given
 * folder, keeping the first occurrence.
 */
package dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The helpers of Duplicates that no command reaches, on one file with a repeated id and a repeated sequence. */
class DuplicatesTest {

    @Test
    void findsAndRemovesDuplicatedIdsAndSequences(@TempDir File dir) throws Exception {
        File fasta = new File(dir, "d.fasta");
        Files.write(fasta.toPath(), ">p1\nMKVL\n>p2\nACDE\n>p1\nWWKK\n>p3\nACDE\n".getBytes());

        // Only keys seen more than once appear: p1 maps to its two sequences, and ACDE to its two
        // ids.
        assertEquals(Collections.singletonMap("p1", Arrays.asList("MKVL", "WWKK")), Duplicates.getDuplicatedByIDFromFastaFile(fasta));
        assertEquals(Collections.singletonMap("ACDE", Arrays.asList("p2", "p3")), Duplicates.getDuplicatedBySequenceFastaFile(fasta));
        // Dropping the second p1 or the repeated ACDE each leaves three entries.
        assertEquals(3, Duplicates.getUniqueEntriesFromID(fasta).size());
        assertEquals(3, Duplicates.getUniqueEntriesFromSequence(fasta).size());

        // The second p1 is dropped and the other entries keep their order.
        Duplicates.removeDuplicatedByIDFromFastaFile(fasta, dir);
        assertEquals(Arrays.asList(">p1", "MKVL", ">p2", "ACDE", ">p3", "ACDE"), lines(new File(dir, "RDI_d.fasta")));
        // p3 is dropped, since its ACDE was first seen under p2.
        Duplicates.removeDuplicatedSequences(fasta, dir);
        assertEquals(Arrays.asList(">p1", "MKVL", ">p2", "ACDE", ">p1", "WWKK"), lines(new File(dir, "RDS_d.fasta")));
        // Dropping both repeated sequences and repeated ids leaves p1 and p2, and comparing as
        // arrays also fixes their order.
        assertEquals(Arrays.asList("p1", "p2"), Arrays.asList(Duplicates.removeDuplicatedSequences_ID(fasta, dir).keySet().toArray()));
    }

    static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath());
    }
}
