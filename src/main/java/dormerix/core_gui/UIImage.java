/*
 * Image control that reads its id, rectangle and texture from a menu stream, then draws the
 * texture stretched over that rectangle. The rectangle is in layout units, which are scaled to
 * screen pixels and shifted by the owning screen's offset for this control's layout.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

/**
 * Draws one texture in its rectangle; inside a panel it is clipped and scrolled with it.
 */
public class UIImage extends UIControll
{
	protected CGTexture texture = null;

	public UIImage()
	{
		m_nType = eControllType_Image;
	}

	public void setTexture(CGTexture t)
	{
		texture = t;
	}

	public void draw()
	{
		// A file that named no texture leaves texture null, so such an image never draws.
		if (!isVisible || texture == null)
			return;
		float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
		float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
		// Layout units become pixels: for example, left 100 at scale 1.5 with a layout offset of
		// 20 gives x1 = 20 + 150 = 170.
		float x1 = fScreenOffsetX + getLeft() * UIScreen.m_fScreenScale;
		float y1 = fScreenOffsetY + getTop() * UIScreen.m_fScreenScale;
		float x2 = x1 + width * UIScreen.m_fScreenScale;
		float y2 = y1 + height * UIScreen.m_fScreenScale;
		if (m_ParentPanel != null)
		{
			// Clip saves the current clip, and UnClip below must follow so later drawing gets that
			// saved clip back.
			m_ParentPanel.Clip();
			// U and V from 0 to 1 select the whole image inside the padded GL texture; the quad is
			// rendered only when CreateClippedGood reports a part left inside the clip.
			if (Graphic2D.CreateClippedGood(x1, y1, texture.GetU(0.0f), texture.GetV(0.0f), x2, y2, texture.GetU(1.0f), texture.GetV(1.0f)) > 0)
				Graphic2D.RenderAlpha(texture, 0.0f, 0.0f, 0.0f, m_fAlpha);
			m_ParentPanel.UnClip();
		}
		else
		{
			Graphic2D.Create(x1, y1, texture.GetU(0.0f), texture.GetV(0.0f), x2, y2, texture.GetU(1.0f), texture.GetV(1.0f));
			Graphic2D.RenderAlpha(texture, 0.0f, 0.0f, 0.0f, m_fAlpha);
		}
	}

	/**
	 * Reads id, rectangle and texture name (under /menu/), then the animation block.
	 */
	public boolean loadFrom(DataInputStream dis)
	{
		try
		{
			controllID = dis.readInt();
			// The rectangle is stored as floats and truncated to whole layout units.
			left = (int)dis.readFloat();
			top = (int)dis.readFloat();
			width = (int)dis.readFloat();
			height = (int)dis.readFloat();
			String szTextureName = Utils.importString(dis);
			if (szTextureName.length() > 0)
				texture = TextureManager.CreateFilteredTexture("/menu/" + szTextureName);
			// Success depends on the animation block that follows; any read error returns false.
			return loadAnimations(dis);
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "UIImage loading error!!!");
		}
		return false;
	}
}
