package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Texts read from a resource file in the JAR, one key=value a line.
 */
public final class Strings {
	private static final String DEFAULT_FILE = "/strings.txt";

	private Hashtable texts = new Hashtable();

	/**
	 * null takes the default file.
	 */
	public static Strings load(String file) {
		Strings strings = new Strings();
		InputStream in = Strings.class.getResourceAsStream(file == null ? DEFAULT_FILE : file);
		// A missing file gives an empty table, so every key reads as itself.
		if (in == null)
			return strings;
		StringBuffer line = new StringBuffer();
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			int c;
			// do-while, so a last line without a trailing newline is still added at the end of the
			// stream.
			do {
				c = reader.read();
				if (c == -1 || c == '\n') {
					strings.add(line.toString());
					line.setLength(0);
				} else if (c != '\r') {
					line.append((char) c);
				}
			} while (c != -1);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strings;
	}

	private void add(String line) {
		int eq = line.indexOf('=');
		// eq > 0 skips lines without '=' and lines with an empty key; only the first '=' splits,
		// so a value may hold '='. A repeated key keeps its last value.
		if (eq > 0)
			texts.put(line.substring(0, eq), line.substring(eq + 1));
	}

	/**
	 * A key that the file lacks reads as the key itself.
	 */
	public final String getString(String key) {
		String text = (String) texts.get(key);
		return text == null ? key : text;
	}
}
