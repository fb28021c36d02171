/*
 * Shows the result screen for time-based modes, reusing the win layout. The level's total timer
 * becomes the level score, and a lower time replaces the stored record for the current mode. Both
 * times are shown as minutes and seconds. The bonus-value control is reused for a translated time
 * caption, and the bonus caption is not set here. Pausing, the win effect, and exit and retry
 * behave as on ScoreScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class TimeScreen extends UIScreen {
	final static protected int ID_STATIC_SCORE				= 20;
	final static protected int ID_STATIC_SCORE_VALUE		= 21;
	final static protected int ID_STATIC_BONUS				= 18;
	final static protected int ID_STATIC_BONUS_VALUE		= 19;
	final static protected int ID_STATIC_HIGHSCORE			= 22;
	final static protected int ID_STATIC_HIGHSCORE_VALUE	= 23;

    final static protected int ID_BUTTON_RETRY		= 50;
    final static protected int ID_BUTTON_EXIT		= 40;    
    
	public TimeScreen() {                
		Game.m_bPause = true;
		loadFromFile("/lvl_win_view.lrs");
		
		findByID(ID_BUTTON_EXIT).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RETRY).SetChangeSizeOnSelect(1.2f);
		
		// the best result is the shortest time
		CGLevelStats.m_nScore = (int)Board.timerTotal;
		int nTime = CGLevelStats.m_nScore;
		// A stored 0 counts as no record, so any time replaces it. Otherwise only a strictly lower
		// time wins: with a record of 200, a time of 185 replaces it.
		if (CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] == 0 || nTime < CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode])
			CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] = nTime;
		
		
		((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setFontSize(36);
		((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TIME"));
				
		// The time splits into minutes and seconds, so 185 becomes 3 and 5 and prints as 03:05;
		// minutes above 99 print with three digits.
		int m =  nTime / 60;
        int s = nTime % 60;		
		
		((UIStaticText)findByID(ID_STATIC_SCORE)).setFontSize(45);
		((UIStaticText)findByID(ID_STATIC_SCORE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_SCORE)).setText(ApplicationData.defaultFont.encodeDynamicString(String.format("%02d:%02d", m, s)));
		
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setFontSize(35);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TOPTIME"));
		
		// Reuses m and s to format the stored record the same way.
		m =  CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] / 60;
        s = CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] % 60;
		
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setFontSize(44);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString(String.format("%02d:%02d", m, s)));		
		
		// The screen is modal and hides its parent. It uses no transition in, a black transition
		// out over 100, and spawns the win effect at 400, 240.
		m_nModalScreen = 1;                        
		CGEngine.m_bGameActive = false;
		Game.m_bPause = true;
		bDrawParent = false;
		SetTransition(eTransitionType_None, eTransitionType_Black, 100);  
		CGDynamicObj.AddToCurrentDynamics("level_win.do", 400, 240, 0, 1);
		StartAnimationIn();
	}
	

	/**
	 * When focus returns to this screen, the application switches back to game mode.
	 */
	public void onFocusBack() {
		super.onFocusBack();
    	ApplicationData.setGameMode();
    }
    
    public void drawBackground() {
    	Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
    }
	
	/**
	 * Goes to the menu loader, then marks play inactive and unpaused.
	 */
	public void onBack() {		
		// back to main menu
		SetNextScreen(new LoadingMenuScreen(true));            
		readyForClose = true;                        
		StartTransitionOut();
		CGEngine.m_bGameActive = false;
		Game.m_bPause = false;
	}
	
	public void onUpdate(int nFrameDeltaTime) {
		super.onUpdate(nFrameDeltaTime);			
	}

	/**
	 * Returns true only for exit and retry; any other ID returns false.
	 */
	public boolean onTouchUpAction(int nID) {		
		
		boolean bClicked = true;
		
		if (nID == ID_BUTTON_EXIT) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);			
			onBack();
		} else if (nID == ID_BUTTON_RETRY) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			// Retry switches to main-menu mode and clears the parent before opening a fresh
			// LoadingScreen.
			ApplicationData.setMainMenuMode();
			CGEngine.m_bGameActive = false;
			Game.m_bPause = false;
                        
			setParent(null);
			SetNextScreen(new LoadingScreen());
			readyForClose = true;
			StartTransitionOut();
		} else {
			bClicked = false;
		}

		return bClicked;
	}	
	
}
