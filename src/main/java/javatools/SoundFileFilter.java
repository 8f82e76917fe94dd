/*
 * Accepts a file name only when it ends in one of six lowercase sound-file extensions; the
 * directory is ignored and case must match.
 */
package javatools;

import java.io.File;
import java.io.FilenameFilter;

public final class SoundFileFilter implements FilenameFilter
{

	public SoundFileFilter()
	{
	}

	public final boolean accept(File directory, String name)
	{
		if(!name.endsWith(".aif") && !name.endsWith(".au") && !name.endsWith(".mid") && !name.endsWith(".rmf") && !name.endsWith(".snd") && !name.endsWith(".wav"))
			return false;
		return true;
	}
}
