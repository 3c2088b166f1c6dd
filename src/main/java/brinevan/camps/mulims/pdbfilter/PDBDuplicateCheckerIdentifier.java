package brinevan.camps.mulims.pdbfilter;

import java.io.File;
import java.io.IOException;

/**
 * Identifies a PDB file by the id code of its HEADER record, "N/A" when it has none.
 */
public class PDBDuplicateCheckerIdentifier {

    public String getId(File file) throws IOException {
        String id = PDBFilter.getIdCode(file);
        return id.isEmpty() ? "N/A" : id;
    }
}
