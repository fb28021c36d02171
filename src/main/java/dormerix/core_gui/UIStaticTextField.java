/*
 * Draws text inside a rectangle, either as one line placed by alignment flags or as several
 * wrapped rows clipped to the box. setText wraps the string through Utils.getEncodedTextLines into
 * m_szLines, using the current font ID, size and width. It then measures the stacked row height
 * and, with auto-size on, shrinks the size until the text fits. Each size or color change on the
 * shared CGFont lasts only for one measurement or draw and is restored afterwards. The font ID and
 * size should therefore be set before setText.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.font.CGFont;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

public class UIStaticTextField {
	protected int m_nFontID;
	protected String m_szText;
	protected int m_nAlignment;
	protected float top;
	protected float left;
	protected float width;
	protected float height;
	protected float m_fFontSize;
	/**
	 * Rows filled by setText or appended by addText; the multi-line path of draw renders each
	 * element as one row.
	 */
	protected Vector <String> m_szLines;
	/**
	 * Picks the draw path: exactly 1 means the single-line path renders m_szText, and any other
	 * value takes the wrapped, clipped path. It starts at 1 with an empty vector, so after addText
	 * it can be one more than m_szLines.size().
	 */
	protected int m_nLines;
	/**
	 * Total row height at m_fFontSize, refreshed by isScrollersNeeded and autoSize; it is not
	 * updated while the text is a single line.
	 */
	protected float m_fLinesHeight;
	/**
	 * Set by SetAlignment; draw adds these offsets when it places the clip rectangle.
	 */
	protected float m_fScreenOffsetX;
	protected float m_fScreenOffsetY;
	protected float m_fScreenScale;
	protected boolean m_bAutoSize;
	
	public UIStaticTextField(float l, float t, float w, float h){
		m_szText = new String("");
		m_nAlignment = 3;
		m_szLines = new Vector<String>();
		m_nLines = 1;
		m_fLinesHeight = 0;
		
		m_fScreenOffsetX = 0;
		m_fScreenOffsetY = 0;
		m_fScreenScale = 1;
		m_bAutoSize = false;
		
		top = t;
		left = l;
		width = w;
		height = h;
		
		m_fScreenOffsetX =  0;
		m_fScreenOffsetY =  0;
	}
	
	public void SetFontID(int id){
			m_nFontID = id;
	}
	
	public void SetTextAlignment(int nA){
		m_nAlignment = nA;
	}
	
	/**
	 * Fits a 480x800 reference layout to the screen using the smaller of the two ratios, then
	 * shifts it by bits: 1 or 8 move it right, and 2 or 0x20 move it down. The 8 and 0x20 tests
	 * run last, so they win. Example: a 1080x1920 screen gives ratios 2.25 and 2.4, so scale 2.25
	 * and a 1080x1800 layout; bit 2 then gives a Y offset of 60, and bit 0x20 gives 120.
	 */
	public void SetAlignment(int nA){
		float fScaleX = ApplicationData.screenWidth / 480.0f;
		float fScaleY = ApplicationData.screenHeight / 800.0f;

		m_fScreenScale = fScaleX < fScaleY ? fScaleX : fScaleY;
		
		m_fScreenOffsetX = 0;
		if ((nA & 1) > 0)
			m_fScreenOffsetX = (ApplicationData.screenWidth - (m_fScreenScale * 480.0f)) / 2;
		if ((nA & 8) > 0)
			m_fScreenOffsetX = ApplicationData.screenWidth - (m_fScreenScale * 480.0f);

		m_fScreenOffsetY = 0;
		if ((nA & 2) > 0)
			m_fScreenOffsetY = (ApplicationData.screenHeight - (m_fScreenScale * 800.0f)) / 2;
		if ((nA & 0x20) > 0)
			m_fScreenOffsetY = ApplicationData.screenHeight - (m_fScreenScale * 800.0f);
	}
	
	/**
	 * Shrinks m_fFontSize one unit at a time. While the text wraps to several lines and overflows
	 * the height, it rewraps at the smaller size; once the text is a single line, it shrinks until
	 * the string width fits. The font's own size is saved in fS and restored at the end.
	 */
	private void autoSize(){
		CGFont fontTemp;
		fontTemp = ApplicationData.getFontByID(m_nFontID);
		float fS = fontTemp.GetSize();
		
		// m_fLinesHeight must already be current (setText runs isScrollersNeeded first, which
		// refreshes it for multi-line text only); nothing stops the size going to zero or below.
		while(m_nLines != 1 && m_fLinesHeight > height){
			m_fFontSize -= 1;
			m_szLines.clear();
			m_nLines = (Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width));
			fontTemp.SetSize(m_fFontSize);
			m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();			
		 }
		
		// Also reached when the first loop has shrunk the text down to one row, so the width check
		// then runs on the full string.
		if(m_nLines == 1){
			fontTemp.SetSize(m_fFontSize);
			float w = fontTemp.GetStringWidth(m_szText);
			while(w > width){
				m_fFontSize -= 1;
				fontTemp.SetSize(m_fFontSize);
				w = fontTemp.GetStringWidth(m_szText);
			}	 
		}
		
		fontTemp.SetSize(fS);
	}
	
	/**
	 * Measures the rows as count times font height times line-height percent at m_fFontSize,
	 * stores that in m_fLinesHeight, and reports whether it exceeds the box height. Single-line
	 * text returns false without measuring.
	 */
	public boolean isScrollersNeeded(){
		if (m_nLines != 1)
		{
			float fS = ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * 
												ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
			
			if (m_fLinesHeight > height)
			{
				// The font's size is restored on both returns, so callers see it unchanged.
				ApplicationData.getFontByID(m_nFontID).SetSize(fS);
				return true;
			}
			ApplicationData.getFontByID(m_nFontID).SetSize(fS);
		}
		return false;
	}
	/**
	 * Re-measures the existing rows at the new size but does not rewrap them; setText must run
	 * again to rewrap.
	 */
	public void setFontSize(float fS){
		m_fFontSize = fS;
		isScrollersNeeded();
		
	}
	
	public void setAutoSize(boolean auto) {
		m_bAutoSize = auto;
	}
	
	public void setText(String s){
		m_szLines.removeAllElements();
		m_szText = s;
		// Wrapping uses the current m_fFontSize and m_nFontID, which are both 0 until set, so they
		// must be set first.
		m_nLines = (Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width));
		isScrollersNeeded();
		
		if (m_bAutoSize)
			autoSize();
	}
	
	/**
	 * Appends a ready-made row without wrapping it, and leaves m_szText and m_fLinesHeight
	 * unchanged.
	 */
	public void addText(String text){
		m_szLines.addElement(text);
		m_nLines++;
	}
	
	/**
	 * Draws in the given color, then restores the font's own color and size. Multi-line text is
	 * clipped to the box, scaled by UIScreen.m_fScreenScale and shifted by this field's offsets,
	 * and the previous clip is put back before returning.
	 */
	public void draw(int r, int g, int b, int a){
		if (m_nLines != 1)
		{
			float fCurrY, fontHeight;
			float fFS;
			int rr;
			int gg; 
			int bb; 
			int aa;
			float xx=0;

			int nCL = Graphic2D.GetClipX();
			int nCT = Graphic2D.GetClipY();
			int nCW = Graphic2D.GetClipWidth();
			int nCH = Graphic2D.GetClipHeight();
	    	Graphic2D.SetClip((int)(m_fScreenOffsetX + (left*UIScreen.m_fScreenScale)), 
	    						(int)(m_fScreenOffsetY + (top*UIScreen.m_fScreenScale)), 
	    					(int)(width*UIScreen.m_fScreenScale), (int)(height*UIScreen.m_fScreenScale));

			fFS = ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			rr = ApplicationData.getFontByID(m_nFontID).GetR();
			gg = ApplicationData.getFontByID(m_nFontID).GetG(); 
			bb = ApplicationData.getFontByID(m_nFontID).GetB(); 
			aa = ApplicationData.getFontByID(m_nFontID).GetA();
			ApplicationData.getFontByID(m_nFontID).SetColor(r, g, b, a);
			
			// By default the block is centered vertically. Example: top 100, height 200, row
			// height 20 and 3 lines put the first row at 200 - 20 = 180, then 200 and 220. BOTTOM
			// places the last row half a row above the bottom edge.
			fCurrY = top + height / 2;
			
			fontHeight = ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
			if ((m_nAlignment & Graphic2D.TOP) > 0)
				fCurrY = top;
			else if ((m_nAlignment & Graphic2D.BOTTOM) > 0)
				fCurrY = top + height - m_nLines * fontHeight + fontHeight / 2;
			else	
				fCurrY -= (m_nLines - 1) * fontHeight / 2;
			// An overflowing block is pinned to the top, so its first rows stay visible and the
			// clip cuts off the rest.
			if (fCurrY < top)
				fCurrY = top;
			xx = left;
			// Under HCENTER and RIGHT, the anchor x is pulled back by half a row height.
			if ((m_nAlignment & Graphic2D.HCENTER) != 0) xx += width / 2 - fontHeight/2;
			else if ((m_nAlignment & Graphic2D.RIGHT) != 0) xx += width  - fontHeight/2;

			// Rows are spaced by the same line height as the vertical placement above.
			for (int i = 0; i < m_szLines.size(); i++)
				ApplicationData.getFontByID(m_nFontID).RenderString(m_szLines.elementAt(i), xx, 
						i * fontHeight + fCurrY, m_nAlignment );

			ApplicationData.getFontByID(m_nFontID).SetColor(rr, gg, bb, aa);
			ApplicationData.getFontByID(m_nFontID).SetSize(fFS);

	    	Graphic2D.SetClip(nCL, nCT, nCW, nCH);
	    	return;
		}
		
		// The single-line anchor defaults to the box center. RIGHT is tested after LEFT and BOTTOM
		// after TOP, so those win when both bits are set. No clip is applied on this path.
		float xx = left + width/2;
		if ((m_nAlignment & Graphic2D.LEFT)>0)
			xx = left;
		
		if ((m_nAlignment & Graphic2D.RIGHT)>0)
			xx = left+width;
		
		float yy = top + height/2;
		if ((m_nAlignment & Graphic2D.TOP)>0)
			yy = top;
		if ((m_nAlignment & Graphic2D.BOTTOM)>0)
			yy = top+height;
		
		float fFS = ApplicationData.getFontByID(m_nFontID).GetSize();
		ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
		int rr = ApplicationData.getFontByID(m_nFontID).GetR();
		int gg = ApplicationData.getFontByID(m_nFontID).GetG();
		int bb = ApplicationData.getFontByID(m_nFontID).GetB();
		int aa = ApplicationData.getFontByID(m_nFontID).GetA();
		ApplicationData.getFontByID(m_nFontID).SetColor(r, g, b, a);
		ApplicationData.getFontByID(m_nFontID).RenderString(m_szText, xx, yy, m_nAlignment);
		
		
		ApplicationData.getFontByID(m_nFontID).SetColor(rr, gg, bb, aa);
		ApplicationData.getFontByID(m_nFontID).SetSize(fFS);
	}
}
