package util;

import java.io.File;

public class GUIUtil {

	/** The name of the file without its last extension; the whole name when it has none. */
	public static String getFileNameWitoutExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
