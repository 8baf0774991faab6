// Stand-in for the jv.* viewer library, written for this project: a choice of categories and a
// list of the chosen category's entries.
package jv.loader;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;

public class PsCategoryList_IP extends Panel {

	private Label m_title = new Label();
	private Choice m_categories = new Choice();
	private List m_entries = new List();
	private String[][] m_entry = new String[0][];

	public PsCategoryList_IP() {
		setLayout(new BorderLayout());
		Panel north = new Panel(new BorderLayout());
		north.add(m_title, BorderLayout.NORTH);
		north.add(m_categories, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		add(m_entries, BorderLayout.CENTER);
		m_categories.addItemListener(e -> showEntries(m_categories.getSelectedIndex()));
	}

	public void setTitle(String title) {
		m_title.setText(title);
	}

	public void setCategories(String[] names, String[][] entries) {
		m_entry = entries;
		m_categories.removeAll();
		for (int i = 0; i < names.length; i++)
			m_categories.add(names[i]);
		showEntries(0);
	}

	private void showEntries(int category) {
		m_entries.removeAll();
		if (category < 0 || category >= m_entry.length)
			return;
		for (int i = 0; i < m_entry[category].length; i++)
			m_entries.add(m_entry[category][i]);
	}

	/** The selected entry, or null. */
	public String getSelectedEntry() {
		return m_entries.getSelectedItem();
	}
}
