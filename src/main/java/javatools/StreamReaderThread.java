package javatools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;

//
// This class reads the output stream of a launched tool within its own Thread
// and copies it to the tool's console.
//
//==============================================
//
public final class StreamReaderThread extends StartableThread
{
	// Each StreamReaderThread object is executed in parallel with
	// the thread that called it.

	private InputStream input = null;
	private ProcessRunner runner = null;
	private String toolName = null;
	private JFrame frame = null;
	private EditorTextArea console = null;


	//===========================
	// Sets up this thread to read from the given InputStream
	// until end-of-stream is reached.
	//
	public StreamReaderThread(ProcessRunner owner, InputStream s)
	{
		// figure out the name of this thread from the name of this class

		setName(ToolsUtil.simpleName(getClass().getName()));

		// To produce an informative message when the input stream goes away,
		// remember which tool is sending this stream.

        runner = owner;
		input = s;
		// Kept so completion can check whether the stream belongs to a javadoc run.
		toolName = owner.command;

		// the frame is shown when this stream generates output

        frame = owner.window;

		// send all of the output to the console within that frame

		console = owner.output;

		// keep track of the number of streams open, so that processes can wait
		// until all output has been read before deciding they are finished

		owner.openStreams++;
	}


	//===========================
	// Reads the input stream until it ends, copying the text to the
	// ProcessRunner console and showing its frame when output arrives.
	//
	public final void run()
	{
		BufferedReader bufferedInput = null;
		char array[] = null;
		int len = 0;

		try
		{
			// set up the data structures by which we'll read from this input stream

			bufferedInput = ToolsUtil.newReader(input);

			// output is read in blocks of up to 512 characters

			array = new char[512];

			// Read from the input stream continuously until it signals
			// an end-of-file condition.

			while ((len = bufferedInput.read(array,0,array.length)) != -1)
			{
				if (console != null)
				{
					// Each block is appended as soon as it is read, so output may split mid-line.
					console.appendText(new String(array,0,len));

					// if a frame is in use, make sure to display it so that the user
					// can see the output

					if (frame != null && !frame.isVisible())
					{
						frame.setVisible(true);
					}
				}
	  		}

			// if that was the last of the streams, finish off this process; both streams end
			// at about the same time, so the count is taken down one reader at a time
			boolean last;
			synchronized (runner)
			{
				last = --runner.openStreams == 0;
			}
			if (last)
			{
				// Only the reader that brings the count to zero reports, so completion appears
				// once after all streams end.
				reportCompletion();

				// if the frame was never shown, dispose of it; only the last stream to end
				// knows that no output came
				if (frame != null && !frame.isVisible())
				{
					frame.dispose();
				}
			}

			bufferedInput.close();
			// Cleared after a normal close so the final closeStream only acts when an exception
			// skipped the close.
			bufferedInput = null;
		}
		catch (IOException e)
		{
			System.out.println(e);
		}

		ToolsUtil.closeStream(bufferedInput);
	}


	//===========================
	// Reports the end of a javadoc run in the visible frame.
	//
	private void reportCompletion()
	{
		if ((frame != null) &&
            (frame.isVisible()) &&
            (toolName.startsWith("javadoc")))
		{
            // Shown only for javadoc tools and only when the frame is already visible.
            console.appendLine("Processing complete");
		}
	}


}
