package javatools;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;

//
// This special focus manager overrides the DefaultFocusManager so that
// the key press events will be ignored.
//
//====================================
//
public final class KeyIgnoringFocusManager extends DefaultFocusManager
{
	//===========================
	// Ignores all key events, so that no focus traversal
	// is performed by this focus manager.
	//
	public final void processKeyEvent(Component com, KeyEvent e)
	{

	}
}
