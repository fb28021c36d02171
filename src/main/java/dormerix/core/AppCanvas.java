package dormerix.core;

import dormerix.graphic3d.CGCamera;

/**
 * The drawing surface, sized as the renderer last received it in onSurfaceChanged.
 */
public class AppCanvas
{
	/**
	 * Both sizes read the camera's view size, which is 0 before any surface change.
	 */
	public int getWidth()
	{
		return CGCamera.m_nViewDX;
	}

	public int getHeight()
	{
		return CGCamera.m_nViewDY;
	}
}
