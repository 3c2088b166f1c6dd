package cli;

import java.io.File;

public class GAPSS_CLI {

	/** The immediate sub-folders of a folder. */
	public static File[] getDirectories(File dir) {
		File[] dirs = dir.listFiles(File::isDirectory);
		return dirs != null ? dirs : new File[0];
	}
}
