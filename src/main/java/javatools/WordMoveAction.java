package javatools;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public final class WordMoveAction extends TextAction
{

	public WordMoveAction(String s)
	{
		super(s);
	}

	public final void actionPerformed(ActionEvent actionevent)
	{
		JTextComponent jtextcomponent = getTextComponent(actionevent);
		if(jtextcomponent == null)
			return;
		// The action's name selects the direction and whether the selection is extended
		// (moveCaretPosition) or the caret just moves (setCaretPosition).
		String s = getValue("Name").toString();
		if(s.equals("caret-previous-word"))
		{
			jtextcomponent.setCaretPosition(previousWordPosition(jtextcomponent));
			return;
		}
		if(s.equals("selection-previous-word"))
		{
			jtextcomponent.moveCaretPosition(previousWordPosition(jtextcomponent));
			return;
		}
		if(s.equals("caret-next-word"))
		{
			jtextcomponent.setCaretPosition(nextWordPosition(jtextcomponent));
			return;
		}
		if(s.equals("selection-next-word"))
		{
			jtextcomponent.moveCaretPosition(nextWordPosition(jtextcomponent));
			return;
		} else
		{
			System.out.println((new StringBuffer("Unknown action name ")).append(s).toString());
			return;
		}
	}

	/**
	 * Moves left past any non-word characters, then past the word, so the result is the start of
	 * the previous word, or 0.
	 */
	private int previousWordPosition(JTextComponent jtextcomponent)
	{
		String s = jtextcomponent.getText();
		int i = jtextcomponent.getCaretPosition();
		do
		{
			if(i <= 0)
				break;
			char c1 = s.charAt(i - 1);
			if(isWordChar(c1))
				break;
			i--;
		} while(true);
		do
		{
			if(i <= 0)
				break;
			char c = s.charAt(i - 1);
			if(!isWordChar(c))
				break;
			i--;
		} while(true);
		return i;
	}

	/**
	 * Moves right past the rest of the current word, then past non-word characters, so the result
	 * is the start of the next word, or the text length.
	 */
	private int nextWordPosition(JTextComponent jtextcomponent)
	{
		String s = jtextcomponent.getText();
		int i = jtextcomponent.getCaretPosition();
		int j = s.length();
		do
		{
			if(i >= j)
				break;
			char c = s.charAt(i);
			if(!isWordChar(c))
				break;
			i++;
		} while(true);
		do
		{
			if(i >= j)
				break;
			char c1 = s.charAt(i);
			if(isWordChar(c1))
				break;
			i++;
		} while(true);
		return i;
	}

	private static boolean isWordChar(char c)
	{
		// Type 23 is Character.CONNECTOR_PUNCTUATION, so underscores count as word characters.
		if(Character.isLetterOrDigit(c) || Character.getType(c) == 23)
			return true;
		return false;
	}
}
