package dormerix.core;

import java.util.Random;

/**
 * One seeded generator for the whole game, so the same start value replays the same deal.
 */
public class RandSync
{
	private static Random m_Random = null;

	public static void Init()
	{
		m_Random = new Random();
	}

	public static void SetStartValue(int nSeed)
	{
		// Init must run first; before it m_Random is null.
		m_Random.setSeed(nSeed);
	}

	public static int nextInt(int n)
	{
		// n must be positive; the result is in 0..n-1.
		return m_Random.nextInt(n);
	}
}
