/*
 * Static camera state: the view size in pixels, which AppCanvas reports as its width and height,
 * plus eye, target and projection settings that SetupCamera turns into GL projection and modelview
 * matrices.
 */
package dormerix.graphic3d;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class CGCamera
{
	public static int m_nViewDX = 0, m_nViewDY = 0;
	public static int m_nViewRectMaxX = 0, m_nViewRectMaxY = 0;
	public static float m_fCameraX = 0.0f, m_fCameraY = 0.0f, m_fCameraZ = 0.0f;
	public static float m_fTargetX = 0.0f, m_fTargetY = 0.0f, m_fTargetZ = 0.0f;

	private static float m_fFOV = 60.0f;
	private static float m_fNearPlane = 1.0f;
	private static float m_fFarPlane = 500.0f;

	public static void SetFOV(float f)
	{
		m_fFOV = f;
	}

	public static void SetNearPlane(float f)
	{
		m_fNearPlane = f;
	}

	public static void SetFarPlane(float f)
	{
		m_fFarPlane = f;
	}

	/**
	 * Perspective projection for the view size, then a look-at from the camera to the target.
	 */
	public static void SetupCamera(GL10 gl)
	{
		// The viewport starts at the lower-left corner and covers the whole view.
		gl.glViewport(0, 0, m_nViewDX, m_nViewDY);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, m_fFOV, (float)m_nViewDX / m_nViewDY, m_fNearPlane, m_fFarPlane);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The up vector is +y, so the view never rolls.
		GLU.gluLookAt(gl, m_fCameraX, m_fCameraY, m_fCameraZ, m_fTargetX, m_fTargetY, m_fTargetZ, 0.0f, 1.0f, 0.0f);
	}
}
