package javatools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

// Referenced classes of package javatools:
//            StartableThread, DebugSession, ToolsUtil, CommandHandler, 
//            EditorTextArea

public final class ProcessOutputReader extends StartableThread
{

	private InputStream input;
	private CommandHandler commander;
	private EditorTextArea output;
	private boolean awaitingPrompt;

	public ProcessOutputReader(DebugSession debugsession, InputStream inputstream)
	{
		input = null;
		commander = null;
		output = null;
		awaitingPrompt = true;
		setName(ToolsUtil.simpleName(getClass().getName()));
		input = inputstream;
		commander = debugsession.handler;
		output = debugsession.output;
	}

	/**
	 * Copies the debugger's output into the text area in chunks of up to 512 chars until end of
	 * stream.
	 */
	public final void run()
	{
		BufferedReader obj = null;
		try
		{
			obj = ToolsUtil.newReader(input);
			char ac[] = new char[512];
			int l = 0;
			while((l = obj.read(ac, 0, ac.length)) != -1) 
			{
				output.appendText(new String(ac, 0, l));
				// The first "> " anywhere in the accumulated text is taken as the first prompt;
				// "exclude none" is sent only once, and the flag keeps it from being resent.
				if(awaitingPrompt && output.getText().indexOf("> ") > -1)
				{
					commander.execute("exclude none");
					awaitingPrompt = false;
				}
			}
			obj.close();
			obj = null;
		}
		catch(IOException ioexception)
		{
			System.out.println(ioexception);
		}
		// Runs on both the normal and the IOException path; after a clean close obj is null.
		ToolsUtil.closeStream(obj);
	}
}
