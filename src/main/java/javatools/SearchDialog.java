/*
 * Builds a find-and-replace dialog for an edit window. It has check boxes for direction, case and
 * line anchoring, two text fields and four buttons. Their action commands, including Enter in
 * either field, go to the window's actionHandler. One GridBagConstraints object is shared by every
 * add helper, so each helper sets all four fields it relies on before adding. GridBagLayout copies
 * the constraints on add, so later changes leave placed components alone. Public getters expose
 * the options to the search code.
 */
package javatools;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public final class SearchDialog extends JDialog
{

	/**
	 * Option boxes and their groups sit flush; labels, fields and buttons get a one-pixel gap on
	 * every side.
	 */
	private static final Insets noInsets = new Insets(0, 0, 0, 0);
	private static final Insets smallInsets = new Insets(1, 1, 1, 1);
	private static final KeyStroke focusKeyStroke;
	private EditCommands listener;
	private JFrame owner;
	private JCheckBox backwardBox;
	private JCheckBox ignoreCaseBox;
	private JCheckBox matchStartBox;
	private JCheckBox matchEndBox;
	public TabSafeTextField searchField;
	public TabSafeTextField replaceField;
	private GridBagConstraints layoutConstraints;

	public SearchDialog(EditWindow editWindow, String title)
	{
		super(editWindow.frame, title);
		listener = editWindow.actionHandler;
		owner = editWindow.frame;
		getRootPane().setBorder(BorderFactory.createLineBorder(Color.black));
		// Closing only hides the dialog, so its fields keep their text for the next open.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setLocationRelativeTo(owner);
		setResizable(false);
		layoutConstraints = new GridBagConstraints();
		layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The cast holds for a JDialog's default content pane, which is a JPanel.
		JPanel contentPanel = (JPanel)getContentPane();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		contentPanel.setLayout(new GridBagLayout());
		// Order matters: the options row spans the full width above the operations panel, and
		// bindFocusKeys needs the two text fields that addOperationsPanel creates.
		layoutOptions(contentPanel);
		addOperationsPanel(contentPanel);
		bindFocusKeys();
		pack();
	}

	private void layoutOptions(JPanel panel)
	{
		JPanel subPanel = new JPanel(new GridBagLayout());
		// REMAINDER ends the row; RELATIVE places after the previous component.
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(subPanel, layoutConstraints);
		// Direction and Characters each take one cell and Lines ends the row, so the three titled
		// groups sit side by side.
		addDirectionPanel(subPanel);
		addCharactersPanel(subPanel);
		addLinesPanel(subPanel);
	}

	private void addDirectionPanel(JPanel panel)
	{
		JPanel subPanel = new JPanel(new GridBagLayout());
		subPanel.setBorder(BorderFactory.createTitledBorder("Direction"));
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(subPanel, layoutConstraints);
		backwardBox = addCheckBox(subPanel, "Backward");
	}

	private void addCharactersPanel(JPanel panel)
	{
		JPanel subPanel = new JPanel(new GridBagLayout());
		subPanel.setBorder(BorderFactory.createTitledBorder("Characters"));
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(subPanel, layoutConstraints);
		ignoreCaseBox = addCheckBox(subPanel, "Ignore Case");
	}

	private void addLinesPanel(JPanel panel)
	{
		JPanel subPanel = new JPanel(new GridBagLayout());
		subPanel.setBorder(BorderFactory.createTitledBorder("Lines"));
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(subPanel, layoutConstraints);
		// Width 1 keeps "Match End" on the same row as "Match Start"; the default REMAINDER would
		// end the row.
		matchStartBox = addCheckBox(subPanel, "Match Start", 1);
		matchEndBox = addCheckBox(subPanel, "Match End");
	}

	private void addOperationsPanel(JPanel panel)
	{
		JPanel subPanel = new JPanel(new GridBagLayout());
		subPanel.setBorder(BorderFactory.createTitledBorder("Operations"));
		layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(subPanel, layoutConstraints);
		// Three rows result: label, field and button for Search, the same for Replace, then Search
		// and Replace placed at column 1 under the fields with Cancel ending the row.
		addLabel(subPanel, "Search For");
		searchField = addTextField(subPanel, "Search for Selected Text");
		addButton(subPanel, "Search", "Search for Selected Text");
		addLabel(subPanel, "Replace With");
		replaceField = addTextField(subPanel, "Replace Selected Text");
		addButton(subPanel, "Replace", "Replace Selected Text");
		addButton(subPanel, "Search and Replace", "Search and Replace Selected Text", 1, 1);
		addButton(subPanel, "Cancel", "Cancel Search for Selected Text");
	}

	/**
	 * With the default REMAINDER width each check box ends its row and sits alone on it.
	 */
	private JCheckBox addCheckBox(JPanel panel, String label)
	{
		return addCheckBox(panel, label, GridBagConstraints.REMAINDER);
	}

	private JCheckBox addCheckBox(JPanel panel, String label, int gridWidth)
	{
		JCheckBox checkBox = new JCheckBox(label);
		checkBox.setFocusPainted(false);
		layoutConstraints.gridwidth = gridWidth;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(checkBox, layoutConstraints);
		return checkBox;
	}

	private void addLabel(JPanel panel, String text)
	{
		JLabel label = new JLabel(text);
		// Labels sit against their fields.
		label.setHorizontalAlignment(SwingConstants.TRAILING);
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = smallInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(label, layoutConstraints);
	}

	private TabSafeTextField addTextField(JPanel panel, String command)
	{
		TabSafeTextField textField = new TabSafeTextField();
		// The shared listener tells the source by command: Enter in the search field issues the
		// same command as the Search button, and Enter in the replace field the same as Replace.
		textField.addActionListener(listener);
		textField.setActionCommand(command);
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = GridBagConstraints.RELATIVE;
		layoutConstraints.insets = smallInsets;
		// Only text fields get horizontal weight, so they absorb any extra width in their row.
		layoutConstraints.weightx = 1.0D;
		panel.add(textField, layoutConstraints);
		return textField;
	}

	private void addButton(JPanel panel, String label, String command)
	{
		// REMAINDER and RELATIVE end the row after this button.
		addButton(panel, label, command, GridBagConstraints.REMAINDER, GridBagConstraints.RELATIVE);
	}

	private void addButton(JPanel panel, String label, String command, int gridWidth, int gridX)
	{
		JButton button = new JButton(label);
		button.addActionListener(listener);
		button.setActionCommand(command);
		button.setFocusPainted(false);
		layoutConstraints.gridwidth = gridWidth;
		layoutConstraints.gridx = gridX;
		layoutConstraints.insets = smallInsets;
		layoutConstraints.weightx = 0.0D;
		panel.add(button, layoutConstraints);
	}

	/**
	 * Each getter answers in the positive sense: a cleared Backward box means forward, a cleared
	 * Ignore Case box means case-sensitive.
	 */
	public final boolean isForward()
	{
		return !backwardBox.isSelected();
	}

	public final boolean isCaseSensitive()
	{
		return !ignoreCaseBox.isSelected();
	}

	public final boolean isMatchStart()
	{
		return matchStartBox.isSelected();
	}

	public final boolean isMatchEnd()
	{
		return matchEndBox.isSelected();
	}

	public final void setForward()
	{
		backwardBox.setSelected(false);
	}

	public final void setBackward()
	{
		backwardBox.setSelected(true);
	}

	/**
	 * Tabs are held in the fields as '\177' and turned back into tabs here; setSearchText does the
	 * reverse, so callers always deal in real tabs.
	 */
	public final String getSearchText()
	{
		return searchField.getText().replace('\177', '\t');
	}

	public final String getReplaceText()
	{
		return replaceField.getText().replace('\177', '\t');
	}

	public final void setSearchText(String text)
	{
		searchField.setText(text.replace('\t', '\177'));
	}

	/**
	 * Each binding goes into the field's own input map, so the key acts only while that field has
	 * focus and targets the other field.
	 */
	private void bindFocusKeys()
	{
		searchField.getInputMap().put(focusKeyStroke, "set-focus");
		searchField.getActionMap().put("set-focus", new SetFocusAction(replaceField));
		replaceField.getInputMap().put(focusKeyStroke, "set-focus");
		replaceField.getActionMap().put("set-focus", new SetFocusAction(searchField));
	}

	static 
	{
		// Ctrl+Tab moves focus between the search and replace fields.
		focusKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK);
	}

}
