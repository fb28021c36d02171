/*
 * Shows the end-of-level result screen for point-based modes. The constructor adds a time bonus in
 * solitaire mode, raises the stored best score for the current mode, and fills the layout's labels
 * with translated captions and numbers. It then pauses the game, marks play inactive and plays a
 * win effect. The exit button leads to a LoadingMenuScreen and retry to a LoadingScreen, and both
 * paths unpause the game before the transition out.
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

public class ScoreScreen extends UIScreen {
	/**
	 * These IDs are looked up with findByID in the layout loaded by the constructor, so they have
	 * to match the controls defined there.
	 */
	final static protected int ID_STATIC_SCORE				= 20;
	final static protected int ID_STATIC_SCORE_VALUE		= 21;
	final static protected int ID_STATIC_BONUS				= 18;
	final static protected int ID_STATIC_BONUS_VALUE		= 19;
	final static protected int ID_STATIC_HIGHSCORE			= 22;
	final static protected int ID_STATIC_HIGHSCORE_VALUE	= 23;

    final static protected int ID_BUTTON_RETRY		= 50;
    final static protected int ID_BUTTON_EXIT		= 40;    
    
	public ScoreScreen() {                
		Game.m_bPause = true;
		loadFromFile("/lvl_win_view.lrs");
		
		findByID(ID_BUTTON_EXIT).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RETRY).SetChangeSizeOnSelect(1.2f);
		
		// time bonus only in mode 0
		int nBonus = 0;
		if (CGEngine.m_nCurrentMode == CGEngine.eModeSolitaire){
			// The bonus falls as the total timer grows, and the cast drops any fraction first: a
			// timer of 350 gives 700000 / 350 = 2000, and a timer of 1000 gives 700.
			nBonus = 700000 / (int)Board.timerTotal;
			
		}
		// The bonus is added to the shared level score before the record check, so it counts
		// toward the best score; each construction adds it again.
		CGLevelStats.m_nScore += nBonus;
		
		int nScore = CGLevelStats.m_nScore;
		// The comparison is strict, so a tie keeps the stored record; records are kept per mode,
		// indexed by the current mode.
		if (nScore > CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode])
			CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] = nScore;
		
		
		((UIStaticText)findByID(ID_STATIC_BONUS)).setFontSize(32);
		((UIStaticText)findByID(ID_STATIC_BONUS)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_BONUS)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_BONUSSCORE"));				
		// The bonus caption and value are hidden when the bonus is 0, which is every mode other
		// than solitaire, or a timer above 700000 where the division rounds down to 0.
		findByID(ID_STATIC_BONUS).setVisible(nBonus != 0);
		
		((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString(""+nBonus));
		findByID(ID_STATIC_BONUS_VALUE).setVisible(nBonus != 0);
				
		((UIStaticText)findByID(ID_STATIC_SCORE)).setFontSize(36);
		((UIStaticText)findByID(ID_STATIC_SCORE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_SCORE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_YOURSCORE"));		
		
		((UIStaticText)findByID(ID_STATIC_SCORE_VALUE)).setFontSize(45);
		((UIStaticText)findByID(ID_STATIC_SCORE_VALUE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_SCORE_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString(""+nScore));
		
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setFontSize(35);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TOPSCORE"));
		
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setFontSize(44);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString(""+CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode]));		
		
		// The screen is modal and stops drawing its parent. It uses no transition in, a black
		// transition out over 100, and spawns the win effect at 400, 240.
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
    
    /**
     * Covers the whole screen with a translucent black layer, with alpha 0x88 in the top byte.
     */
    public void drawBackground() {
    	Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
    }
	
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
	 * Returns true only for the exit and retry buttons, so other IDs stay unhandled; both buttons
	 * play the menu click first.
	 */
	public boolean onTouchUpAction(int nID) {		
		
		boolean bClicked = true;
		
		if (nID == ID_BUTTON_EXIT) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);			
			onBack();
		} else if (nID == ID_BUTTON_RETRY) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			// Unlike onBack, retry switches to main-menu mode and clears the parent link before
			// opening the next screen.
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
