/*
 * Debug logging to standard output that prints only while GameConfig.isDebug is set; each overload
 * prints its first argument with a comma and passes the rest to the overload with one fewer
 * argument, so log(a, b, c) prints "a,b,c" on one line ending in a newline.
 */
package jp.obdeTia;

public class Logger
{
	private static Logger instance = new Logger();

	private Logger(){}// 明示的にnewする必要なし

	/**
	 * Prints only when GameConfig.isDebug is set.
	 */
	public static void log(final Object o)
	{
		if(GameConfig.isDebug){System.out.println(o);}
	}

	public static void log(final Object o1, final Object o2)
	{
		if(GameConfig.isDebug)
		{
			System.out.print(o1 + ",");
			log(o2);
		}
	}

	public static void log(final Object o1, final Object o2, final Object o3)
	{
		if(GameConfig.isDebug)
		{
			System.out.print(o1 + ",");
			log(o2, o3);
		}
	}

	public static void log(final Object o1, final Object o2, final Object o3, final Object o4)
	{
		if(GameConfig.isDebug)
		{
			System.out.print(o1 + ",");
			log(o2, o3, o4);
		}
	}

	public static void log(final Object o1, final Object o2, final Object o3, final Object o4, final Object o5)
	{
		if(GameConfig.isDebug)
		{
			System.out.print(o1 + ",");
			log(o2, o3, o4, o5);
		}
	}
}
