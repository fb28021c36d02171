/*
 * Holds one shared score, which Reset sets back to zero.
 */
package dormerix.project_gameplay;

public class CGLevelStats
{
	public static int m_nScore = 0;

	public static void Reset()
	{
		m_nScore = 0;
	}
}
