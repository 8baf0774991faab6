// Stand-in for the jv.* viewer library, written for this project: a vector of ints.
package jv.vecmath;

public class PiVector {

	private int[] m_data;

	public PiVector(int... e) {
		m_data = e.clone();
	}

	public int getSize() {
		return m_data.length;
	}

	public int getEntry(int i) {
		return m_data[i];
	}
}
