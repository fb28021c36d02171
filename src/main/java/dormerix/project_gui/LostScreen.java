/*
 * Shows the lost-level screen using the win layout, with the score value field showing the
 * localized "try again" text. The constructor stops the engine and pauses the game. Exit goes back
 * to the main menu through LoadingMenuScreen, and retry reloads the level through LoadingScreen.
 * Both paths clear the pause flag and leave the engine inactive.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class LostScreen extends UIScreen
{

	protected static final int ID_BUTTON_EXIT =
		40;/*uiButton */

	protected static final int ID_BUTTON_RETRY =
		50;/*uiButton */

	protected static final int ID_STATIC_SCORE =
		20;/*uiStaticText */

	protected static final int ID_STATIC_SCORE_VALUE =
		21;/*uiStaticText */

	protected static final int ID_STATIC_BONUS =
		18;/*uiStaticText */

	protected static final int ID_STATIC_BONUS_VALUE =
		19;/*uiStaticText */

	protected static final int ID_STATIC_HIGHSCORE =
		22;/*uiStaticText */

	protected static final int ID_STATIC_HIGHSCORE_VALUE =
		23;/*uiStaticText */

	public LostScreen()
	{
		Game.m_bPause = true;
		loadFromFile( "/lvl_win_view.lrs" );
		findByID( ID_BUTTON_EXIT).SetChangeSizeOnSelect( 1.2f);
		findByID( ID_BUTTON_RETRY).SetChangeSizeOnSelect( 1.2f);
        ((UIStaticText)findByID( ID_STATIC_SCORE_VALUE)).setFontSize( 45.0f);
        ((UIStaticText)findByID( ID_STATIC_SCORE_VALUE)).setAlignment(3);
        ((UIStaticText)findByID( ID_STATIC_SCORE_VALUE)).setText(
        		ApplicationData.lp.getTranslatedString( Options.languageID, "TID_TRYAGAIN"));
		m_nModalScreen = 1;
		CGEngine.m_bGameActive = false;
		Game.m_bPause = true; 
		// The parent is not drawn beneath, unlike the pause overlay.
		bDrawParent = false;
		// No transition on entry and a 100 ms fade to black on exit.
		SetTransition( eTransitionType_None, eTransitionType_Black, 100);
		StartAnimationIn();
	}

    public void onFocusBack()
    {
        super.onFocusBack();
        ApplicationData.setGameMode();
    }

	public void drawBackground()
	{		 
		//draw rectangle
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

	/**
	 * Leaves through a transition only, without an out animation, and the loading menu screen then
	 * opens the main menu.
	 */
	public void onBack()
	{
        SetNextScreen( new LoadingMenuScreen( true));
            readyForClose = true;
        StartTransitionOut();

	    CGEngine.m_bGameActive = false;
	    Game.m_bPause = false;
	}

	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate( deltaTimeInMs);
	}

	public boolean onTouchUpAction( int nID)
	{
		boolean bResult = true;

		if(nID == ID_BUTTON_EXIT)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
		} else
		if(nID == ID_BUTTON_RETRY )
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// Retry clears this screen's parent and hands the reload to a new LoadingScreen.
			ApplicationData.setMainMenuMode();
			CGEngine.m_bGameActive = false;
			Game.m_bPause = false;
			setParent( null);
			SetNextScreen( new LoadingScreen());
            readyForClose = true;
			StartTransitionOut();
		} else
		{
			// Unknown IDs return false and play no sound.
			bResult = false;
		}

		return bResult;
	}

}
