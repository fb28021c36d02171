package dormerix.core;

public class TouchCommand
{
	/**
	 * Position exactly as passed to MsgManager.onTouch.
	 */
	public int areaX;
	public int areaY;
	// 1 press, 2 move, 0 release
	public int onPressed;
}
