package unnamed;

import java.util.Vector;

public final class StringUtil {

	/**
	 * Splits text at every separator; "1,2" gives {"1", "2"} and an empty text gives {""}.
	 */
	public static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		// Adjacent separators give empty parts, so "1,,2" gives {"1", "", "2"}; a null text throws
		// NullPointerException.
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		// Always runs, so a trailing separator leaves an empty last part: "1," gives {"1", ""}.
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
