/*
 * Draws one textured quad in 2D screen space with the OpenGL ES 1.x fixed pipeline. Each instance
 * holds four corner positions, four UVs and one RGBA color. The scratch arrays and direct
 * FloatBuffers that Display fills are static: the first constructor creates them and every
 * instance shares them. Callers run PrepareToDisplay to bind the texture and set blending, then
 * Display, then RestoreAfterDisplay. The static m_nActive switch disables all three when it is 0.
 */
package dormerix.particles;

import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.VectorF3;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGParticlePlanarObject
{
	public static int m_nActive            = 1;
	private static float[]       m_Position         = null;
	private static float[]       m_UV               = null;
	private static float[]       m_Color            = null;
	private static FloatBuffer   m_fVertexBuffer    = null;
	private static FloatBuffer   m_fTexCoordBuffer  = null;
	private static FloatBuffer   m_fColorBuffer     = null;

	protected CGTexture m_pTexture;
	protected float m_arrX[] = new float[4];
	protected float m_arrY[] = new float[4];
	protected float m_arrZ[] = new float[4];
	protected float m_arrU[] = new float[4];
	protected float m_arrV[] = new float[4];
	protected float m_RGBAColor[] = new float[4];
	float       m_fCameraX  = 0.0f;
	float       m_fCameraY  = 0.0f;
	protected int m_nBillboard = 0;
	protected int m_nAdditive  = 0;




	public CGParticlePlanarObject() 
	{
		if(m_Position == null)
		{
			m_Position = new float[8];

			// a byte buffer with capacity = sizeof(float) * size 
			// sizeof(float) == 4 
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);

			// use native-order. Java has also BIG_ENDIAN and LITTLE_ENDIAN byte-orders
			vbb.order(ByteOrder.nativeOrder());

			// get a float buffer upon the byte buffer
			m_fVertexBuffer = vbb.asFloatBuffer();
		}

		if(m_UV == null)
		{
			m_UV = new float[8];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_UV.length* 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fTexCoordBuffer = vbb.asFloatBuffer();
		}

		if(m_Color == null)
		{
			m_Color = new float[16];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_Color.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fColorBuffer = vbb.asFloatBuffer();
		}
	}

	public void SetPos( int nIndex, float x, float y, float z)
	{
		m_arrX[nIndex] = x;
		m_arrY[nIndex] = y;
		m_arrZ[nIndex] = z;
	}

	public void SetUV( int nIndex, float u, float v)
	{
		m_arrU[nIndex] = u;
		// V is stored flipped, so v = 0.25 is kept as 0.75.
		m_arrV[nIndex] = 1.0f - v;
	}

	public void SetColor( float r, float g, float b, float a)
	{
		m_RGBAColor[0] = r;
		m_RGBAColor[1] = g;
		m_RGBAColor[2] = b;
		m_RGBAColor[3] = a;
	}

	public void SetAdditive( int n )
	{
		m_nAdditive = n;
	}

	public void SetCameraXY( float fX, float fY )
	{
		m_fCameraX = fX;
		m_fCameraY = fY;
	}

	void SetTexture( CGTexture pT )
	{
		m_pTexture = pT;
	}

	public CGTexture LoadTexture( String szFileName )
	{
		int nL = szFileName.length();
		CGTexture pT;
		// Only the part after the last '/' or '\' is kept, so "fx\spark.png" loads
		// "/Particles/spark.png" with bNotDelete true. A name with no separator returns null, and
		// the result is not stored in m_pTexture.
		for( int i= nL-1; i >= 0; --i )
		{
			if ( szFileName.charAt(i) == '/' || szFileName.charAt(i) == '\\' )
			{
				String str = szFileName.substring( i+1 );
				pT = TextureManager.CreateFilteredTexture( "/Particles/"+ str,true);
				return pT;
			}
		}

		return null;
	}

	public void PrepareToDisplay( CGTexture pTexture, int nAdditive)
	{
		if ( m_nActive != 0 )
		{
			// Culling is turned off so the quad draws whatever its winding, and the modelview is
			// reset so corner coordinates reach the projection unchanged.
			OpenGLRenderer.GL.glDisable (GL10.GL_CULL_FACE);
			OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
			OpenGLRenderer.GL.glLoadIdentity();

			m_pTexture = pTexture;
			if ( m_pTexture != null )
			{
				try{
					// A failed Activate is printed and drawing continues anyway.
					m_pTexture.Activate();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			m_nAdditive = nAdditive;

			// Additive mode (ONE, ONE) adds the source to the destination. The other mode (ONE,
			// ONE_MINUS_SRC_ALPHA) expects color already multiplied by alpha, which Display
			// supplies.
			if ( nAdditive > 0) 
			{
				OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
			}
			else
			{
				OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
			}
		}
	}



	public void Display()
	{
		if ( m_nActive == 0) return;

		float fR = m_RGBAColor[0];
		float fG = m_RGBAColor[1];
		float fB = m_RGBAColor[2];
		float fA = m_RGBAColor[3];

		// Additive: RGB is scaled by alpha and alpha becomes 1, so glColor4f below does not scale
		// again; r = 1, a = 0.5 sends (0.5, 0.5g, 0.5b, 1). Otherwise glColor4f premultiplies
		// once, sending (0.5, 0.5g, 0.5b, 0.5).
		if ( m_nAdditive > 0 )
		{
			fR *= fA;
			fG *= fA;
			fB *= fA;
			fA = 1.0f;
		}

		// Both branches overwrite m_arrX and m_arrY in place, so SetPos must run again before the
		// next Display or the camera shift and scale are applied twice.
		if ( m_nBillboard > 0 )
		{
			// Corners 0 and 3 are opposite in strip order, so their midpoint is the centre. vOut
			// copies vIn unchanged, so x and y come back as they were; this branch differs only by
			// setting z to 0.
			float fXX = 0.5f * (m_arrX[0] + m_arrX[3] );
			float fYY = 0.5f * (m_arrY[0] + m_arrY[3] );
			float fZZ = 0.5f * (m_arrZ[0] + m_arrZ[3] );
			VectorF3 vIn  = VectorF3.g_Vector7;
			VectorF3 vOut = VectorF3.g_Vector8;
			for ( int i =0; i < 4 ; ++i )
			{
				vIn.x = m_arrX[i] - fXX;
				vIn.y = m_arrY[i] - fYY;
				vIn.z = m_arrZ[i] - fZZ;
				vOut.x = vIn.x;
				vOut.y = vIn.y;
				vOut.z = vIn.z;

				m_arrX[i] = vOut.x + fXX;
				m_arrY[i] = vOut.y + fYY;
				m_arrZ[i] = 0.f;
				m_arrX[i] -= m_fCameraX;
				m_arrY[i] -= m_fCameraY;
				m_arrX[i] = Game.m_fScreenOffsetX + m_arrX[i]*Game.m_fScreenScale;
				m_arrY[i] = Game.m_fScreenOffsetY + m_arrY[i]*Game.m_fScreenScale;
			}			
		}
		else
		{
			for ( int i =0; i < 4 ; ++i )
			{
				// With x = 110, camera 100, scale 2 and offset 50, this gives 50 + (110 - 100) * 2
				// = 70.
				m_arrX[i] -= m_fCameraX;
				m_arrY[i] -= m_fCameraY;
				m_arrX[i] = Game.m_fScreenOffsetX + m_arrX[i]*Game.m_fScreenScale;
				m_arrY[i] = Game.m_fScreenOffsetY + m_arrY[i]*Game.m_fScreenScale;
			}
		}

		m_Position[0] = m_arrX[0]; m_Position[1] = m_arrY[0];
		m_Position[2] = m_arrX[1]; m_Position[3] = m_arrY[1];
		m_Position[4] = m_arrX[2]; m_Position[5] = m_arrY[2];
		m_Position[6] = m_arrX[3]; m_Position[7] = m_arrY[3];

		// Only x and y go to GL, two components per vertex. position(0) rewinds after put so that
		// GL reads from the start.
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);


		m_UV[0] = m_arrU[0]; m_UV[1] = m_arrV[0];
		m_UV[2] = m_arrU[1]; m_UV[3] = m_arrV[1];
		m_UV[4] = m_arrU[2]; m_UV[5] = m_arrV[2];
		m_UV[6] = m_arrU[3]; m_UV[7] = m_arrV[3];


		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

		OpenGLRenderer.GL.glColor4f(fR*fA,fG*fA,fB*fA,fA);

		// Four vertices as a strip form the triangles 0-1-2 and 1-2-3.
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

	}

	public void RestoreAfterDisplay()
	{
		if ( m_nActive != 0)
		{
			// Puts back the non-additive blend even when the last quad was drawn additively.
			OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		}
	}

	public void SetBillboard( int i )
	{
		m_nBillboard = i;
	}

	public int GetBillboard()
	{
		return m_nBillboard;
	}
}
