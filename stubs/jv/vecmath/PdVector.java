// Stand-in for the jv.* viewer library, written for this project: a vector of doubles.
package jv.vecmath;

public class PdVector {

	private double[] m_data;

	public PdVector(double... e) {
		m_data = e.clone();
	}

	public int getSize() {
		return m_data.length;
	}

	public double getEntry(int i) {
		return m_data[i];
	}
}
