/*
 * Moves the caret by whole words in a text component, with one class serving four actions chosen
 * by the action name. The caret-* names place the caret and clear any selection, while the
 * selection-* names move only the caret end and so extend the selection. Word characters are
 * letters, digits and connector punctuation.
 */
package javatools;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public final class WordMoveAction extends TextAction
{

	public WordMoveAction(String name)
	{
		super(name);
	}

	public final void actionPerformed(ActionEvent event)
	{
		JTextComponent target = getTextComponent(event);
		if(target == null)
			return;
		String name = getValue("Name").toString();
		if(name.equals("caret-previous-word"))
		{
			target.setCaretPosition(previousWordPosition(target));
			return;
		}
		if(name.equals("selection-previous-word"))
		{
			target.moveCaretPosition(previousWordPosition(target));
			return;
		}
		if(name.equals("caret-next-word"))
		{
			target.setCaretPosition(nextWordPosition(target));
			return;
		}
		if(name.equals("selection-next-word"))
		{
			target.moveCaretPosition(nextWordPosition(target));
			return;
		} else
		{
			System.out.println("Unknown action name " + name);
			return;
		}
	}

	private int previousWordPosition(JTextComponent target)
	{
		String text = target.getText();
		int position = target.getCaretPosition();
		// Skips non-word characters to the left, then the word itself, landing on that word's
		// start: in "foo  bar" from position 5 it returns 0.
		while(position > 0 && !isWordChar(text.charAt(position - 1)))
			position--;
		while(position > 0 && isWordChar(text.charAt(position - 1)))
			position--;
		return position;
	}

	private int nextWordPosition(JTextComponent target)
	{
		String text = target.getText();
		int position = target.getCaretPosition();
		int length = text.length();
		// Skips the rest of the current word, then the gap, landing on the next word's start: in
		// "foo  bar" from 0 it returns 5.
		while(position < length && isWordChar(text.charAt(position)))
			position++;
		while(position < length && !isWordChar(text.charAt(position)))
			position++;
		return position;
	}

	private static boolean isWordChar(char c)
	{
		// Connector punctuation such as the underscore counts as a word character.
		if(Character.isLetterOrDigit(c) || Character.getType(c) == Character.CONNECTOR_PUNCTUATION)
			return true;
		return false;
	}
}
