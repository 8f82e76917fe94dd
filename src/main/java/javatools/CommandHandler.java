package javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.Vector;

//
// A CommandHandler object processes and responds to user commands
// for a debugging session.
// <p>
// A CommandHandler must be instantiated for each DebugSession object.
// Commands are echoed to the session's EditorTextArea, the session's
// TabSafeTextField is cleared, and the command is written to the
// session's PrintWriter.
// <p>
// The CommandHandler object also remembers the names of Java classes,
// line numbers, method names, arguments, and variable names entered
// by the user, so that they can be offered again as defaults.
//
//==========================================================

public final class CommandHandler implements ActionListener
{


	// instance data -------------------

	// DebugSession object instantiates this CommandHandler,
	// and it contains much useful data.

	private DebugSession session = null;

	// data that is useful to remember between function calls

	private String className = null;
	private Vector history = null;

	// data related to the current command

	private EditorTextArea console = null;
	private TabSafeTextField commandField = null;
	private PrintWriter writer;

	// data used to encode a command

	private String lineNumber = null;
	private String methodName = null;
	private String arguments = null;
	private String variableName = null;
	private String variableValue = null;

	// data used during the input of a command

	private String prompt = null;

    // constructor -------------------------------------------

    //
    //=================
    // Constructs a CommandHandler that can execute commands
	// in a single debugging session.
	// <p>
	// A CommandHandler constructed in this way responds to
	// action events by sending text commands to the debugging
	// session.  If user input is required, as is the case when
	// setting a breakpoint, the previously entered values are
	// offered as defaults.
    //
    public CommandHandler(DebugSession session)
    {
    	super();

		// these data are the same for all commands sent to
		// this debugging session, so recording them here
		// saves a great deal of work later

		this.session = session;

		// The class name and history are read once here, so a DebugSession must have them set
		// before it builds its CommandHandler.
		this.className = session.className;
		// The history Vector is shared with the session, so entries added here are seen by the
		// session and the reverse.
		this.history = session.history;
    }


    // input handling -----------------------------------------

    //
    //==================================================
    // Called when a command button or menu item is pressed.
    // @param e An ActionEvent object suitable for decoding
    //	the button or menu item pressed.
    //
    public final void actionPerformed(ActionEvent e)
    {
       	// Every action command is matched exactly; a label with different case or spacing falls
       	// through to the unknown-command message.
       	String command = e.getActionCommand();
       	//
       	if (command.equals("run"))
       	{
       		execute(command);
       	}
		else
		if (command.equals("step"))
		{
      		execute(command);
      	}
		else
		if (command.equals("next"))
		{
      		execute(command);
      	}
		else
		if (command.equals("cont"))
		{
			execute(command);
      	}
		else
		if (command.equals("stop"))
		{
			execute(command);
      	}
		else
		if (command.equals("stop at"))
		{
			// The menu command "clear at" is sent as plain "clear", so both line breakpoint kinds
			// produce "action class:line".
			lineBreakpoint("stop at");
      	}
		else
		if (command.equals("stop in"))
		{
			methodBreakpoint("stop in");
      	}
		else
		if (command.equals("clear at"))
		{
			lineBreakpoint("clear");
      	}
		else
		if (command.equals("clear in"))
		{
			// Clearing a method breakpoint also sends plain "clear" followed by the class and
			// method.
			methodBreakpoint("clear");
      	}
		else
		if (command.equals("print"))
		{
			printVariable();
      	}
		else
		if (command.equals("set"))
		{
			setVariable();
      	}
		else
		if (command.equals("list"))
		{
			execute(command);
      	}
		else
		if (command.equals("where"))
   		{
			execute(command);
   		}
		else
		if (command.equals("threads"))
   		{
			execute(command);
   		}
		else
		if (command.equals("threadgroups"))
   		{
			execute(command);
   		}
		else
		if (command.equals("help"))
   		{
			execute(command);
   		}
		else
		if (command.equals("exit"))
   		{
			execute(command);
   		}
		else
		{
    		// Unrecognised commands are only printed to standard output; nothing is sent to the
    		// debugger.
    		System.out.println("Unknown debug command " + command);
		}

		// request a garbage collection after each command

		System.gc();
    }


    // execution of a user command -------------------------------------

