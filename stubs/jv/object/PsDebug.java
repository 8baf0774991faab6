// Stand-in for the jv.* viewer library, written for this project: warnings go to System.err.
package jv.object;

public class PsDebug {

	public static void warning(String message) {
		System.err.println(message);
	}
}
