package javatools;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

// Referenced classes of package javatools:
//            TabSafeTextField, EditWindow, EditCommands, SetFocusAction

public final class SearchDialog extends JDialog
{

	/**
	 * GridBagConstraints is one shared object changed before every add, so each helper resets
	 * gridwidth, gridx, insets and weightx to stop earlier values leaking into the next component.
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
	public TabSafeTextField searchButton;
	public TabSafeTextField replaceButton;
	private GridBagConstraints layoutConstraints;

	public SearchDialog(EditWindow editwindow, String s)
	{
		super(editwindow.frame, s);
		listener = null;
		owner = null;
		backwardBox = null;
		ignoreCaseBox = null;
		matchStartBox = null;
		matchEndBox = null;
		searchButton = null;
		replaceButton = null;
		layoutConstraints = null;
		listener = editwindow.actionHandler;
		owner = editwindow.frame;
		getRootPane().setBorder(BorderFactory.createLineBorder(Color.black));
		// 1 is HIDE_ON_CLOSE, so closing only hides the dialog and its fields keep their text for
		// the next open.
		setDefaultCloseOperation(1);
		setLocationRelativeTo(owner);
		setResizable(false);
		layoutConstraints = new GridBagConstraints();
		// 2 is GridBagConstraints.HORIZONTAL.
		layoutConstraints.fill = 2;
		JPanel jpanel = (JPanel)getContentPane();
		jpanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		jpanel.setLayout(new GridBagLayout());
		layoutOptions(jpanel);
		addOperationsPanel(jpanel);
		bindFocusKeys();
		pack();
	}

	private void layoutOptions(JPanel jpanel)
	{
		JPanel jpanel1 = new JPanel(new GridBagLayout());
		// gridwidth 0 is REMAINDER, ending the row; gridx -1 is RELATIVE, placing after the
		// previous component.
		layoutConstraints.gridwidth = 0;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jpanel1, layoutConstraints);
		addDirectionPanel(jpanel1);
		addCharactersPanel(jpanel1);
		addLinesPanel(jpanel1);
	}

	private void addDirectionPanel(JPanel jpanel)
	{
		JPanel jpanel1 = new JPanel(new GridBagLayout());
		jpanel1.setBorder(BorderFactory.createTitledBorder("Direction"));
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jpanel1, layoutConstraints);
		backwardBox = addCheckBox(jpanel1, "Backward");
	}

	private void addCharactersPanel(JPanel jpanel)
	{
		JPanel jpanel1 = new JPanel(new GridBagLayout());
		jpanel1.setBorder(BorderFactory.createTitledBorder("Characters"));
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jpanel1, layoutConstraints);
		ignoreCaseBox = addCheckBox(jpanel1, "Ignore Case");
	}

	private void addLinesPanel(JPanel jpanel)
	{
		JPanel jpanel1 = new JPanel(new GridBagLayout());
		jpanel1.setBorder(BorderFactory.createTitledBorder("Lines"));
		layoutConstraints.gridwidth = 0;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jpanel1, layoutConstraints);
		// Width 1 keeps "Match End" on the same row as "Match Start"; the default 0 would end the
		// row.
		matchStartBox = addCheckBox(jpanel1, "Match Start", 1);
		matchEndBox = addCheckBox(jpanel1, "Match End");
	}

	private void addOperationsPanel(JPanel jpanel)
	{
		JPanel jpanel1 = new JPanel(new GridBagLayout());
		jpanel1.setBorder(BorderFactory.createTitledBorder("Operations"));
		layoutConstraints.gridwidth = 0;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jpanel1, layoutConstraints);
		addLabel(jpanel1, "Search For");
		searchButton = addSelectionButton(jpanel1, "Search for Selected Text");
		addButton(jpanel1, "Search", "Search for Selected Text");
		addLabel(jpanel1, "Replace With");
		replaceButton = addSelectionButton(jpanel1, "Replace Selected Text");
		addButton(jpanel1, "Replace", "Replace Selected Text");
		// gridx 1 starts this button in the second column of a new row, under the text fields.
		addButton(jpanel1, "Search and Replace", "Search and Replace Selected Text", 1, 1);
		addButton(jpanel1, "Cancel", "Cancel Search for Selected Text");
	}

	private JCheckBox addCheckBox(JPanel jpanel, String s)
	{
		return addCheckBox(jpanel, s, 0);
	}

	private JCheckBox addCheckBox(JPanel jpanel, String s, int i)
	{
		JCheckBox jcheckbox = new JCheckBox(s);
		jcheckbox.setFocusPainted(false);
		layoutConstraints.gridwidth = i;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = noInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jcheckbox, layoutConstraints);
		return jcheckbox;
	}

	private void addLabel(JPanel jpanel, String s)
	{
		JLabel jlabel = new JLabel(s);
		// 11 is SwingConstants.TRAILING, so labels sit against their fields.
		jlabel.setHorizontalAlignment(11);
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = smallInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jlabel, layoutConstraints);
	}

	private TabSafeTextField addSelectionButton(JPanel jpanel, String s)
	{
		TabSafeTextField tabsafetextfield = new TabSafeTextField();
		tabsafetextfield.addActionListener(listener);
		tabsafetextfield.setActionCommand(s);
		layoutConstraints.gridwidth = 1;
		layoutConstraints.gridx = -1;
		layoutConstraints.insets = smallInsets;
		// Only the text fields take weight 1, so they absorb any extra width.
		layoutConstraints.weightx = 1.0D;
		jpanel.add(tabsafetextfield, layoutConstraints);
		return tabsafetextfield;
	}

	private void addButton(JPanel jpanel, String s, String s1)
	{
		// gridwidth 0 (REMAINDER) and gridx -1 (RELATIVE) end the row after this button.
		addButton(jpanel, s, s1, 0, -1);
	}

	private void addButton(JPanel jpanel, String s, String s1, int i, int j)
	{
		JButton jbutton = new JButton(s);
		jbutton.addActionListener(listener);
		jbutton.setActionCommand(s1);
		jbutton.setFocusPainted(false);
		layoutConstraints.gridwidth = i;
		layoutConstraints.gridx = j;
		layoutConstraints.insets = smallInsets;
		layoutConstraints.weightx = 0.0D;
		jpanel.add(jbutton, layoutConstraints);
	}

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

	public final String getSearchText()
	{
		// Tabs are held as DEL ('\177') in the field because tab would move focus; they turn back
		// into tabs here. setSearchText does the reverse.
		return searchButton.getText().replace('\177', '\t');
	}

	public final String getReplaceText()
	{
		return replaceButton.getText().replace('\177', '\t');
	}

	public final void setSearchText(String s)
	{
		searchButton.setText(s.replace('\t', '\177'));
	}

	private void bindFocusKeys()
	{
		searchButton.getInputMap().put(focusKeyStroke, "set-focus");
		searchButton.getActionMap().put("set-focus", new SetFocusAction(replaceButton));
		replaceButton.getInputMap().put(focusKeyStroke, "set-focus");
		replaceButton.getActionMap().put("set-focus", new SetFocusAction(searchButton));
	}

	static 
	{
		// Ctrl+Tab (key 9, modifier 2 = CTRL_MASK) moves focus between the search and replace
		// fields.
		focusKeyStroke = KeyStroke.getKeyStroke(9, 2);
	}

}
