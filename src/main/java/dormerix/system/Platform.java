package dormerix.system;

public class Platform
{
	// asset folder of the fonts
	public static String mainFolder = "";
	// 0 runs on the real clock; a positive value advances every frame by that many ms
	public static int STEP_DELTA_TIME_IN_MS = 0;
	public static boolean m_bFilteredTexture = true;
	public static boolean m_bDynamicsEnabled = true;
	public static boolean m_bHiMusic = true;
	// textures are decoded at 1/m_nTextureSampleSize of their size
	public static int m_nTextureSampleSize = 1;

	/**
	 * Full quality: textures decode at full size and m_bHiMusic is on. Set50Percent switches both.
	 */
	public static void Set100Percent()
	{
		m_nTextureSampleSize = 1;
		m_bHiMusic = true;
	}

	public static void Set50Percent()
	{
		m_nTextureSampleSize = 2;
		m_bHiMusic = false;
	}
}
