package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image file uploaded as a GL texture. The upload is padded to power-of-two sides; GetU and
 * GetV map 0..1 of the image into it.
 */
public class CGTexture
{
	// int[1] holding the GL name; null while the GL texture does not exist
	public Object m_TextureID = null;
	public boolean m_bRepeat = false;
	public boolean m_bNotDelete = false;

	private String m_szName = "";
	private boolean m_bFiltered = false;
	private int m_nWidth = 0, m_nHeight = 0;
	private int m_nTexWidth = 1, m_nTexHeight = 1;

	public int LoadTexture(String szName)
	{
		return Load(szName, false);
	}

	public int LoadFilteredTexture(String szName)
	{
		return Load(szName, true);
	}

	public int LoadTexture3D(String szName)
	{
		return Load(szName, false);
	}

	public int LoadFilteredTexture3D(String szName)
	{
		return Load(szName, true);
	}

	/**
	 * The game ships no DDS images and has no DDS decoder.
	 */
	public int LoadDDSTexture(String szName)
	{
		// 0 is the failure value, the same one Restore returns for a missing file.
		return 0;
	}

	private int Load(String szName, boolean bFiltered)
	{
		m_szName = szName;
		m_bFiltered = bFiltered;
		return Restore();
	}

	/**
	 * Decodes the file again and uploads it; returns 0 when it is missing or not an image.
	 */
	public int Restore()
	{
		Bitmap bmp = null;
		try
		{
			InputStream is = FileManager.OpenFile(m_szName);
			if (is == null)
				return 0;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The decode is downsampled by Platform.m_nTextureSampleSize; width and height below
			// are of the decoded bitmap.
			opt.inSampleSize = Platform.m_nTextureSampleSize;
			bmp = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		}
		catch (Exception e)
		{
		}
		if (bmp == null)
			return 0;

		m_nWidth = bmp.getWidth();
		m_nHeight = bmp.getHeight();
		// Next power of two at or above the size: 100 gives 128, 128 stays 128.
		m_nTexWidth = Integer.highestOneBit(m_nWidth * 2 - 1);
		m_nTexHeight = Integer.highestOneBit(m_nHeight * 2 - 1);
		// The padding outside the image stays 0, transparent black.
		int[] arrPixels = new int[m_nTexWidth * m_nTexHeight];
		// The stride of m_nTexWidth starts each image row at the start of a padded row.
		bmp.getPixels(arrPixels, 0, m_nTexWidth, 0, 0, m_nWidth, m_nHeight);
		bmp.recycle();

		// ARGB to RGBA bytes, premultiplied for the GL_ONE source blend of Graphic2D
		ByteBuffer buf = ByteBuffer.allocateDirect(arrPixels.length * 4);
		for (int p : arrPixels)
		{
			// Example: half-opaque red 0x80FF0000 uploads as 128, 0, 0, 128.
			int a = p >>> 24;
			buf.put((byte)(((p >> 16) & 0xFF) * a / 255));
			buf.put((byte)(((p >> 8) & 0xFF) * a / 255));
			buf.put((byte)((p & 0xFF) * a / 255));
			buf.put((byte)a);
		}
		// Rewound so glTexImage2D reads from the first byte.
		buf.position(0);

		int[] arrID = new int[1];
		// Every call makes a new GL name; Activate calls Restore only while m_TextureID is null.
		OpenGLRenderer.GL.glGenTextures(1, arrID, 0);
		OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, arrID[0]);
		float fFilter = m_bFiltered ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		// m_bRepeat is read at upload, so it must be set before loading.
		float fWrap = m_bRepeat ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
		OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, fFilter);
		OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, fFilter);
		OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, fWrap);
		OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, fWrap);
		OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nTexWidth, m_nTexHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);
		m_TextureID = arrID;
		return 1;
	}

	/**
	 * Deletes the GL texture; name and size stay, so Activate can upload it again.
	 */
	public void Clear()
	{
		// A second Clear finds null and deletes nothing.
		if (m_TextureID != null)
		{
			OpenGLRenderer.GL.glDeleteTextures(1, (int[])m_TextureID, 0);
			m_TextureID = null;
		}
	}

	public void Activate()
	{
		// A cleared texture is uploaded again from its file on first use.
		if (m_TextureID == null)
			Restore();
		if (m_TextureID != null)
			OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, ((int[])m_TextureID)[0]);
	}

	public String GetName()
	{
		return m_szName;
	}

	public int GetWidth()
	{
		return m_nWidth;
	}

	public int GetHeight()
	{
		return m_nHeight;
	}

	public float GetU(float u)
	{
		// Example: a 100-wide image in a 128-wide texture maps u 1 to 0.78125.
		return u * m_nWidth / m_nTexWidth;
	}

	public float GetV(float v)
	{
		return v * m_nHeight / m_nTexHeight;
	}
}
