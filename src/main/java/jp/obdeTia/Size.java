/*
 * Mutable pair of integer width and height, constructed only inside this package.
 */
package jp.obdeTia;

public class Size
{
	public int width;
	public int height;

	Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