    //
    //==================
    // Executes a debugger command in the current debugging session.
    //
	public final void execute(String command)
	{
		// these data are required in order to execute commands

		console = this.session.output;
		// The console, field and writer are fetched on every call rather than in the constructor,
		// so a session whose writer is created later is still picked up.
		commandField = this.session.commandField;
		writer = this.session.writer;

		// handle command history
		// There is no point in keeping several of the same command.

		int size = 0;
		//
		if ((size = history.size()) == 0)
		{
			// An empty history always takes the first command.
			history.add(command);
		}
		else
		if (!command.equals(history.get(size-1).toString()))
		{
			// keep the history cached, and to keep the history list
			// from going into orbit, limit the number of commands to 100

			if (size == 100)
			{
				// Dropping the oldest entry before adding keeps the history at no more than 100
				// commands.
				history.remove(0);
			}

			// A command identical to the last one is not stored again, so repeated "step" presses
			// leave one entry.
			history.add(command);
		}

		// reset the history index to the top of the list

		this.session.historyIndex = history.size();

		// put the command to be executed into the console,
		// clear the command area, and send the command to the
		// debugger

		if (console != null && writer != null)
		{
			// The echo needs the writer too, so nothing appears in the console unless the command
			// can actually be sent.
			console.appendLine(command);
		}

		if (commandField != null)
		{
			commandField.setText(null);
		}

		if (writer != null)
		{
			writer.println(command);
		}
	}


	// different commands use different dialogs and data -------------------------


	// These methods collect data for each of the different breakpoints.

    //
    //===============================
    // Allows the user to set or clear a breakpoint in a class and a line number.
    //
    private void lineBreakpoint(String action)
    {
		prompt = "Enter fully qualified class name";
		// The last class name entered, or the session's class name at first, is offered as the
		// default; a cancelled dialog leaves it null, and the next prompt then has no default.
		className = ToolsUtil.askInputWithDefault(prompt,className);

		if (className != null && !className.equals(""))
		{
			prompt = "Enter line number";
	    	lineNumber = ToolsUtil.askInputWithDefault(prompt,lineNumber);

    		if (lineNumber != null && !lineNumber.equals(""))
    		{
    			// For class "a.B" and line "42" this sends "stop at a.B:42".
    			execute(action + ' ' + className + ':' + lineNumber);
    		}
    	}
    }


    //
    //===========================
    // Allows the user to set or clear a breakpoint in a method
    //
    private void methodBreakpoint(String action)
    {
    	// get the full name of the class, not just the root!

    	prompt = "Enter fully qualified class name";
		className = ToolsUtil.askInputWithDefault(prompt,className);

		if (className != null && !className.equals(""))
		{
			// now get the method name

			prompt = "Enter method name";

	    	methodName = ToolsUtil.askInputWithDefault(prompt,methodName);

    		if (methodName != null && !methodName.equals(""))
    		{
    			// the last piece of data wanted is the arguments.
				// the list is formatted a bit differently if there aren't any

    			prompt = "Enter arguments (fully qualified class names)";

   				// Unlike the other prompts, an empty answer is accepted here and means a method
   				// with no argument list.
   				arguments = ToolsUtil.askInputWithDefault(prompt,arguments);

    			if (arguments != null)
    			{
       				if (arguments.equals(""))
       				{
    	    			// With no arguments this sends, for example, "stop in a.B.run".
    	    			execute(action +
    				    		    ' ' + className +
    		        		    	'.' + methodName);
       				}
       				else
       				{
    	    			// With arguments this sends, for example, "stop in
    	    			// a.B.run(java.lang.String)".
    	    			execute(action +
    				    		    ' ' + className +
    		        		    	'.' + methodName +
    		        		    	'(' + arguments +
    		        		    	')');
          			}
    			}
    		}
    	}
    }


    //
    //=============================
    // Asks the user to enter a variable name, and then prints
    // the contents of that variable
    //
    private void printVariable()
    {
    	prompt = "Enter variable name";

	    variableName = ToolsUtil.askInputWithDefault(prompt,variableName);

   		if (variableName != null && !variableName.equals(""))
    	{
    		execute("print " + variableName);
    	}
    }


    //
    //===========================
    // Asks the user to enter a variable name, and then allows the user
    // to enter the value that he wants the variable to have.
    //
    private void setVariable()
    {
    	prompt = "Enter variable name";

	    variableName = ToolsUtil.askInputWithDefault(prompt,variableName);

   		if (variableName != null && !variableName.equals(""))
    	{
    		prompt = "Enter variable value";

	    	variableValue = ToolsUtil.askInputWithDefault(prompt,variableValue);

   			if (variableValue != null && !variableValue.equals(""))
    		{
    			// Produces a command such as "set count=3"; both name and value must be non-empty.
    			execute("set " + variableName + '=' + variableValue);
    		}
    	}
    }
}
