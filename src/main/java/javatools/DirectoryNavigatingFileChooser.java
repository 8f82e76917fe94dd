package javatools;

import java.io.File;

import javax.swing.JFileChooser;

// This FileChooser only allows the user to approve of files.
// Directories cause the display to switch to those directories.
//
//==============================================
//
public final class DirectoryNavigatingFileChooser extends JFileChooser
{
	public DirectoryNavigatingFileChooser(String currentDirectoryPath)
	{
		super(currentDirectoryPath);
	}


	public final void approveSelection()
	{
		File f = getSelectedFile();

		// Choosing a directory opens it instead of closing the dialog; only files are approved.
		if (f.isDirectory())
		{
			setCurrentDirectory(f);
			return;
		}

		super.approveSelection();
	}
}
