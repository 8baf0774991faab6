// Stand-in for the jv.* viewer library, written for this project: opens files and URLs.
package jv.object;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class PsUtil {

	/** A reader on a file path, or on a URL when the name has a scheme; null if it can't be opened. */
	public static BufferedReader open(String name) {
		try {
			if (name.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*"))
				return new BufferedReader(new InputStreamReader(new URL(name).openStream(), "UTF-8"));
			return new BufferedReader(new FileReader(name));
		} catch (IOException e) {
			return null;
		}
	}
}
