package javatools;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Maps each option menu item, by its visible text, to a flag added to or removed from the shared
 * compile or javadoc flag strings.
 */
public final class JavaToolsOptionListener implements ItemListener
{

	public JavaToolsOptionListener(JavaTools tools)
	{
	}

	/**
	 * Unknown item texts only print a message; the flag strings stay unchanged.
	 */
	public final void itemStateChanged(ItemEvent event)
	{
		JRadioButtonMenuItem item = (JRadioButtonMenuItem)event.getItem();
		String s = item.getText();
		int i = event.getStateChange();
		if(s.equals("Compile with No Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:none", i);
			return;
		}
		if(s.equals("Compile with Deprecation Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:deprecation", i);
			return;
		}
		if(s.equals("Compile with Fall Through Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:fallthrough", i);
			return;
		}
		if(s.equals("Compile with Finally Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:finally", i);
			return;
		}
		if(s.equals("Compile with Unchecked Conversion Warnings"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-Xlint:unchecked", i);
			return;
		}
		if(s.equals("Compile with No Debugging Information"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-g:none", i);
			return;
		}
		if(s.equals("Compile with All Debugging Information"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-g", i);
			return;
		}
		if(s.equals("Compile Class Files for Java Version 1.3 and Later"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-source 1.3 -target 1.3", i);
			return;
		}
		if(s.equals("Compile Class Files for Java Version 1.4 and Later"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-source 1.4 -target 1.4", i);
			return;
		}
		if(s.equals("Compile Class Files for Java Version 1.5 and Later"))
		{
			JavaTools.compileFlags = toggleOption(JavaTools.compileFlags, "-source 1.5 -target 1.5", i);
			return;
		}
		if(s.equals("Document Public and Protected Classes and Members"))
		{
			JavaTools.documentFlags = toggleOption(JavaTools.documentFlags, "-protected", i);
			return;
		}
		if(s.equals("Document All Classes and Members"))
		{
			JavaTools.documentFlags = toggleOption(JavaTools.documentFlags, "-private", i);
			return;
		} else
		{
			System.out.println((new StringBuffer("1: Unknown Java tools option ")).append(s).toString());
			return;
		}
	}

	/**
	 * Adds or removes one space-separated option in a flag string. State 1 (SELECTED) appends it
	 * if absent; state 2 (DESELECTED) deletes it if present. Example: removing "-g" from
	 * "-Xlint:none -g" also drops the space before it and leaves "-Xlint:none".
	 */
	private static String toggleOption(String s, String s1, int i)
	{
		StringBuffer stringbuffer = new StringBuffer(s);
		// A plain substring search, so "-g" also matches inside "-g:none"; deselecting "-g" while
		// "-g:none" comes first would cut into that flag instead.
		int j = stringbuffer.toString().indexOf(s1);
		if(j > -1)
		{
			if(i == 2)
			{
				int k = j + s1.length();
				// Drops the separator before the option, or the one after it when the option
				// starts the string, so no double or leading space is left.
				if(j > 0)
					j--;
				else
				if(k < stringbuffer.length())
					k++;
				stringbuffer.delete(j, k);
			}
		} else
		if(i == 1)
		{
			// A space is added only when the string is non-empty, so a first option has no leading
			// blank.
			if(stringbuffer.length() > 0)
				stringbuffer.append(' ');
			stringbuffer.append(s1);
		}
		return stringbuffer.toString();
	}
}
