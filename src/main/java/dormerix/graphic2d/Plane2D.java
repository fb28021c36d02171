/*
 * Draws textured unit quads with OpenGL ES 1.x from static vertex and texture-coordinate arrays.
 * Init must run before any draw: it allocates the direct buffers once and refills them on every
 * call. Render and RenderAlpha set the full render state on each call. The RenderQuick pair only
 * loads a matrix and draws, relying on the state left by Prepare. Each draw builds its model-view
 * matrix in shared static scratch matrices from MatrixF44, which are overwritten on every call.
 */
package dormerix.graphic2d;

import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Plane2D {
	
	/**
	 * Static, so every caller shares one quad; filled by Init, and bound by Prepare and by each
	 * Render.
	 */
	private static FloatBuffer m_fVertexBuffer = null;
	private static FloatBuffer m_fTexCoordBuffer = null;
	
	private static float[]	m_Position = null;
	private static float[]	m_UV = null;
	
	public static void Init()
	{		
		if ( m_Position == null )
		{
			m_Position = new float[ (4 * 3) ];
			// 4 vertices times 3 floats times 4 bytes gives 48 bytes; native byte order matches
			// what GL reads.
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			
			m_fVertexBuffer = vbb.asFloatBuffer();
		}
		
		if ( m_UV == null )
		{
			m_UV = new float[ (4 * 2) ];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_UV.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			
			m_fTexCoordBuffer = vbb.asFloatBuffer();
		}
		
		// plane (XY axis)
		m_Position[0] = 0; m_Position[1] = 0; m_Position[2] = 0;
		// The vertex order (0,0), (0,1), (1,0), (1,1) makes the two triangle-strip triangles cover
		// the unit square from 0 to 1 in X and Y.
		m_Position[3] = 0; m_Position[4] = 1; m_Position[5] = 0;
		m_Position[6] = 1; m_Position[7] = 0; m_Position[8] = 0;
		m_Position[9] = 1; m_Position[10] = 1; m_Position[11] = 0;
		// put advances the buffer position, so it is rewound to 0 next and GL reads from the first
		// vertex. The cast to Buffer calls the base-class position method, which keeps the
		// compiled call working on older runtimes where FloatBuffer has no own override.
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		((Buffer) m_fVertexBuffer).position(0);
		
		// Texture coordinates equal the positions, so point (u,v) of the texture lands on point
		// (u,v) of the quad and the whole texture fills it once.
		m_UV[0] = 0; m_UV[1] = 0;
		m_UV[2] = 0; m_UV[3] = 1;
		m_UV[4] = 1; m_UV[5] = 0;
		m_UV[6] = 1; m_UV[7] = 1;
		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		((Buffer) m_fTexCoordBuffer).position(0);
	}
	
	/**
	 * Sets the state RenderQuick depends on. It turns off culling, the depth test and depth
	 * writes, and blends with GL_ONE and GL_ONE_MINUS_SRC_ALPHA, which expects colors already
	 * multiplied by alpha. It also sets the color to white and binds both arrays. Init must have
	 * run so the buffers exist.
	 */
	public static void Prepare()
	{
		GL10 GL = OpenGLRenderer.GL;
		//set render settings
		GL.glDisable   ( GL10.GL_CULL_FACE );
		GL.glDisable   ( GL10.GL_DEPTH_TEST );
		GL.glDepthMask ( false );
		GL.glBlendFunc ( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		GL.glEnable    ( GL10.GL_BLEND );
		
		GL.glColor4f(1, 1, 1, 1);
		GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * Scales the unit quad and places it at (x, y, z). Elements 12 to 14 of the column-major array
	 * hold the translation, so corner (0,0) maps to (x, y); scale 64 by 32 at (10, 20) covers x 10
	 * to 74 and y 20 to 52. Loading this matrix replaces any model-view set earlier.
	 */
	public static void RenderQuick(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
	{		
		GL10 GL = OpenGLRenderer.GL;
		GL.glMatrixMode(GL10.GL_MODELVIEW);
		GL.glLoadIdentity();
		
		MatrixF44 matrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);
		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;
		
		GL.glLoadMatrixf(matrix.a, 0);
		
		texture.Activate();
		GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Same as the textured version, but draws with whatever texture is currently active.
	 */
	public static void RenderQuick(float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
	{		
		GL10 GL = OpenGLRenderer.GL;
		GL.glMatrixMode(GL10.GL_MODELVIEW);
		GL.glLoadIdentity();
		
		MatrixF44 matrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);
		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;
		
		GL.glLoadMatrixf(matrix.a, 0);
		
		GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Repeats the state set by Prepare, so it works without Prepare, and resets the color to
	 * white.
	 */
	public static void Render(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
	{
		GL10 GL = OpenGLRenderer.GL;
		
		//set render settings
		GL.glDisable   ( GL10.GL_CULL_FACE );
		GL.glDisable   ( GL10.GL_DEPTH_TEST );
		GL.glDepthMask ( false );
		GL.glBlendFunc ( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		GL.glEnable    ( GL10.GL_BLEND );
		
		GL.glMatrixMode(GL10.GL_MODELVIEW);
		GL.glLoadIdentity();
		
		MatrixF44 matrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);
		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;
		
		GL.glLoadMatrixf(matrix.a, 0);
		
		texture.Activate();
		
		GL.glColor4f(1, 1, 1, 1);
		GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Combines scale and Z rotation through MatrixF44_Multiply into g_Matrix3, then writes the
	 * translation, so the quad's (0,0) corner ends at (x, y) and the quad turns around it.
	 */
	public static void Render(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ, float fRotateZ)
	{
		GL10 GL = OpenGLRenderer.GL;
		
		//set render settings
		GL.glDisable   ( GL10.GL_CULL_FACE );
		GL.glDisable   ( GL10.GL_DEPTH_TEST );
		GL.glDepthMask ( false );
		GL.glBlendFunc ( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		GL.glEnable    ( GL10.GL_BLEND );
		
		GL.glMatrixMode(GL10.GL_MODELVIEW);
		GL.glLoadIdentity();
		
		MatrixF44 matrix1 = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix1, fScaleX, fScaleY, fScaleZ);
		
		MatrixF44 matrix2 = MatrixF44.g_Matrix2;
		MatrixF44.MatrixF44_RotZ(matrix2, fRotateZ);
		
		MatrixF44 matrix3 = MatrixF44.g_Matrix3;
		MatrixF44.MatrixF44_Multiply(matrix1, matrix2, matrix3);
		
		matrix3.a[12] = x;
		matrix3.a[13] = y;
		matrix3.a[14] = z;
		
		GL.glLoadMatrixf(matrix3.a, 0);
		
		texture.Activate();
		
		GL.glColor4f(1, 1, 1, 1);
		GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Sets all four color channels to fAlpha, scaling color and alpha equally to suit the
	 * premultiplied blend. The color stays at fAlpha afterwards; Prepare and Render reset it, but
	 * RenderQuick does not.
	 */
	public static void RenderAlpha(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ, float fAlpha)
	{
		GL10 GL = OpenGLRenderer.GL;
		
		//set render settings
		GL.glDisable   ( GL10.GL_CULL_FACE );
		GL.glDisable   ( GL10.GL_DEPTH_TEST );
		GL.glDepthMask ( false );
		GL.glBlendFunc ( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		GL.glEnable    ( GL10.GL_BLEND );
		
		GL.glMatrixMode(GL10.GL_MODELVIEW);
		GL.glLoadIdentity();
		
		MatrixF44 matrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);
		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;
		
		GL.glLoadMatrixf(matrix.a, 0);
		
		texture.Activate();
		
		GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		GL.glColor4f(fAlpha, fAlpha, fAlpha, fAlpha);
		GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
