/*
 * Copies a comma-separated file into the output directory under the same file name, keeping the
 * first column and only those later columns whose header text equals the nombre of some entry in
 * patterns. The header line is read first to build a per-column skip mask, and every data row is
 * then rewritten through that mask. When patterns is empty nothing is read or written.
 */
package featureselection;

import welvovel.Variable;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class KeepAccordingToPattern {

    public static void keepAccordingToPattern(File csvFile, File output, List<Variable> patterns) throws IOException {
        if (!patterns.isEmpty()) {
            try (DataInputStream dis = new DataInputStream(new FileInputStream(csvFile));
                    Writer writer = new BufferedWriter(new FileWriter(new File(output, csvFile.getName())))) {
                // The first column's header is always written as "proteins", whatever the input's
                // first header says.
                writer.write("proteins");
                String[] headers = dis.readLine().split(",");
                // Index 0 is never marked; the first column is copied unconditionally in both the
                // header and the rows.
                boolean skipColumn[] = new boolean[headers.length];
                for (int j = 1; j < headers.length; j++) {
                    boolean contains = false;
                    for (int i = 0; i < patterns.size(); i++) {
                        if (headers[j].equals(patterns.get(i).nombre)) {
                            contains = true;
                            // Removing the match means each pattern can claim one column only, so
                            // a header repeated in the input is kept at its first occurrence;
                            // matched entries are also removed from the caller's list.
                            patterns.remove(i);
                            break;
                        }
                    }
                    if (contains) {
                        writer.write("," + headers[j]);
                        writer.flush();
                    } else {
                        skipColumn[j] = true;
                    }
                }
                writer.write("\r\n");
                // Rows are split on bare commas with no quote handling, and each row needs at
                // least as many fields as the header line.
                while (dis.available() > 0) {
                    String line = dis.readLine();
                    String[] items = line.split(",");
                    writer.write(items[0]);
                    for (int j = 1; j < headers.length; j++) {
                        if (!skipColumn[j]) {
                            writer.write("," + items[j]);
                            writer.flush();
                        }
                    }
                    writer.write("\r\n");
                }
                writer.flush();
            }
        }
    }
}
