/*
 * Shows a black screen with the localized loading text. On the sixth update it switches to a new
 * MainMenuScreen in main-menu mode. Back and touches do nothing here.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class LoadingMenuScreen extends UIScreen
{

	protected static final int ID_STATIC_TEXT =
		32;/*uiStaticText */

	public LoadingMenuScreen( boolean toMainMenu)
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
    	// Stored but never read; the main menu is always the next screen.
    	m_bToMainMenu = toMainMenu;
		m_nModalScreen = 2;
	}
    
	public void drawBackground()
	{		 
		// Opaque black fill, then the text is drawn at x 400, two font heights above y 480, with
		// alignment 3.
		Graphic2D.FillRect( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0, 0, 0, 1.0f);

		ApplicationData.getFontByID( 0).SetSize( 40);
		String loadingText = ApplicationData.lp.getTranslatedString( Options.languageID, "TID_LOADING");
		ApplicationData.getFontByID( 0).RenderString(
				loadingText, 
				400.0f,
				480.0f - 2.0f * ApplicationData.defaultFont.GetHeight(), 
				3);
	}
	
	boolean m_bToMainMenu = true;
	
	public void onBack()
	{}

	public boolean onTouchUpAction( int nID)
	{
		return false;
	}

	int nTicker = 0;

	public void onUpdate(int deltaTimeInMs)
	{
		// super.onUpdate is not called, so lifeTime is advanced here by hand.
		lifeTime += deltaTimeInMs;

		nTicker++;
		
		if(!readyForClose)
		{
			// The switch fires once: readyForClose blocks later ticks, and the counter never
			// returns to 6.
			if(nTicker == 6)
			{
				ApplicationData.setMainMenuMode();						
				SetNextScreen( new MainMenuScreen());
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
				setParent(null);
			}
		}

	}
}
