/*
 * Turns radio menu item changes into option strings. The item's text picks one compiler or
 * documentation flag, and toggleOption adds it to or removes it from the static
 * JavaTools.compileFlags or JavaTools.documentFlags string. Which one happens depends on whether
 * the item became selected or deselected. The constructor ignores its argument, and text matching
 * none of the items is only printed to standard output.
 */
package javatools;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

public final class JavaToolsOptionListener implements ItemListener
{

	public JavaToolsOptionListener(JavaTools tools)
	{
	}

	public final void itemStateChanged(ItemEvent event)
	{
		// The cast requires that this listener be attached only to radio menu items, and branches
		// match the exact menu text, so a renamed item needs its string changed here too.
		JRadioButtonMenuItem item = (JRadioButtonMenuItem)event.getItem();
		String option = item.getText();
		int stateChange = event.getStateChange();
		if(option.equals("Compile with No Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:none", stateChange);
			return;
		}
		if(option.equals("Compile with Deprecation Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:deprecation", stateChange);
			return;
		}
		if(option.equals("Compile with Fall Through Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:fallthrough", stateChange);
			return;
		}
		if(option.equals("Compile with Finally Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:finally", stateChange);
			return;
		}
		if(option.equals("Compile with Unchecked Conversion Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:unchecked", stateChange);
			return;
		}
		if(option.equals("Compile with No Debugging Information"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-g:none", stateChange);
			return;
		}
		if(option.equals("Compile with All Debugging Information"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-g", stateChange);
			return;
		}
		if(option.equals("Compile Class Files for Java Version 1.3 and Later"))
		{
			// Source and target options travel as one multi-word entry, so they are added and
			// removed together.
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-source 1.3 -target 1.3", stateChange);
			return;
		}
		if(option.equals("Compile Class Files for Java Version 1.4 and Later"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-source 1.4 -target 1.4", stateChange);
			return;
		}
		if(option.equals("Compile Class Files for Java Version 1.5 and Later"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-source 1.5 -target 1.5", stateChange);
			return;
		}
		if(option.equals("Document Public and Protected Classes and Members"))
		{
			JavaTools.documentFlags = toggleOption(JavaTools.documentFlags, "-protected", stateChange);
			return;
		}
		if(option.equals("Document All Classes and Members"))
		{
			JavaTools.documentFlags = toggleOption(JavaTools.documentFlags, "-private", stateChange);
			return;
		} else
		{
			System.out.println("1: Unknown Java tools option " + option);
			return;
		}
	}

	/**
	 * Adds or removes one space-separated option in a flag string. SELECTED appends it if absent;
	 * DESELECTED deletes it if present. Example: removing "-g" from
	 * "-Xlint:none -g" also drops the space before it and leaves "-Xlint:none".
	 */
	private static String toggleOption(String flags, String flag, int stateChange)
	{
		StringBuffer buffer = new StringBuffer(flags);
		// The flag is located by plain substring search over the current string.
		int start = buffer.toString().indexOf(flag);
		if(start > -1)
		{
			if(stateChange == ItemEvent.DESELECTED)
			{
				int end = start + flag.length();
				// Off the start, the space before the flag is removed; at the start with more
				// following, the space after it goes instead: removing -Xlint:none from
				// "-Xlint:none -g" deletes positions 0 to 12 and leaves "-g".
				if(start > 0)
					start--;
				else
				if(end < buffer.length())
					end++;
				buffer.delete(start, end);
			}
		} else
		if(stateChange == ItemEvent.SELECTED)
		{
			// No separator goes before the first flag, so an empty string becomes just the flag.
			if(buffer.length() > 0)
				buffer.append(' ');
			buffer.append(flag);
		}
		return buffer.toString();
	}
}
