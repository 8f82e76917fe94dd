/*
 * Copies a child process's output into the debug session's text area on its own thread, in reads
 * of up to 512 characters until the stream ends. The first time the area's text contains "> ", it
 * sends "exclude none" through the session's command handler. awaitingPrompt then turns false, so
 * that command is sent once.
 */
package javatools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public final class ProcessOutputReader extends StartableThread
{

	private InputStream input;
	private CommandHandler commander;
	private EditorTextArea output;
	private boolean awaitingPrompt;

	public ProcessOutputReader(DebugSession debugSession, InputStream inputStream)
	{
		awaitingPrompt = true;
		setName(ToolsUtil.simpleName(getClass().getName()));
		input = inputStream;
		commander = debugSession.handler;
		output = debugSession.output;
	}

	public final void run()
	{
		BufferedReader reader = null;
		try
		{
			reader = ToolsUtil.newReader(input);
			char buffer[] = new char[512];
			int length = 0;
			while((length = reader.read(buffer, 0, buffer.length)) != -1) 
			{
				output.appendText(new String(buffer, 0, length));
				// The whole area text is searched rather than the last chunk, so a prompt split
				// across two reads is still found.
				if(awaitingPrompt && output.getText().indexOf("> ") > -1)
				{
					commander.execute("exclude none");
					awaitingPrompt = false;
				}
			}
			reader.close();
			reader = null;
		}
		catch(IOException exception)
		{
			System.out.println(exception);
		}
		// Runs on both the normal and the IOException path; after a clean close reader is null.
		ToolsUtil.closeStream(reader);
	}
}
