package javatools;

import javax.swing.SwingUtilities;

//==============================================================================
/**
 * File Editor Thread class.
 */
public final class FileEditorThread extends StartableThread
{
	//--------------------------------------------------------------------------
	// File Editor Thread attributes.

	/** Base directory string. */
	private String baseDir = null;

	/** Relative path string. */
	private String relativePath = null;

	/** Create mode boolean. */
	private boolean createMode = false;

	//--------------------------------------------------------------------------
	// File Editor Thread static variables.

	/** Thread count. */
	public static int threadCount = 0;

	//==========================================================================
	/**
	 * File Editor Thread constructor.
	 */
	public FileEditorThread()
	{
		// Call on file editor thread constructor to complete construction as
		// new window mode.
		this(null, null, true);
	}

	//--------------------------------------------------------------------------
	/**
	 * Open file editor thread constructor.
	 */
	public FileEditorThread(String baseDir, String relativePath)
	{
		// Call on file editor thread constructor to complete construction as
		// open mode.
		this(baseDir, relativePath, false);
	}

	//--------------------------------------------------------------------------
	/**
	 * File Editor Thread constructor.
	 */
	private FileEditorThread(String baseDir, String relativePath,
							 boolean createMode)
	{
		// The thread is named after its class without the package.
		setName(ToolsUtil.simpleName(getClass().getName()));
		setPriority(Thread.NORM_PRIORITY);
		this.baseDir = baseDir;
		this.relativePath = relativePath;
		this.createMode = createMode;
	}

	//--------------------------------------------------------------------------
	/**
	 * Run thread method.
	 */
	public final void run()
	{
		// The Swing window must be built on the event dispatch thread, so this thread only
		// schedules that work and then ends.
		SwingUtilities.invokeLater
		(
			new Runnable()
			{
				public final void run()
				{
					// Open file editor within event dispatch thread for Swing.
					new EditWindow(getBaseDir(FileEditorThread.this),
								   getRelativePath(FileEditorThread.this),
								   isCreateMode(FileEditorThread.this));
				}
			}
		);
	}

	//--------------------------------------------------------------------------
	/**
	 * Get base directory method.
	 */
	public static String getBaseDir(FileEditorThread thread)
	{
		// These static accessors let the anonymous Runnable read the outer thread's fields.
		return thread.baseDir;
	}

	//--------------------------------------------------------------------------
	/**
	 * Get relative path method.
	 */
	public static String getRelativePath(FileEditorThread thread)
	{
		return thread.relativePath;
	}

	//--------------------------------------------------------------------------
	/**
	 * Get create mode method.
	 */
	public static boolean isCreateMode(FileEditorThread thread)
	{
		return thread.createMode;
	}

	//--------------------------------------------------------------------------
}
//==============================================================================
