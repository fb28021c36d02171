/*
 * Shows a modal pause overlay drawn on top of the parent screen. The constructor saves the
 * previous pause flag and forces pause on. Resume and back restart the engine, clear the pause and
 * close this screen. The back button opens QuitLevelScreen and the restart button opens
 * RestartLevelScreen, each with this screen as its parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;

public class LevelPauseScreen extends UIScreen
{
	protected static final int ID_BUTTON_BACK =
						40;/*uiButton*/

	protected static final int ID_BUTTON_RESTART =
						50;/*uiButton*/

	protected static final int ID_BUTTON_RESUME =
						60;/*uiButton*/

	protected static final int ID_STATIC_TITLE =
						15;/*uiStaticText*/

	protected static final int ID_CHECK_SOUND =
						70;/*uiStaticText*/

	protected static final int ID_CHECK_MUSIC =
						80;/*uiStaticText*/

	public LevelPauseScreen()
	{
		loadFromFile( "/pause_view.lrs" );
		findByID( ID_BUTTON_BACK).SetChangeSizeOnSelect( 1.2f);
		findByID( ID_BUTTON_RESUME).SetChangeSizeOnSelect( 1.2f);
		findByID( ID_BUTTON_RESTART).SetChangeSizeOnSelect( 1.2f);
		m_nModalScreen = 1;
	    // The earlier pause state is saved before pause is forced on, so the close paths can check
	    // it.
	    m_bWasPause = Game.m_bPause;
	    Game.m_bPause  = true;
		bDrawParent = true;
	}

	private boolean m_bWasPause;

	/**
	 * Tints the whole screen with a black whose top byte is 0x88, so the parent drawn beneath
	 * (bDrawParent) stays visible.
	 */
	public void drawBackground()
	{		 
		//draw rectangle
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

    public void onFocusBack()
    {
        super.onFocusBack();
        // Whenever focus returns to this screen, game mode is set again.
        ApplicationData.setGameMode();
    }

	/**
	 * Resumes play and closes this screen without opening another.
	 */
	public void onBack()
	{
        SetNextScreen( null);
	    CGEngine.m_bGameActive = true;
	    Game.m_bPause = false;

	    readyForClose = true;
	    readyForClose = true;
		StartAnimationOut();
	    if( !m_bWasPause)
	    {
	    	Game.m_bPause  = false;
	    }
	}

	public boolean onTouchDownAction( int nID)
	{
		return false;
	}

	public boolean onTouchUpAction( int nID)
	{
		boolean bResult = true;

		// Each button branch sets the next screen's parent to this pause screen, closes this
		// screen and animates the next one in.
		if(nID == ID_BUTTON_BACK)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			UIScreen.SetNextScreen( new QuitLevelScreen());
			GetNextScreen().setParent( this);
			readyForClose = true;
			StartAnimationOut();
			GetNextScreen().StartAnimationIn();
		} else
		if(nID == LevelPauseScreen.ID_BUTTON_RESTART)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			UIScreen.SetNextScreen( new RestartLevelScreen());
			GetNextScreen().setParent( this);
			readyForClose = true;
			StartAnimationOut();
			GetNextScreen().StartAnimationIn();
		} else
		if(nID == LevelPauseScreen.ID_BUTTON_RESUME)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
		 	UIScreen.SetNextScreen( null);
		    CGEngine.m_bGameActive = true;
		    Game.m_bPause = false;
		    readyForClose = true;
		    StartAnimationOut();
		    if( !m_bWasPause)
		    {
		    	Game.m_bPause  = false;
		    }
		} else
		{
			// Unknown IDs return false and play no sound.
			bResult = false;
		}

		return bResult;
	}

}
