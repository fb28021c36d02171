/*
 * Shows achievement notifications one at a time as a banner at the bottom-left of an 800-unit-tall
 * layout, with later ones queued. Init must run before NewAchievement, because it creates the
 * header text field that NewAchievementInfoInternal writes into. All state is static, and
 * startTime doubles as the "showing" flag: zero means idle. Step, called each frame, draws the
 * current banner and, once its 2000 ms are up, either starts the next queued index or returns to
 * idle.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup 
{
	private static float		m_width, m_height, m_xpos, m_ypos;
	private static UIStaticTextField textField, textFieldHeader;
	/**
	 * FIFO of ListInt entries whose nValue holds achievement indices that arrived while a banner
	 * was already showing.
	 */
	private static Vector infoList = new Vector();
	private static long startTime = 0;
			
	private static CGTexture backTexture = null;	
	private static String text = new String();

	public static void
	Init()
	{
		startTime = 0;
		
		backTexture = TextureManager.CreateFilteredTexture("/menu/achievement_popup.png");
		
		m_width = 460;
		m_height = 115;

		m_xpos = 10;
		// 800 - 115 = 685, so the banner's bottom edge sits at y = 800.
		m_ypos = 800 - m_height;
		
		textFieldHeader  = new UIStaticTextField(m_xpos,	m_ypos,					m_width, m_height);
		
		textFieldHeader.SetTextAlignment(3);
		
	}

	public static boolean IsEnabled() { return startTime > 0; }


	public static void Step() 
	{
	  if (startTime > 0)
	  {
		  long lDeltaTime = ApplicationData.getAppTime() - startTime;
		  // Beyond 2000 ms the banner is not drawn on this frame; it is replaced or hidden
		  // instead.
		  if (lDeltaTime > 2000)
		  {
			  // show the next queued achievement, if any
			  if (infoList.size() > 0)
			  {
				  // Take the oldest entry first, so achievements appear in the order they were
				  // reported.
				  int nCurrentID = ((ListInt)infoList.elementAt(0)).nValue;
				  infoList.removeElementAt(0);
				  NewAchievementInfoInternal(nCurrentID);
			  }
			  else
			  {
				  startTime = 0;
			  }
		  }		  
		  else
		  {
			  Render(lDeltaTime);
		  }
	  }
	}
	
	public static void NewAchievement(int nIndex)
	{		
		// While a banner is up, the new index waits in the queue rather than cutting the current
		// one short.
		if (startTime > 0)
		{
			ListInt entry = new ListInt();
			entry.nValue = nIndex;
			infoList.addElement(entry);
		}
		else
		{
			NewAchievementInfoInternal(nIndex);
		}
	}
	
	private static void NewAchievementInfoInternal(int nIndex)
	{				
		// The timer restarts for any index, but only indices below 100 change the text; a higher
		// index shows the previous text again for another 2000 ms.
		startTime = ApplicationData.getAppTime();
		
		if (nIndex < 100)
		{
			text = ApplicationData.lp.getTranslatedString(Options.languageID,  "TID_ACHI_NAME_" + nIndex);
			textFieldHeader.setFontSize(36);
			textFieldHeader.setText(text);
		}		
	}
	
	private static void Render(long lDeltaTime)
	{
		float fAlpha = 0;

		// fade in, hold, fade out
		if (lDeltaTime <= 300)
			fAlpha = lDeltaTime/300.0f;
		else if (lDeltaTime <= 2500)
			fAlpha = 1;
		else if (lDeltaTime <= 2800)
			fAlpha = 1 - (lDeltaTime - 2500) / 300.0f;
		else
		{
			fAlpha = 0;
		}

		// The banner appears once alpha reaches 0.5, i.e. from 150 ms on; at that point the text
		// alpha is (int)(0.75 * 0.5 * 255) = 95, rising to 191 at full alpha.
		if (fAlpha >= 0.5f)
		{
			Graphic2D.DrawRegion(backTexture, Game.m_fScreenOffsetX + m_xpos * Game.m_fScreenScale, Game.m_fScreenOffsetY+ m_ypos * Game.m_fScreenScale, 0, 0,
					Game.m_fScreenOffsetX + (m_xpos+m_width)*Game.m_fScreenScale, Game.m_fScreenOffsetY +(m_ypos+m_height)*Game.m_fScreenScale, 1, 1);			
			
			textFieldHeader.draw(255,255,255, (int)(0.75f * fAlpha * 255));
		}
	}
}
