package dormerix.font;

import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Bitmap font drawn from one atlas image. The glyph table (plain ASCII text) starts with the line
 * "atlasFile atlasWidth atlasHeight lineHeight", then one line per glyph
 * "codePoint x y w h xOffset yOffset advance" in atlas pixels; offsets are from the pen position
 * at the top of the line. Size is the line height in the caller's units, so glyphs are scaled by
 * size / lineHeight.
 */
public class CGFont
{
	/**
	 * Only code points 0..255 have glyphs; higher ones are skipped in drawing and in width.
	 */
	private static final int GLYPHS = 256;

	private CGTexture m_Texture = null;
	private float m_fAtlasW = 1.0f;
	private float m_fAtlasH = 1.0f;
	private float m_fLineHeight = 1.0f;

	// per code point: x, y, w, h, xOffset, yOffset (atlas pixels); null = no glyph
	private int[][] m_arrGlyph = new int[GLYPHS][];
	private float[] m_arrAdvance = new float[GLYPHS];

	private float m_fSize = 30.0f;
	private int m_nR = 255, m_nG = 255, m_nB = 255, m_nA = 255;

	/**
	 * path is the glyph table in the assets, e.g. "/font.txt"; the atlas is looked up in the same
	 * folder. Returns false when the table is missing or broken.
	 */
	public boolean Load(String path)
	{
		InputStream is = FileManager.OpenFile(path);
		if (is == null)
			return false;

		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "US-ASCII"));
			// An empty file or a header with fewer than four fields throws, and Load returns
			// false. head[0] is the atlas file name, used once the glyph lines are read.
			String[] head = br.readLine().trim().split("\\s+");
			m_fAtlasW = Float.parseFloat(head[1]);
			m_fAtlasH = Float.parseFloat(head[2]);
			m_fLineHeight = Float.parseFloat(head[3]);

			String line;
			while ((line = br.readLine()) != null)
			{
				String[] arrParts = line.trim().split("\\s+");
				// Lines with fewer than 8 fields are skipped, but a field that is not a number
				// fails the whole load.
				if (arrParts.length < 8)
					continue;
				int nCode = Integer.parseInt(arrParts[0]);
				if (nCode < 0 || nCode >= GLYPHS)
					continue;
				int[] arrGlyph = new int[6];
				for (int i = 0; i < 6; i++)
					arrGlyph[i] = Integer.parseInt(arrParts[i + 1]);
				// A repeated code point keeps its last line.
				m_arrGlyph[nCode] = arrGlyph;
				m_arrAdvance[nCode] = Float.parseFloat(arrParts[7]);
			}
			br.close();

			// Example: "/fonts/a.txt" gives "/fonts/"; a path without '/' gives "/".
			String szFolder = path.substring(0, path.lastIndexOf('/') + 1);
			if (!szFolder.startsWith("/"))
				szFolder = "/" + szFolder;
			// Render draws nothing while m_Texture is null.
			m_Texture = TextureManager.CreateFilteredTexture(szFolder + head[0]);
		}
		catch (Exception e)
		{
			System.out.println("CGFont: cannot load " + path + " " + e);
			return false;
		}

		return true;
	}

	public void SetSize(float fSize)
	{
		m_fSize = fSize;
	}

	public void SetSize(int nSize)
	{
		m_fSize = nSize;
	}

	public float GetSize()
	{
		return m_fSize;
	}

	public float GetHeight()
	{
		// One line is m_fSize high, so height and size agree.
		return m_fSize;
	}

	public float GetLineHeightPercent()
	{
		return 1.0f;
	}

	public float GetStringWidth(String s)
	{
		// Example: advances summing 40, line height 32 and size 16 give a width of 20.
		return GetAdvance(s) * m_fSize / m_fLineHeight;
	}

	public void SetColor(int r, int g, int b, int a)
	{
		m_nR = r; m_nG = g; m_nB = b; m_nA = a;
	}

	public void SetColorRGBA(float r, float g, float b, float a)
	{
		// Components 0..1 become 0..255; 0.5 rounds to 128.
		m_nR = Math.round(r * 255.0f);
		m_nG = Math.round(g * 255.0f);
		m_nB = Math.round(b * 255.0f);
		m_nA = Math.round(a * 255.0f);
	}

	public int GetR() { return m_nR; }
	public int GetG() { return m_nG; }
	public int GetB() { return m_nB; }
	public int GetA() { return m_nA; }

	/**
	 * x, y in screen pixels, the size taken as pixels.
	 */
	public void RenderString(String s, float x, float y, int anchor)
	{
		// The letter cap is far above any text length, so all of s is drawn.
		Render(s, x, y, anchor, m_fSize, 1000000);
	}

	/**
	 * x, y and the size in layout units: scaled by UIScreen.m_fScreenScale, then the offsets are
	 * added. At most maxLetters characters are drawn.
	 */
	public void RenderString_gui(String s, float x, float y, int anchor, float offX, float offY, int maxLetters)
	{
		float fScale = UIScreen.m_fScreenScale;
		// Example: x 100 at scale 1.5 with offX 20 lands at pixel 170.
		Render(s, x * fScale + offX, y * fScale + offY, anchor, m_fSize * fScale, maxLetters);
	}

	public void RenderStringColor_gui(String s, float x, float y, int anchor, float offX, float offY, int maxLetters)
	{
		RenderString_gui(s, x, y, anchor, offX, offY, maxLetters);
	}

	// The glyph table is keyed by Unicode code point, so texts need no conversion.
	public String encodeDynamicString(String s)
	{
		return s;
	}

	public String decodeDynamicString(String s)
	{
		return s;
	}

	private float GetAdvance(String s)
	{
		float fW = 0.0f;
		for (int i = 0, n = s.length(); i < n; i++)
		{
			char c = s.charAt(i);
			// Characters 256 and up add no width, matching Render, which skips them.
			if (c < GLYPHS)
				fW += m_arrAdvance[c];
		}
		return fW;
	}

	/**
	 * Anchors as in Graphic2D: HCENTER before RIGHT, VCENTER before BOTTOM, otherwise the point is
	 * the left / top of the line box (one line = fPixelSize high).
	 */
	private void Render(String s, float x, float y, int anchor, float fPixelSize, int maxLetters)
	{
		// A maxLetters of 0 or less draws nothing.
		if (s == null || m_Texture == null || maxLetters <= 0)
			return;

		float fScale = fPixelSize / m_fLineHeight;

		// Centring and right alignment use the whole string's width, even when maxLetters draws
		// fewer letters.
		if ((anchor & Graphic2D.HCENTER) != 0)
			x -= GetAdvance(s) * fScale / 2.0f;
		else if ((anchor & Graphic2D.RIGHT) != 0)
			x -= GetAdvance(s) * fScale;

		if ((anchor & Graphic2D.VCENTER) != 0)
			y -= fPixelSize / 2.0f;
		else if ((anchor & Graphic2D.BOTTOM) != 0)
			y -= fPixelSize;

		// whole pixels at the start keep unscaled text sharp
		float fPenX = (float)Math.floor(x + 0.5f);
		float fTop = (float)Math.floor(y + 0.5f);

		// RenderColor takes components as 0..1.
		float r = m_nR / 255.0f, g = m_nG / 255.0f, b = m_nB / 255.0f, a = m_nA / 255.0f;

		int n = Math.min(s.length(), maxLetters);
		for (int i = 0; i < n; i++)
		{
			char c = s.charAt(i);
			// A skipped character does not move the pen.
			if (c >= GLYPHS)
				continue;

			int[] arrGlyph = m_arrGlyph[c];
			// A glyph with zero width or height only advances the pen.
			if (arrGlyph != null && arrGlyph[2] > 0 && arrGlyph[3] > 0)
			{
				float x1 = fPenX + arrGlyph[4] * fScale;
				float y1 = fTop + arrGlyph[5] * fScale;
				// Atlas pixels become 0..1 of the image; GetU and GetV then map that into the
				// padded texture.
				float u1 = m_Texture.GetU(arrGlyph[0] / m_fAtlasW);
				float v1 = m_Texture.GetV(arrGlyph[1] / m_fAtlasH);
				float u2 = m_Texture.GetU((arrGlyph[0] + arrGlyph[2]) / m_fAtlasW);
				float v2 = m_Texture.GetV((arrGlyph[1] + arrGlyph[3]) / m_fAtlasH);

				if (Graphic2D.CreateClipped(x1, y1, u1, v1, x1 + arrGlyph[2] * fScale, y1 + arrGlyph[3] * fScale, u2, v2) > 0)
					Graphic2D.RenderColor(m_Texture, r, g, b, a);
			}

			// The pen also advances for code points with no glyph line, by an advance of 0.
			fPenX += m_arrAdvance[c] * fScale;
		}
	}
}
