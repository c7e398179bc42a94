/*
 * Reads a string one character at a time from a remembered position, returning the text before the
 * next character that equals the token.
 */
package jp.obdeTia.http;

public class SubstringFinder
{
	String text = null;
	int pos;

	public SubstringFinder( String text )
	{
		this.text = text;
		this.pos = 0;
	}

	public String readUntil( String token )
	{
		if ( this.text == null ) return null;

		String line = null;
		int len = text.length();
		if ( len == 0 ) return null;

		while ( pos < len )
		{
			// pos++ is evaluated before the second argument, so each step takes one character; for
			// "ab,c" with "," it returns "ab" and leaves pos at 3.
			String s = text.substring( this.pos++, pos );
			// A token at the current position returns null, the same as reaching the end without a
			// match.
			if ( s.equals( token ) ) return line;
			else if ( line == null ) line = new String( s );
			else line += s;
		}

		return null;
	}
}
