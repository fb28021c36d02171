/*
 * Yes/no dialog shown over its parent, asking whether to leave the current game. Yes marks the
 * game inactive, clears the pause flag and moves on to a menu loading screen. No, like the back
 * key, closes the dialog and animates the parent back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class QuitLevelScreen extends UIScreen {
	
	// static text
	protected final static int    ID_STATIC_TEXT      = 60;
	
    // buttons
    protected final static int    ID_BUTTON_YES       = 61;
    protected final static int    ID_BUTTON_NO        = 63;
	

	public QuitLevelScreen() {
		  loadFromFile( "/yesno_view.lrs" );	
		  
		  bDrawParent = true;
		  
		  m_nModalScreen = 1;	 
		  
		  UIStaticText text = (UIStaticText)findByID( ID_STATIC_TEXT );
		  
		  text.setFontSize(35.0f);
		  
		  text.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_SURE_QUIT_ANDROID" ) );
		  text.setAlignment( 3 );
		  
		  SetTransition( eTransitionType_None, eTransitionType_Black, 100 );
	}
		
	/**
	 * Needs a parent, since getParent() is called with no fallback, unlike the help screens.
	 */
	public void onBack() {
		
		SetNextScreen( null );
		readyForClose = true;
		StartAnimationOut();
		
		getParent().StartAnimationIn();
	}
	
	public boolean onTouchUpAction(int nID) {
		boolean bProcess = true;
		
		if( nID == ID_BUTTON_YES ) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);	
			
            SetNextScreen( new LoadingMenuScreen(true) );
            readyForClose = true;   
            
            StartTransitionOut();
            
            // Both flags are reset when leaving, so the game is neither marked active nor paused
            // afterwards.
            CGEngine.m_bGameActive = false;		    
			Game.m_bPause = false; 
		}
		else if( nID == ID_BUTTON_NO ) {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
		}
		else {
			bProcess = false;
		}
		
		return bProcess;
	}	
}
