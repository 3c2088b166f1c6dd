package statistics;

public class Tools {

	/** Rounds the value to the given number of decimal places (half up). */
	public static float round(float value, int places) {
		return (float) weka.core.Utils.roundDouble(value, places);
	}
}
