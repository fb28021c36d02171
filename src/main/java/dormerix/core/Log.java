package dormerix.core;

/**
 * Output goes to standard out with no level prefix.
 */
public class Log
{
	/**
	 * The level is a category bit (4 storage, 8 input, 16 loading); every message is printed.
	 */
	public static void DEBUG_LOG(int nLevel, String szMsg)
	{
		System.out.println(szMsg);
	}
}
