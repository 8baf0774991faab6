// Stand-in for the jv.* viewer library, written for this project: an int field with bounds.
package jv.number;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import jv.object.PsUpdateIf;

public class PuInteger {

	private PsUpdateIf m_parent;
	private int m_value, m_defValue, m_min, m_max = Integer.MAX_VALUE;
	private Panel m_panel;
	private TextField m_field;

	public PuInteger(String label, PsUpdateIf parent) {
		m_parent = parent;
		m_field = new TextField(4);
		m_panel = new Panel(new BorderLayout());
		m_panel.add(new Label(label), BorderLayout.CENTER);
		m_panel.add(m_field, BorderLayout.EAST);
		// Enter keeps the typed number within the bounds and tells the parent; other text shows
		// the old value again.
		m_field.addActionListener(e -> {
			try {
				setValue(Integer.parseInt(m_field.getText().trim()));
			} catch (NumberFormatException nfe) {
				m_field.setText(String.valueOf(m_value));
				return;
			}
			m_parent.update(this);
		});
	}

	public Panel getInfoPanel() {
		return m_panel;
	}

	public void setDefValue(int value) {
		m_defValue = value;
	}

	public void setDefBounds(int min, int max, int lineIncr, int pageIncr) {
		m_min = min;
		m_max = max;
	}

	/** The value becomes the default, within the bounds. */
	public void init() {
		setValue(m_defValue);
	}

	private void setValue(int value) {
		m_value = Math.max(m_min, Math.min(m_max, value));
		m_field.setText(String.valueOf(m_value));
	}

	public int getValue() {
		return m_value;
	}

	public void setEnabled(boolean enabled) {
		m_field.setEnabled(enabled);
	}
}
