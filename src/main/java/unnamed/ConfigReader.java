package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads a "key=value" resource, one pair a line. Lines starting with '#' are comments.
 */
public final class ConfigReader {

	private Hashtable values = new Hashtable();

	public ConfigReader(String path) {
		StringBuffer text = new StringBuffer();
		try {
			InputStream in = ConfigReader.class.getResourceAsStream(path);
			int ch;
			while ((ch = in.read()) != -1) {
				text.append((char) ch);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only '\n' splits lines; trim() also drops the '\r' of CRLF line endings.
		String[] lines = StringUtil.split(text.toString(), '\n');
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			int eq = line.indexOf('=');
			// eq > 0 skips lines with no '=' or with an empty key. Only the first '=' splits, so a
			// value may hold more.
			if (eq > 0 && line.charAt(0) != '#') {
				values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	/**
	 * The value of key, or null when the file has none.
	 */
	public String getString(String key) {
		return (String) values.get(key);
	}

	public short getShort(String key) {
		// Throws NumberFormatException when the key is missing or its value is not a number.
		return Short.parseShort(getString(key));
	}

	public byte getByte(String key) {
		return Byte.parseByte(getString(key));
	}

	/**
	 * A comma list such as "20,20,20".
	 */
	public short[] getShortArray(String key) {
		String[] parts = StringUtil.split(getString(key), ',');
		short[] result = new short[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Short.parseShort(parts[i].trim());
		}
		return result;
	}
}
