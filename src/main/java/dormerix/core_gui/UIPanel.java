package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.graphic2d.Graphic2D;

import java.io.DataInputStream;

/**
 * A horizontally scrolling container. While it is touched it scrolls by the drag speed every
 * update; the screens clamp that speed and snap to pages once it is released.
 */
public class UIPanel extends UIControll
{
	public boolean isTouch = false;

	protected float m_fMaxOffsetX = 0.0f;
	protected float m_fOffsetX = 0.0f;
	protected float m_fOffsetY = 0.0f;
	protected int m_nTouchX = 0;
	protected int m_nLastX = 0;
	protected int m_nClipX, m_nClipY, m_nClipW, m_nClipH;

	public UIPanel()
	{
		m_nType = eControllType_Panel;
	}

	public float GetMaxOffsetX()
	{
		return m_fMaxOffsetX;
	}

	public float GetCurrentOffsetX()
	{
		return m_fOffsetX;
	}

	public float GetCurrentOffsetY()
	{
		return m_fOffsetY;
	}

	/**
	 * The offset stays between 0 and the content width less the panel width.
	 */
	public void SetOffsetX(float f)
	{
		// Example: content 1000, width 300 gives 0..700; content narrower than the panel gives 0.
		m_fOffsetX = Math.max(0.0f, Math.min(f, m_fMaxOffsetX - width));
	}

	public int GetTouchX()
	{
		return m_nTouchX;
	}

	public void SetTouchX(int n)
	{
		m_nTouchX = n;
	}

	public void update(int nDeltaTimeInMs)
	{
		super.update(nDeltaTimeInMs);
		if (isTouch)
			SetOffsetX(m_fOffsetX - m_nTouchX);
	}

	/**
	 * A press inside starts a drag, a move sets the drag speed, a release anywhere ends it. It
	 * never claims the touch, so the controls inside still get it.
	 */
	public boolean checkTouch(int realX, int realY, int x, int y, int nPressedState)
	{
		if (nPressedState == 0)
		{
			isTouch = false;
			m_nTouchX = 0;
		}
		else if (nPressedState == 1)
		{
			// Strict bounds: a press exactly on the edge does not start a drag. x, y are compared
			// with left, top in the same units.
			if (isVisible && isActive && x > left && x < left + width && y > top && y < top + height)
			{
				isTouch = true;
				// The speed restarts at 0, so a new press does not reuse the last drag's motion.
				m_nTouchX = 0;
				m_nLastX = x;
			}
		}
		else if (isTouch)
		{
			// The speed stays set between move events, so update keeps scrolling by it every frame
			// until the next move or release.
			m_nTouchX = x - m_nLastX;
			m_nLastX = x;
		}
		return false;
	}

	/**
	 * Limits drawing to the panel until UnClip restores the previous clip.
	 */
	public void Clip()
	{
		// The previous clip is saved in fields, so Clip calls on the same panel must not nest.
		m_nClipX = Graphic2D.GetClipX();
		m_nClipY = Graphic2D.GetClipY();
		m_nClipW = Graphic2D.GetClipWidth();
		m_nClipH = Graphic2D.GetClipHeight();
		float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
		float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
		// Layout units scaled to pixels plus the layout offset, matching UIImage.draw.
		Graphic2D.SetClip((int)(fScreenOffsetX + left * UIScreen.m_fScreenScale), (int)(fScreenOffsetY + top * UIScreen.m_fScreenScale), (int)(width * UIScreen.m_fScreenScale), (int)(height * UIScreen.m_fScreenScale));
	}

	public void UnClip()
	{
		Graphic2D.SetClip(m_nClipX, m_nClipY, m_nClipW, m_nClipH);
	}

	/**
	 * Reads id, rectangle and content width, then the animation block.
	 */
	public boolean loadFrom(DataInputStream dis)
	{
		try
		{
			controllID = dis.readInt();
			left = (int)dis.readFloat();
			top = (int)dis.readFloat();
			width = (int)dis.readFloat();
			height = (int)dis.readFloat();
			// Content width, which SetOffsetX takes as the right end of the scroll range.
			m_fMaxOffsetX = dis.readFloat();
			return loadAnimations(dis);
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "UIPanel loading error!!!");
		}
		return false;
	}
}
