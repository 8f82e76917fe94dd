package javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.Vector;

/**
*  Action Listener for text field command line.
*
***************************************************************
*/

public final class CommandListener implements ActionListener {
	private ProcessRunner runner = null;
	private EditorTextArea outputArea = null;
	private TabSafeTextField inputField = null;
	private PrintWriter writer = null;
	private Vector history = null;

	/** Constructs a CommandListener that sends commands to the process
	*  running inside the specified process runner.
	*
	*  @param processRunner the process runner that invokes this constructor.
	*/
	public CommandListener(ProcessRunner processRunner) {
		runner = processRunner;
		outputArea = runner.output;
		inputField = runner.inputField;
		// use the command history held by the process runner
		history = runner.history;
	}

	/** Send one line of user input to the process, echo it to the
	*  output area and record it in the command history.
	*
	*  @param ev the action event carrying the command.
	*/
	public final void actionPerformed(ActionEvent ev) {
		// retrieve writer for current runner
		writer = runner.writer;

		String command = null;
		// Empty input is sent to the process but not stored in the history.
		if (!(command = ev.getActionCommand()).equals("")) {
			int size = 0;
			if ((size = history.size()) == 0) {
				history.add(command);
			} else if (!command.equals(history.get(size-1).toString())) {
				// maintain a history of maximum 100 commands
				if (size == 100) {
					// The oldest entry is dropped so the history never holds more than 100
					// commands.
					history.remove(0);
				}
				history.add(command);
			}
			// historyIndex is set to the history size, one past the index of the newest entry.
			runner.historyIndex = history.size();
		}

		// Input is echoed only while a process writer exists.
		if (outputArea != null && writer != null) {
			outputArea.appendLine(command);
		}
		if (inputField != null) {
			inputField.setText(null);
		}
		if (writer != null) {
			writer.println(command);
		}
	}
}
