// Stand-in for the jv.* viewer library, written for this project: the info panel of a project,
// a title above the panel a subclass adds.
package jv.project;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

import jv.object.PsUpdateIf;

public class PjProject_IP extends Panel implements PsUpdateIf {

	private Label m_title = new Label();
	private PsUpdateIf m_parent;

	public PjProject_IP() {
		// add(panel) without a position goes in the centre.
		setLayout(new BorderLayout());
		add(m_title, BorderLayout.NORTH);
	}

	public void setTitle(String title) {
		m_title.setText(title);
	}

	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}

	/** Hook for subclasses; does nothing here. */
	public void init() {
	}

	public boolean update(Object event) {
		return true;
	}
}
