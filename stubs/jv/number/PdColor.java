// Stand-in for the jv.* viewer library, written for this project: colour conversion.
package jv.number;

import java.awt.Color;

public class PdColor {

	/** Hue, saturation and value, each in 0..255, as a Color. */
	public static Color hsv2rgb(int h, int s, int v) {
		return Color.getHSBColor(h/255f, s/255f, v/255f);
	}
}
