package javatools;

//
// A TextHolder object stores and returns a constant text string.
//
//===================================
//
public final class TextHolder
{
    // instance data

    private String text = null;


	public TextHolder(String text)
	{
		this.text = text;
	}


	//===========================
	// Returns the text passed into the constructor.
	//
	public final String toString()
	{
		// Returns whatever was given, including null.
		return text;
	}
}
