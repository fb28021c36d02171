/*
 * Yes/no dialog asking whether to restart the current game. Yes switches to main-menu mode, clears
 * the active and pause flags, drops the parent and hands over to LoadingScreen. No, or the back
 * key, closes the dialog and animates the parent back in.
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

public class RestartLevelScreen extends UIScreen {

    // static text
    protected final static int    ID_STATIC_TEXT      = 60;
    
    // buttons
    protected final static int    ID_BUTTON_YES       = 61;
    protected final static int    ID_BUTTON_NO        = 63; 
    
    public RestartLevelScreen() {
      loadFromFile( "/yesno_view.lrs" );    

      m_nModalScreen = 1;

      bDrawParent = true;
      
      UIStaticText text = (UIStaticText)findByID( ID_STATIC_TEXT );
      
      text.setFontSize(35.0f);      
      text.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_SURE_RETRY" ) );
      text.setAlignment( 3 );      
      
      SetTransition( eTransitionType_None, eTransitionType_Black, 100 );
    }
    
    /**
     * Clears the whole screen with a fixed colour before the dialog's controls are drawn.
     */
    public void drawBackground() {  
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
    }   
    
    /**
     * Requires a parent, since getParent() is used with no null check.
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
            
            // Switches application mode before the game flags are cleared and loading begins.
            ApplicationData.setMainMenuMode();
            
            CGEngine.m_bGameActive = false;
            Game.m_bPause = false;             
            // Detaches the dialog from the screen it was opened over before the loading screen is
            // set.
            setParent(null);
            
            SetNextScreen( new LoadingScreen() );
            readyForClose = true;
            
            StartTransitionOut();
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
