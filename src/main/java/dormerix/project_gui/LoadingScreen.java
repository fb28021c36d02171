/*
 * Shows the same black loading screen while it drives the game's load of "/map1.lrs" in stages
 * across update ticks. It starts on tick 2 and runs four steps on tick 4. On tick 6 it ends
 * loading and closes with no parent, without setting a next screen. Back and touches are ignored.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen
{

	protected static final int ID_STATIC_TEXT =
		32;/*uiStaticText */

	public LoadingScreen()
	{
		loadFromFile( "/loadinglevel_view.lrs" );
		ApplicationData.setMainMenuMode();
		UIStaticText st = (UIStaticText)findByID( ID_STATIC_TEXT);
		if(st != null)
		{
			st.setFontSize( 40.0f);
			st.setAlignment(3);
			st.setText(ApplicationData.lp.getTranslatedString( Options.languageID, "TID_LOADING"));
		}
		m_nModalScreen = 2;
	}
    
	public void drawBackground()
	{		 
		Graphic2D.FillRect( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0, 0, 0, 1.0f);

		ApplicationData.getFontByID( 0).SetSize( 40);
		String loadingText = ApplicationData.lp.getTranslatedString( Options.languageID, "TID_LOADING");
		ApplicationData.getFontByID( 0).RenderString(
				loadingText, 
				400.0f,
				480.0f - 2.0f * ApplicationData.defaultFont.GetHeight(), 
				3);
	}

	public void onBack()
	{}

	public boolean onTouchUpAction( int nID)
	{
		return false;
	}

	/**
	 * Counts onUpdate calls; odd ticks and ticks past 6 do no loading work.
	 */
	int nTicker = 0;

	public void onUpdate(int deltaTimeInMs)
	{
		// super.onUpdate is not called, so lifeTime is advanced here by hand.
		lifeTime += deltaTimeInMs;

		nTicker++;
		
		// loading is spread over several frames so the screen gets drawn in between
		if(!readyForClose)
		{
			if(nTicker == 2)
			{
				ApplicationData.getGame().startLoading( "/map1.lrs");
			} else
			if(nTicker == 4)
			{
				ApplicationData.getGame().stepLoading( "/map1.lrs");
				ApplicationData.getGame().stepLoading( "/map1.lrs");
				ApplicationData.getGame().stepLoading( "/map1.lrs");
				ApplicationData.getGame().stepLoading( "/map1.lrs");
			} else
			if(nTicker == 6)
			{
				ApplicationData.getGame().endLoading( "/map1.lrs");
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				setParent(null);
			}
		}

	}
}
