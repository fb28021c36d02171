package dormerix.core_gui;

/**
 * Sprite sheet of one control state; the defaults describe a single frame.
 */
public class AnimationData
{
	public int m_nSize = 1;
	public int m_nGridSizeX = 1;
	public int m_nGridSizeY = 1;
	public int m_nFrameTime = 100;
}
