/*
 * A replacement for the default text caret's mouse handling. A left-button press places the caret,
 * or extends the selection when Shift is held. Quick left clicks are counted by this class's own
 * timer, not the event's count. A double click selects the word around the caret, and a triple
 * click selects the line up to its trailing control characters. The press always arrives before
 * the matching click, so the caret has already moved when the word or line is chosen.
 */
package javatools;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

//==============================================================================
/**
 * Word select caret class.
 * This caret selects the entire word the mouse happened to click on.
 */
public final class WordSelectCaret extends DefaultCaret
{
	//--------------------------------------------------------------------------
	// Word select caret attributes.

	/** Last click time. */
	private long lastClickTime = 0;

	/** Click count. */
	private int clickCount = 0;

	//==========================================================================
	/**
	 * Word select caret constructor.
	 */
	public WordSelectCaret()
	{
		setBlinkRate(500);
	}

	//--------------------------------------------------------------------------
	/**
	 * Mouse clicked method.
	 */
	public final void mouseClicked(MouseEvent event)
	{
		// Get modifiers.
		int modifiers = event.getModifiers();

		if ((modifiers & InputEvent.BUTTON1_MASK) != 0)
		{
			JTextComponent textComponent = (JTextComponent)event.getComponent();
			// Only counts 2 and 3 act. A single click, or a fourth quick click, leaves just the
			// caret placement done by mousePressed.
			switch (updateClickCount(event))
			{
				case 2:
					selectWord(textComponent);
					break;
				case 3:
					selectIndent(textComponent);
					break;
			}
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * Mouse pressed method.
	 */
	public final void mousePressed(MouseEvent event)
	{
		// Get modifiers.
		int modifiers = event.getModifiers();

		if ((modifiers & InputEvent.BUTTON1_MASK) != 0)
		{
			// moveCaret keeps the existing mark and moves the dot, extending the selection.
			// positionCaret moves both, which clears any selection.
			if ((modifiers & InputEvent.SHIFT_MASK) != 0)
			{
				moveCaret(event);
			}
			else
			{
				positionCaret(event);
			}
			JTextComponent textComponent = (JTextComponent)event.getComponent();
			// Takes keyboard focus, so typing after a click goes into this component.
			textComponent.requestFocus();
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * Select word method.
	 */
	private static void selectWord(JTextComponent textComponent)
	{
		int caretPosition = textComponent.getCaretPosition();
		Element lineElement = Utilities.getParagraphElement(textComponent,
															caretPosition);
		if (lineElement == null) return;

		Document document = textComponent.getDocument();
		int lineStartPosition = lineElement.getStartOffset();
		// The last paragraph element ends one past the document length because of its implicit
		// final newline. For a document "ab", the end offset of 3 is clamped to 2 so getText stays
		// in range.
		int lineEndPosition = Math.min(lineElement.getEndOffset(),
									   document.getLength());
		int relativeCaretPosition = caretPosition - lineStartPosition;
		int lineLength = lineEndPosition - lineStartPosition;
		String paragraph = null;
		try
		{
			paragraph = document.getText(lineStartPosition, lineLength);
		}
		catch (BadLocationException e) {}
		if (paragraph == null || paragraph.length() == 0) return;

		int left = 0;
		// Walks left while the previous character is a letter, digit or connector such as '_'. The
		// loop on 1110 walks right the same way. For "foo_bar baz" with the caret at 5, this gives
		// left 0 and right 7, selecting "foo_bar".
		for (left = relativeCaretPosition;  left > 0;  left--)
		{
			char ch = paragraph.charAt(left - 1);
			if (!Character.isLetterOrDigit(ch) &&
								Character.getType(ch) != Character.CONNECTOR_PUNCTUATION)
			{
				break;
			}
		}

		int right = 0;
		for (right = relativeCaretPosition;  right < lineLength;  right++)
		{
			char ch = paragraph.charAt(right);
			if (!Character.isLetterOrDigit(ch) &&
								Character.getType(ch) != Character.CONNECTOR_PUNCTUATION)
			{
				break;
			}
		}

		// If the caret sits between two non-word characters, left equals right and the selection
		// is left unchanged.
		if (left < right)
		{
			textComponent.setCaretPosition(lineStartPosition + left);
			textComponent.moveCaretPosition(lineStartPosition + right);
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * Select indent method.
	 * Selects the line from its start up to any trailing control characters.
	 */
	private static void selectIndent(JTextComponent textComponent)
	{
		int caretPosition = textComponent.getCaretPosition();
		Element lineElement = Utilities.getParagraphElement(textComponent,
															caretPosition);
		if (lineElement == null) return;

		Document document = textComponent.getDocument();
		int lineStartPosition = lineElement.getStartOffset();
		int lineEndPosition = Math.min(lineElement.getEndOffset(),
									   document.getLength());
		int lineLength = lineEndPosition - lineStartPosition;
		String paragraph = null;
		try
		{
			paragraph = document.getText(lineStartPosition, lineLength);
		}
		catch (BadLocationException e) {}
		if (paragraph == null || paragraph.length() == 0) return;

		int left = 0;
		// Backs over trailing control characters such as '\n' or '\t'. For "abc\n", left ends at 3
		// and "abc" is selected. A blank line gives left 0, and nothing is selected.
		for (left = lineLength;  left > 0;  left--)
		{
			char ch = paragraph.charAt(left - 1);
			if (Character.getType(ch) != Character.CONTROL) break;
		}

		if (left > 0)
		{
			textComponent.setCaretPosition(lineStartPosition);
			textComponent.moveCaretPosition(lineStartPosition + left);
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * Update click count method.
	 */
	private int updateClickCount(MouseEvent event)
	{
		long when = event.getWhen();
		// The counter resets after a gap of more than 400 ms since the previous click, not since
		// the first. Because of short-circuiting, it only increments when the gap is small. A
		// fifth quick click wraps back to 1.
		if (when - lastClickTime > 400 || ++clickCount > 4) clickCount = 1;
		lastClickTime = when;
		return clickCount;
	}

	//--------------------------------------------------------------------------
}
//==============================================================================
