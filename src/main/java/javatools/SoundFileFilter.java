package javatools;

import java.io.File;
import java.io.FilenameFilter;

public final class SoundFileFilter implements FilenameFilter
{

	public SoundFileFilter()
	{
	}

	public final boolean accept(File file, String s)
	{
		// Accepts only names ending in .aif, .au, .mid, .rmf, .snd or .wav; the match is
		// case-sensitive.
		if(!s.endsWith(".aif") && !s.endsWith(".au") && !s.endsWith(".mid") && !s.endsWith(".rmf") && !s.endsWith(".snd") && !s.endsWith(".wav"))
			return false;
		return true;
	}
}
