package javatools;

import java.io.File;
import java.io.FilenameFilter;

//
// An ImageFileFilter object accepts filenames that have the ".gif" or
// ".jpg" extensions.
//
//============================================
//
public final class ImageFileFilter implements FilenameFilter
{
	public final boolean accept(File dir, String name)
	{
	 	// The match is case-sensitive, so names such as "photo.JPG" are rejected.
	 	if (name.endsWith(".gif") || name.endsWith(".jpg"))
	 	{
	   		return true;
	 	}
		return false;
	}
}
