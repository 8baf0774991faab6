// Stand-in for the jv.* viewer library, written for this project: a named object.
package jv.object;

public class PsObject implements PsUpdateIf {

	private String m_name;

	public void setName(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	/** Hook for subclasses; does nothing here. */
	public void init() {
	}

	public boolean update(Object event) {
		return true;
	}
}
