/*
 * Draws textured quads, triangles, filled rectangles and clipped lines through OpenGL ES 1.x calls
 * on OpenGLRenderer.GL, in screen-pixel coordinates with the origin at the top left. All drawing
 * shares one pair of static direct buffers that hold four 2D positions and four UVs. A Create
 * method fills them, and then a Render method, or the drawing call itself, points GL at them and
 * issues the draw. Prepare2DView must run first: it sets the projection and blend state and
 * allocates those buffers, and until then the Create methods fail on null arrays. The clip
 * rectangle, the active color and the text transform state are static too, so every caller shares
 * and overwrites them.
 */
package dormerix.graphic2d;

import android.graphics.Canvas;

import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Graphic2D
{
    /**
     * Transform codes passed to the int DrawRegion. Only their HMIRROR (2) and VMIRROR (1) bits
     * are tested there, so TRANS_ROT180 = 3 swaps both U and V, which turns the region by 180
     * degrees.
     */
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_MIRROR_ROT270 = 4;
    public static final int TRANS_MIRROR_ROT90 = 7;
    public static final int TRANS_ROT270 = 6;
    /**
     * Anchor bits tested by DrawImage, DrawImageColor and the int DrawRegion. LEFT and TOP are
     * never tested because a zero offset is the default. HCENTER is checked before RIGHT and
     * VCENTER before BOTTOM, so the centering bits win when both are set.
     */
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    /**
     * Mirror bits for the transform argument. They share values with VCENTER and HCENTER but are
     * read from a different parameter.
     */
    public static final int HMIRROR = 2;
    public static final int VMIRROR = 1;

    /**
     * Last color given to SetColor, with its red, green and blue bytes kept separately in 0 to 255
     * for DrawLine and the four-argument FillRect.
     */
    private static int m_nActiveColor     = 0;
    private static int m_nActiveColorR    = 0;
    private static int m_nActiveColorG    = 0;
    private static int m_nActiveColorB    = 0;

    /**
     * Text transform state set by FontTransforms and cleared by ResetFontTransforms. RenderColor
     * is its only reader, so it also affects DrawImageColor and the colored DrawRegion.
     */
    private static boolean textTransforms = false;
    private static float   textAngle      = 0.0f;
    private static float   textScaleX     = 1.0f;
    private static float   textScaleY     = 1.0f;
    private static float   textPivotPointX= 0.0f;
    private static float   textPivotPointY= 0.0f;

    private static CGTexture lastTexture = null;

    /**
     * Native-order direct buffers shared by every draw call, each sized for 8 floats, that is four
     * vertices of two components. The float arrays are staging copies written before each put. All
     * four stay null until Prepare2DView runs.
     */
    private static FloatBuffer m_fVertexBuffer = null;
    private static FloatBuffer m_fTexCoordBuffer = null;
    private static float[] m_Position = null;
    private static float[] m_UV = null;

	/**
	 * Clip rectangle in pixels, where right is left plus width and bottom is top plus height. A
	 * zero width or height makes many draw methods return at once.
	 */
	private static int m_nClipLeft = 0;
	private static int m_nClipTop = 0;
	private static int m_nClipRight = 320;
	private static int m_nClipBottom = 480;

	/**
	 * Every member is static, so an instance carries no state of its own.
	 */
	public Graphic2D()
	{


	}

    /**
     * Stores rgb and splits it into bytes, ignoring bits above 23, so 0x123456 gives R=0x12,
     * G=0x34, B=0x56.
     */
    public static void SetColor(int rgb)
    {
        m_nActiveColor = rgb;

        m_nActiveColorR = (m_nActiveColor >> 16) & 0xFF;
        m_nActiveColorG = (m_nActiveColor >> 8) & 0xFF;
        m_nActiveColorB = (m_nActiveColor) & 0xFF;
    }

    /**
     * Draws in the active color at full opacity, leaving the clipping to Line2D.
     */
    public static void DrawLine(int x1, int y1, int x2, int y2)
    {
        Line2D(x1, y1, x2, y2, m_nActiveColorR / 255.0f, m_nActiveColorG / 255.0f, m_nActiveColorB / 255.0f);
    }

    /**
     * Turns width and height into corners, e.g. x=10, w=20 gives x1=10, x2=30, and fills opaquely
     * in the active color.
     */
    public static void FillRect(int x, int y, int w, int h)
    {
        FillRect(x, y, x + w, y + h, m_nActiveColorR / 255.0f, m_nActiveColorG / 255.0f, m_nActiveColorB / 255.0f, 1.0f);
    }

    public static void SetDrawContext(Canvas c)
    {
    }

    /**
     * Reads rgba as four bytes with alpha in bits 24 to 31, then red, green and blue. The long
     * masks keep alpha in 0 to 255, where an int value would go negative. For 0x80FF0000L, fA=128
     * and fR=255, so FillRect gets a of about 0.502 and premultiplies red to about 0.502.
     */
    public static void ClearScreen(int x, int y, int w, int h, long rgba)
    {
        float fA = (rgba & 0xFF000000L) >> 24;
        float fR = (rgba & 0x00FF0000L) >> 16;
        float fG = (rgba & 0x0000FF00L) >> 8;
        float fB = (rgba & 0x000000FFL);

		FillRect(x, y, x + w, y + h, fR / 255.0f, fG / 255.0f, fB / 255.0f, fA / 255.0f);
    }

    public static void FlushGraphics()
    {
    }

    /**
     * Cohen-Sutherland region code: 0x10 when y is past ymax, 0x20 when y is before ymin, 0x08
     * past xmax and 0x04 before xmin. Points on an edge count as inside, so (xmax, ymin) gets 0.
     * The two vertical bits never appear together, nor do the two horizontal ones.
     */
    public static int computeOutCode(int x, int y, int xmin, int ymin, int xmax, int ymax)
    {
        int code = 0;

        if (y > ymax)
            code |= 0x10;
        else if (y < ymin)
            code |= 0x20;
        if (x > xmax)
            code |= 0x08;
        else if (x < xmin)
            code |= 0x04;
        return code;
    }

    /**
     * The orthographic projection maps x 0..screenX and y 0..screenY with y growing downward.
     * Blending uses GL_ONE with one minus source alpha, which expects colors already multiplied by
     * alpha, as the Render methods supply them.
     */
    public static void Prepare2DView(int screenX, int screenY)
    {
        OpenGLRenderer.GL.glViewport(0, 0, screenX, screenY);
        OpenGLRenderer.GL.glMatrixMode(GL10.GL_PROJECTION);
        OpenGLRenderer.GL.glLoadIdentity();
        OpenGLRenderer.GL.glOrthof(0.0f, screenX, screenY, 0.0f, -10.0f, 10.0f);
        OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
        OpenGLRenderer.GL.glDisable(GL10.GL_LIGHTING);

        OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        OpenGLRenderer.GL.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        OpenGLRenderer.GL.glDisableClientState(GL10.GL_COLOR_ARRAY);

        OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
        OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
        OpenGLRenderer.GL.glDepthMask(false);

        OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

        // Allocated once and reused by every later call. OpenGL ES client arrays on Android need
        // direct buffers in native byte order, which is why plain arrays are copied into them.
        if (m_Position == null)
        {
            m_Position = new float[8];

            ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4); //(number of coordinate values * 4 bytes per float)
            vbb.order(ByteOrder.nativeOrder());
            m_fVertexBuffer = vbb.asFloatBuffer();
        }
        if (m_UV == null)
        {
            m_UV = new float[8];

            ByteBuffer vbb = ByteBuffer.allocateDirect(m_UV.length * 4); //(# of coordinate values * 4 bytes per float)
            vbb.order(ByteOrder.nativeOrder());
            m_fTexCoordBuffer = vbb.asFloatBuffer();
        }
    }

    /**
     * Writes the corners in the order (x1,y1), (x1,y2), (x2,y1), (x2,y2), which a four-vertex
     * triangle strip draws as one rectangle. UVs follow the same order, so u1,v1 lands on x1,y1.
     */
    public static void Create(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
    {
        m_Position[0] = x1;
        m_Position[1] = y1;
        m_Position[2] = x1;
        m_Position[3] = y2;
        m_Position[4] = x2;
        m_Position[5] = y1;
        m_Position[6] = x2;
        m_Position[7] = y2;

        // put advances the position by 8. Rewinding it to 0 lets GL read from the start and lets
        // the next put overwrite the same slots.
        m_fVertexBuffer.put(m_Position, 0, m_Position.length);
        m_fVertexBuffer.position(0);

     	m_UV[0] = u1;
 		m_UV[1] = v1;
 		m_UV[2] = u1;
 		m_UV[3] = v2;
 		m_UV[4] = u2;
 		m_UV[5] = v1;
 		m_UV[6] = u2;
 		m_UV[7] = v2;

 		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
        m_fTexCoordBuffer.position(0);
    }

	/**
	 * Calls Create with the coordinates unchanged and returns 1, so the > 0 checks in the
	 * DrawRegion variants always pass.
	 */
	public static int CreateClipped(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		Create(x1,y1,u1,v1,x2,y2,u2,v2);
		return 1;
	}

	/**
	 * Clips the rectangle to the clip box and moves the UVs in proportion. Example: x1=-10, x2=30,
	 * u1=0, u2=1, clip left 0 gives fRatio = 10/40 = 0.25, so nu1 = 0.25 and nx1 = 0. Returns 0 when
	 * the rectangle lies wholly outside. Assumes x1 < x2 and y1 < y2; if x2 == x1 while touching
	 * an edge, fL is zero and the division yields NaN or infinity.
	 */
	public static int CreateClippedGood(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		// These rejects compare x1 with the right edge and x2 with the left, so they rely on x1 <=
		// x2 and y1 <= y2. With the clip 0,0,320,480, a rectangle starting at x1=321 returns 0 and
		// leaves the buffers untouched.
		if (x1 > m_nClipRight)
			return 0;
		if (x2 < m_nClipLeft)
			return 0;
		if (y1 > m_nClipBottom)
			return 0;
		if (y2 < m_nClipTop)
			return 0;
		
		float nx1 = x1;
		float ny1 = y1;
		float nu1 = u1;
		float nv1 = v1;
		float nx2 = x2;
		float ny2 = y2;
		float nu2 = u2;
		float nv2 = v2;

		// A start lying exactly on the edge also enters here and gives fRatio 0, so its UV is
		// unchanged.
		if (x1 <= m_nClipLeft)
		{
			float fL = x2 - x1;
			float fNL = m_nClipLeft - x1;
			float fRatio = fNL / fL;
			fL = u2 - u1;
			nu1 = u1+fRatio*fL;
			nx1 = m_nClipLeft;
		}
		if (y1 <= m_nClipTop)
		{
			float fL = y2 - y1;
			float fNL = m_nClipTop - y1;
			float fRatio = fNL / fL;
			fL = v2 - v1;
			nv1 = v1+fRatio*fL;
			ny1 = m_nClipTop;
		}
		// nu2 is measured from u1, not from u2: x1=300, x2=340, clip right 320, u1=0, u2=1 gives
		// fRatio=20/40=0.5, so nu2=0.5 and nx2=320.
		if (x2 >= m_nClipRight)
		{
			float fL = x2 - x1;
			float fNL = m_nClipRight - x1;
			float fRatio = fNL / fL;
			fL = u2 - u1;
			nu2 = u1+fRatio*fL;
			nx2 = m_nClipRight;
		}
		if (y2 >= m_nClipBottom)
		{
			float fL = y2 - y1;
			float fNL = m_nClipBottom - y1;
			float fRatio = fNL / fL;
			fL = v2 - v1;
			nv2 = v1+fRatio*fL;
			ny2 = m_nClipBottom;
		}

		// Uses the same vertex and UV layout as Create, so any Render method can draw the result.
		m_Position[0] = nx1;
		m_Position[1] = ny1;
		m_Position[2] = nx1;
		m_Position[3] = ny2;
		m_Position[4] = nx2;
		m_Position[5] = ny1;
		m_Position[6] = nx2;
		m_Position[7] = ny2;

		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
        m_fVertexBuffer.position(0);

     	m_UV[0] = nu1;
 		m_UV[1] = nv1;
 		m_UV[2] = nu1;
 		m_UV[3] = nv2;
 		m_UV[4] = nu2;
 		m_UV[5] = nv1;
 		m_UV[6] = nu2;
 		m_UV[7] = nv2;

 		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
        m_fTexCoordBuffer.position(0);

        return 1;

	}

    /**
     * Draws the buffered quad as it stands: the identity modelview means positions are screen
     * pixels. The color is reset to opaque white so a tint left by another call does not carry
     * over.
     */
    public static void Render(CGTexture texture)
    {
        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();

        texture.Activate();

   		OpenGLRenderer.GL.glColor4f(1, 1, 1, 1);

   		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Rotates the buffered quad by fAngle about its own origin, then moves it to fPosX, fPosY, so
     * a quad built around 0,0 turns about its center. It uses the shared MatrixF44.g_Matrix1 as
     * scratch, whose contents do not survive this call.
     */
    public static void Render(CGTexture texture, float fPosX, float fPosY, float fAngle)
    {
    	OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();

 		MatrixF44 rotMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(rotMatrix, fAngle);

		// Entries 12 and 13 are the x and y translation in the column-major layout that
		// glLoadMatrixf reads.
		rotMatrix.a[12] = fPosX;
		rotMatrix.a[13] = fPosY;

 		OpenGLRenderer.GL.glLoadMatrixf(rotMatrix.a,0);

        texture.Activate();

   		OpenGLRenderer.GL.glColor4f(1, 1, 1, 1);

   		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Passes fAlpha as all four color components, which is white premultiplied by alpha. For
     * example, 0.5 gives (0.5, 0.5, 0.5, 0.5) and draws the texture at half strength under the
     * premultiplied blend.
     */
    public static void RenderAlpha(CGTexture texture, float fPosX, float fPosY, float fAngle, float fAlpha)
    {
    	OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();

 		MatrixF44 rotMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(rotMatrix, fAngle);

		rotMatrix.a[12] = fPosX;
		rotMatrix.a[13] = fPosY;

 		OpenGLRenderer.GL.glLoadMatrixf(rotMatrix.a,0);

        texture.Activate();

   		OpenGLRenderer.GL.glColor4f(fAlpha, fAlpha, fAlpha, fAlpha);

   		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Applies the same transform as the positioned Render, adding a tint.
     */
    public static void RenderColorAlpha(CGTexture texture, float fPosX, float fPosY, float fAngle, float r, float g, float b, float a)
    {
    	OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();

 		MatrixF44 rotMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(rotMatrix, fAngle);

		rotMatrix.a[12] = fPosX;
		rotMatrix.a[13] = fPosY;

 		OpenGLRenderer.GL.glLoadMatrixf(rotMatrix.a,0);

        texture.Activate();

        // Premultiplies the tint to match the GL_ONE source blend factor, so r=1 with a=0.25
        // becomes 0.25.
        r *= a;
        g *= a;
        b *= a;
        
   		OpenGLRenderer.GL.glColor4f(r, g, b, a);

   		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Only records the values, which take effect on later RenderColor calls until
     * ResetFontTransforms. fX and fY are the pivot that the rotation and scale are built around.
     */
    public static void FontTransforms(float fAngle, float fScaleX, float fScaleY, float fX, float fY)
    {
    	textTransforms = true;
    	textAngle = fAngle;
    	textScaleX = fScaleX;
    	textScaleY = fScaleY;
    	textPivotPointX = fX;
    	textPivotPointY = fY;
    }    

    public static void ResetFontTransforms()
    {
    	textTransforms = false;
    	textAngle = 0.0f;
    	textScaleX = 1.0f;
    	textScaleY = 1.0f;
    	textPivotPointX = 0.0f;
    	textPivotPointY = 0.0f;
    }    

    /**
     * Draws the buffered quad tinted by r, g, b, a. With text transforms off the modelview stays
     * identity; with them on, it is rebuilt from the stored angle, scale and pivot.
     */
    public static void RenderColor(CGTexture texture, float r, float g, float b, float a)
    {
        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();

        if (textTransforms)
        {
        	// g_Matrix1 to g_Matrix4 are shared scratch matrices, reset to identity here before
        	// use, so other users of them lose their contents.
        	MatrixF44 matrixModel = MatrixF44.g_Matrix1;
        	MatrixF44 matrixTotal = MatrixF44.g_Matrix2;
        	MatrixF44 matrixRot = MatrixF44.g_Matrix3;
        	MatrixF44 matrixScale = MatrixF44.g_Matrix4;
			MatrixF44.IdentityMatrix(matrixModel.a);
			MatrixF44.IdentityMatrix(matrixTotal.a);
			MatrixF44.IdentityMatrix(matrixRot.a);
			MatrixF44.IdentityMatrix(matrixScale.a);

			// matrixModel first holds the translation by minus the pivot. After the rotation and
			// scale are combined, its translation is set to plus the pivot and combined last,
			// which brackets them around the pivot point.
			matrixModel.a[12] = -textPivotPointX;
			matrixModel.a[13] = -textPivotPointY;

			// Three cases: rotation and scale together, rotation only, or scale only. The last
			// branch also runs when the angle is 0 and both scales are 1, where it multiplies by
			// an identity scale.
			if ((textAngle != 0.0f) && ((textScaleX != 1.0f) || (textScaleY != 1.0f)))
			{
				MatrixF44.MatrixF44_RotZ(matrixRot, textAngle);
				MatrixF44.MatrixF44_Scale(matrixScale, textScaleX, textScaleY, 1.0f);

				MatrixF44.MatrixF44_MultiplyQ(matrixRot, matrixScale, matrixTotal);
				MatrixF44.MatrixF44_MultiplyQ(matrixModel, matrixTotal, matrixTotal);
			}
			else if (textAngle != 0.0f)
			{
				MatrixF44.MatrixF44_RotZ(matrixRot, textAngle);
				MatrixF44.MatrixF44_MultiplyQ(matrixModel, matrixRot, matrixTotal);
			}
			else
			{
				MatrixF44.MatrixF44_Scale(matrixScale, textScaleX, textScaleY, 1.0f);
				MatrixF44.MatrixF44_MultiplyQ(matrixModel, matrixScale, matrixTotal);
			}

			matrixModel.a[12] = textPivotPointX;
			matrixModel.a[13] = textPivotPointY;

			MatrixF44.MatrixF44_MultiplyQ(matrixTotal, matrixModel, matrixTotal);
			
	 		OpenGLRenderer.GL.glLoadMatrixf(matrixTotal.a,0);
        }

        texture.Activate();

        r *= a;
        g *= a;
        b *= a;

   		OpenGLRenderer.GL.glColor4f(r, g, b, a);

   		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Takes two corners, not a size. Texturing and the UV array are switched off for the draw and
     * back on afterward, so callers can count on both being enabled. Blending, culling and depth
     * are set here instead of relying on Prepare2DView.
     */
    public static void FillRect(int x1, int y1, int x2, int y2, float r, float g, float b, float a)
    {
        // The UVs 0..1 are written but not read, since the texture coordinate array is disabled
        // below.
        Create(x1, y1, 0, 0, x2, y2, 1, 1);

        OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
        OpenGLRenderer.GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
   
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);

        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();

        r *= a;
        g *= a;
        b *= a;

   		OpenGLRenderer.GL.glColor4f(r, g, b, a);

  		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
    }

	/**
	 * Clips the segment to the clip rectangle with Cohen-Sutherland and draws it as a two-vertex
	 * line strip at full opacity.
	 */
	public static void Line2D(int x1, int y1, int x2, int y2, float r, float g, float b)
	{
		// Quick rejects: an empty clip, a first end past the right or bottom edge, or a second end
		// before the left or top edge.
		if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;
		if ((float) x1 > m_nClipRight)
            return;
		if ((float) x2 < m_nClipLeft)
            return;
		if ((float)y1 > m_nClipBottom)
            return;
		if ((float) y2 < m_nClipTop)
            return;

		boolean done = false; 
		boolean accept = false;
		int xmin = m_nClipLeft;
		int xmax = m_nClipRight;
		int ymin = m_nClipTop;
		int ymax = m_nClipBottom;
		
        int nIterations = 0;
        int outcode0 = computeOutCode(x1, y1, xmin, ymin, xmax, ymax);
        int outcode1 = computeOutCode(x2, y2, xmin, ymin, xmax, ymax);
        
        // Each pass either accepts (both codes 0), rejects (both ends share an outside side) or
        // moves one outside end onto the edge it crosses and recomputes its code. The 5000-pass
        // cap ends the loop, and if the cap is reached first, accept stays false and nothing is
        // drawn.
        do 
        {
            if ((outcode0 | outcode1) == 0) 
            {
                accept = true;
                done = true;
            }
            else if ((outcode0 & outcode1) > 0) 
            {
                done = true;
            }
            else 
            {
                int x = 0;
                int y = 0;
                int outcodeOut;
                if (outcode0 != 0)
                    outcodeOut = outcode0;
                else
                    outcodeOut = outcode1;

                // The division cannot be by zero: this end is outside on this side while the other
                // end is not, so their y (or x) values differ. Results are truncated int
                // divisions; for example, (0,0) to (10,30) with ymax 20 gives x = 10*20/30 = 6 and
                // y = 20.
                if ((outcodeOut & 0x10) > 0) 
                {
                    x = x1 + (x2 - x1) * (ymax - y1) / (y2 - y1);
                    y = ymax;
                }
                else if ((outcodeOut & 0x20) > 0) 
                {
                    x = x1 + (x2 - x1) * (ymin - y1) / (y2 - y1);
                    y = ymin;
                }
                else if ((outcodeOut & 0x08) > 0) 
                {
                    y = y1 + (y2 - y1) * (xmax - x1) / (x2 - x1);
                    x = xmax;
                }
                else if ((outcodeOut & 0x04) > 0) 
                {
                    y = y1 + (y2 - y1) * (xmin - x1) / (x2 - x1);
                    x = xmin;
                }

                // When both ends are outside, outcode0 is taken first. Equal nonzero codes would
                // share a side bit and were rejected above, so this equality test always picks the
                // intended end.
                if (outcodeOut == outcode0) 
                {
                    x1 = x;
                    y1 = y;
                    outcode0 = computeOutCode(x1, y1, xmin, ymin, xmax, ymax);
                }
                else 
                {
                    x2 = x;
                    y2 = y;
                    outcode1 = computeOutCode(x2, y2, xmin, ymin, xmax, ymax);
                }
            }
            nIterations++;
        } while ((!done) && (nIterations < 5000));

		if (accept)
		{
    		// Only the first four floats are read by the two-vertex line; the rest are zeroed.
    		m_Position[0] = x1;
    		m_Position[1] = y1;
    		m_Position[2] = x2;
    		m_Position[3] = y2;
    		m_Position[4] = 0;
    		m_Position[5] = 0;
    		m_Position[6] = 0;
    		m_Position[7] = 0;

    		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
            m_fVertexBuffer.position(0);

            OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
            OpenGLRenderer.GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
   
    		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
    		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
    		OpenGLRenderer.GL.glDepthMask(false);
    
            OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
            OpenGLRenderer.GL.glLoadIdentity();

       		OpenGLRenderer.GL.glColor4f(r, g, b, 1.0f);

      		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
      		OpenGLRenderer.GL.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);

    		// Leaves the front face as GL_CW with the depth test and depth writes on, whereas
    		// FillRect leaves depth off.
    		OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);
    		OpenGLRenderer.GL.glEnable(GL10.GL_DEPTH_TEST);
    		OpenGLRenderer.GL.glDepthMask(true);

    		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    	    OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
		}
	}

	/**
	 * Draws one unclipped segment with three components per vertex, packing both points into the
	 * first six floats of the shared buffer. It returns quietly until Prepare2DView has allocated
	 * that buffer and uses whatever projection is current.
	 */
	public static void Line3D(float x1, float y1, float z1, float x2, float y2, float z2, float r, float g, float b)
	{
		if (m_Position == null)
			return;

		m_Position[0] = x1;
		m_Position[1] = y1;
		m_Position[2] = z1;
		m_Position[3] = x2;
		m_Position[4] = y2;
		m_Position[5] = z2;
		m_Position[6] = 0;
		m_Position[7] = 0;

		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
        m_fVertexBuffer.position(0);

        OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
        OpenGLRenderer.GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();

   		OpenGLRenderer.GL.glColor4f(r, g, b, 1.0f);

  		OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);

        OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void DrawDebugString(String str, int x, int y, int anchor)
	{
	}

	/**
	 * Places the whole texture at x, y by the anchor bits: a 64 by 32 texture with HCENTER |
	 * BOTTOM at (100, 100) starts at (68, 68). The near corner uses raw UV 0,0, while the far
	 * corner goes through t.GetU(1) and t.GetV(1).
	 */
	public static void DrawImage(CGTexture t, int x, int y, int anchor)
	{
		if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

		int nW = t.GetWidth();
		int nH = t.GetHeight();

		int startX = x;

		if ((anchor & HCENTER) == HCENTER)
			startX -= nW / 2;
		else if ((anchor & RIGHT) == RIGHT)
			startX -= nW;

		int startY = y;

		if ((anchor & VCENTER) == VCENTER)
			startY -= nH / 2;
		else if ((anchor & BOTTOM) == BOTTOM)
			startY -= nH;

		float fU1 = 0;
		float fV1 = 0;
		float fU2 = 1;
		float fV2 = 1;

		CreateClipped(startX, startY, fU1, fV1, startX + nW, startY + nH, t.GetU(fU2), t.GetV(fV2));

		Render(t);
	}

	/**
	 * Uses the same placement as DrawImage but draws through RenderColor, so it picks up the tint
	 * and any active text transform.
	 */
	public static void DrawImageColor(CGTexture t, int x, int y, int anchor, float r, float g, float b, float a)
	{
		if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;
		
		int nW = t.GetWidth();
		int nH = t.GetHeight();

		int startX = x;

		if ((anchor & HCENTER) == HCENTER)
			startX -= nW / 2;
		else if ((anchor & RIGHT) == RIGHT)
			startX -= nW;

		int startY = y;

		if ((anchor & VCENTER) == VCENTER)
			startY -= nH / 2;
		else if ((anchor & BOTTOM) == BOTTOM)
			startY -= nH;

		float fU1 = 0;
		float fV1 = 0;
		float fU2 = 1;
		float fV2 = 1;

		CreateClipped(startX, startY, fU1, fV1, startX + nW, startY + nH, t.GetU(fU2), t.GetV(fV2));

		RenderColor(t, r, g, b, a);
	}

    /**
     * Fills three vertices and UVs in order and zeroes the fourth slot, since a three-vertex
     * triangle strip draws exactly one triangle.
     */
    public static void CreateTriangle(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float x3, float y3, float u3, float v3)
    {
        m_Position[0] = x1;
        m_Position[1] = y1;
        m_Position[2] = x2;
        m_Position[3] = y2;
        m_Position[4] = x3;
        m_Position[5] = y3;
        m_Position[6] = 0;
        m_Position[7] = 0;

        m_fVertexBuffer.put(m_Position, 0, m_Position.length);
        m_fVertexBuffer.position(0);

     	m_UV[0] = u1;
 		m_UV[1] = v1;
 		m_UV[2] = u2;
 		m_UV[3] = v2;
 		m_UV[4] = u3;
 		m_UV[5] = v3;
 		m_UV[6] = 0;
 		m_UV[7] = 0;

 		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
        m_fTexCoordBuffer.position(0);
    }

    /**
     * With t null, the triangle is drawn untextured in the flat color and texturing is re-enabled
     * afterward. The triangle is rotated about the origin of its coordinates and moved to fX, fY,
     * and the front face is left set to GL_CW.
     */
    public static void RenderTriangleColor(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float x3, float y3, float u3, float v3, float r, float g, float b, float a, float fX, float fY, float fAngle)
    {
    	CreateTriangle(x1, y1, u1, v1, x2, y2, u2, v2, x3, y3, u3, v3);

    	if (t == null)
    	{
    		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);                
    	}

		OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);
   		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
		
	    OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
	    OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 rotMatrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(rotMatrix, fAngle);

		rotMatrix.a[12] = fX;
		rotMatrix.a[13] = fY;

		OpenGLRenderer.GL.glLoadMatrixf(rotMatrix.a,0);

    	if (t != null)
        	t.Activate();
        
		r *= a;
		g *= a;
		b *= a;

   		OpenGLRenderer.GL.glColor4f(r, g, b, a);

   		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
  		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
  		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 3);

    	if (t == null)
    	{
    		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);                
    	}
    }

	/**
	 * Draws with additive blending, GL_ONE for both factors, then restores the premultiplied blend
	 * that Prepare2DView sets.
	 */
	public static void DrawImageAdd(CGTexture t, int x, int y, int anchor)
	{
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		DrawImage(t, x, y, anchor);
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

    /**
     * Stretches the whole texture over the rectangle with corners x1, y1 and x2, y2.
     */
    public static void DrawImage(CGTexture t, int x1, int y1, int x2, int y2)
    {
		float fU1 = 0;
		float fV1 = 0;
		float fU2 = 1;
		float fV2 = 1;

		CreateClipped(x1, y1, fU1, fV1, x2, y2, t.GetU(fU2), t.GetV(fV2));
        Render(t);
    }

	/**
	 * Converts the source pixel rectangle into texture fractions: x_src=32 and width=16 on a
	 * 128-wide texture give fU1=0.25 and fU2=0.375. Anchor offsets use the region's width and
	 * height, not the texture's.
	 */
	public static void DrawRegion(CGTexture t, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		int nW = t.GetWidth();
		int nH = t.GetHeight();

		int startX = x_dest;

		if ((anchor & HCENTER) == HCENTER)
			startX -= width / 2;
		else if ((anchor & RIGHT) == RIGHT)
			startX -= width;

		int startY = y_dest;

		if ((anchor & VCENTER) == VCENTER)
			startY -= height / 2;
		else if ((anchor & BOTTOM) == BOTTOM)
			startY -= height;

		float fU1 = (float) x_src / nW;
		float fV1 = (float) y_src / nH;
		float fU2 = (float) (x_src + width) / nW;
		float fV2 = (float) (y_src + height) / nH;

		float fTmp = 0;

		// Mirroring swaps the UV ends rather than the positions, so the quad stays in place while
		// its image flips.
		if ((transform & HMIRROR) == HMIRROR)
		{
			fTmp = fU1;
			fU1 = fU2;
			fU2 = fTmp;
		}

		if ((transform & VMIRROR) == VMIRROR)
		{
			fTmp = fV1;
			fV1 = fV2;
			fV2 = fTmp;
		}

		if (CreateClipped(startX, startY, t.GetU(fU1), t.GetV(fV1), startX + width, startY + height, t.GetU(fU2), t.GetV(fV2)) > 0)
			Render(t);
	}

    /**
     * Passes u and v through t.GetU and t.GetV and draws the quad at the given screen corners with
     * the identity modelview.
     */
    public static void DrawRegion(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
    {
        if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

        if (CreateClipped(x1, y1, t.GetU(u1), t.GetV(v1), x2, y2, t.GetU(u2), t.GetV(v2)) > 0)
            Render(t);
    }

    /**
     * Works like the overload above but draws through RenderColor, adding the premultiplied tint
     * and any active text transform.
     */
    public static void DrawRegion(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float r, float g, float b, float a)
    {
        if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

        if (CreateClipped(x1, y1, t.GetU(u1), t.GetV(v1), x2, y2, t.GetU(u2), t.GetV(v2)) > 0)
            RenderColor(t, r, g, b, a);
	}
    
    /**
     * Builds the quad from the given corners, then rotates and moves it with Render's matrix. That
     * makes x1, y1 and x2, y2 relative to fPosX, fPosY, and the turn happens about that point.
     */
    public static void DrawRegion(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float fPosX, float fPosY, float fAngle)
    {
        if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

        Create(x1, y1, t.GetU(u1), t.GetV(v1), x2, y2, t.GetU(u2), t.GetV(v2));
        Render(t, fPosX, fPosY, fAngle);
    }

    /**
     * Centers the quad on the origin so fAngle turns it about the rectangle's middle, then moves
     * it back: x1=10, x2=50 gives a quad from -20 to 20 placed at x=30. alpha is 0 to 255, so 128
     * becomes about 0.502.
     */
    public static void DrawRegionAlpha(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float fAngle, int alpha)
    {
        if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

        float fHalfWidth = (x2 - x1) / 2.0f;
        float fHalfHeight = (y2 - y1) / 2.0f;

        Create(-fHalfWidth, -fHalfHeight, t.GetU(u1), t.GetV(v1), fHalfWidth, fHalfHeight, t.GetU(u2), t.GetV(v2));
        RenderColorAlpha(t, (x1+x2)/2.0f, (y1+y2)/2.0f, fAngle, 1.0f, 1.0f, 1.0f, (alpha/255.0f));
    }

    /**
     * Uses the same centering as DrawRegionAlpha without alpha, so the rectangle rotates about its
     * center.
     */
    public static void DrawRegion(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float fAngle)
    {
        if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

        float fHalfWidth = (x2 - x1) / 2.0f;
        float fHalfHeight = (y2 - y1) / 2.0f;

        Create(-fHalfWidth, -fHalfHeight, t.GetU(u1), t.GetV(v1), fHalfWidth, fHalfHeight, t.GetU(u2), t.GetV(v2));
        Render(t, (x1+x2)/2.0f, (y1+y2)/2.0f, fAngle);
    }

    /**
     * Scales the half sizes before building the quad, so the center stays fixed: x1=10, x2=50 and
     * fScaleX=2 give a quad from -40 to 40 around x=30.
     */
    public static void DrawRegionScaleRotate(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float fAngle, float fScaleX, float fScaleY)
    {
        if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

    	float fHalfWidth = ((x2 - x1) * fScaleX) / 2.0f;
        float fHalfHeight = ((y2 - y1) * fScaleY) / 2.0f;

        Create(-fHalfWidth, -fHalfHeight, t.GetU(u1), t.GetV(v1), fHalfWidth, fHalfHeight, t.GetU(u2), t.GetV(v2));
        Render(t, (x1+x2)/2.0f, (y1+y2)/2.0f, fAngle);
    }

    /**
     * Works like DrawRegionScaleRotate but draws through RenderAlpha, with fAlpha in 0 to 1.
     */
    public static void DrawRegionScaleRotateAlpha(CGTexture t, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float fAngle, float fScaleX, float fScaleY, float fAlpha)
    {
        if ((m_nClipLeft == m_nClipRight) || (m_nClipTop == m_nClipBottom))
            return;

    	float fHalfWidth = ((x2 - x1) * fScaleX) / 2.0f;
        float fHalfHeight = ((y2 - y1) * fScaleY) / 2.0f;

        Create(-fHalfWidth, -fHalfHeight, t.GetU(u1), t.GetV(v1), fHalfWidth, fHalfHeight, t.GetU(u2), t.GetV(v2));
        RenderAlpha(t, (x1+x2)/2.0f, (y1+y2)/2.0f, fAngle, fAlpha);
    }

	/**
	 * Stores the rectangle as edges without any check, so a zero width or height disables many
	 * draw methods and a negative one is kept as given.
	 */
	public static void SetClip(int x, int y, int width, int height)
	{
		m_nClipLeft = x;
		m_nClipTop = y;
		m_nClipRight = x + width;
		m_nClipBottom = y + height;
	}

	public static int GetClipX()
	{
		return m_nClipLeft;
	}

	public static int GetClipY()
	{
		return m_nClipTop;
	}

	public static int GetClipWidth()
	{
		// Width and height are recomputed from the edges, so they return what SetClip received.
		return m_nClipRight - m_nClipLeft;
	}

	public static int GetClipHeight()
	{
		return m_nClipBottom - m_nClipTop;
	}
}
