/*
 * Holds the app's shared static state and drives its lifecycle and frame loop. startApp creates
 * the canvas once, then loadApp reads stored data, picks the language, loads fonts and texts, and
 * builds the first screen. Step runs each frame: it measures a capped delta, updates and draws
 * game and UI, drains key and touch queues, handles a deferred back request, and swaps closing
 * screens. pauseApp, resumeApp and destroyApp save state and stop or restart audio. The game,
 * canvas and activity fields must be set before these run, because they are used without null
 * checks.
 */
package dormerix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import dormerix.core_gui.UIScreen;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.util.Locale;
import java.util.Random;

public class ApplicationData {

	/**
	 * Must be set before isScreenUnlocked, resumeApp or destroyApp run, since each dereferences it
	 * directly.
	 */
	public static Activity m_AppActivity = null;
	public static int screenWidth;
	public static int screenHeight;
	public static int screenDPI;
	private static boolean firstTimeInit = true;
	/**
	 * Set together with pauseApp and cleared together on start or resume; while true, Step skips
	 * all updating and drawing and only resets previousTime.
	 */
	private static boolean incomingCall = false;
	private static boolean pauseApp = false;
	private static Random rnd = new Random();	
	// Timing    
	public static long previousTime;
    /**
     * Delta of the latest frame, kept for other code to read; Step leaves it unchanged while
     * incomingCall is set.
     */
    public static long m_deltaTime;
	    
	/**
	 * Step caps a measured delta at ten times this, 50 ms, so a long stall advances logic by at
	 * most 50 ms in one frame.
	 */
	public static final int UPDATE_TIME = 5;

	public static boolean modeFirstFrame = true;
	public static String Midlet_Version = "v1.0";

	// States
	public static CGFont defaultFont = null;
	public static CGFont hudFont = null;

	public static LanguagePack lp = null;
	public static Game game = null;
	public static AppCanvas gameCanvas = null;
	
	
	/**
	 * Holds GAME_MODE_MAIN_MENU or GAME_MODE_IN_GAME.
	 */
	protected static int generalGameMode = ApplicationData.GAME_MODE_MAIN_MENU;
	public static boolean isInGameMode() { return generalGameMode==GAME_MODE_IN_GAME; }
	public static void setGameMode() { generalGameMode = GAME_MODE_IN_GAME; }
	public static boolean isMainMenuMode() { return generalGameMode==GAME_MODE_MAIN_MENU; }
	public static void setMainMenuMode() { generalGameMode = GAME_MODE_MAIN_MENU; }
	/**
	 * Gate for the music helpers below; while false, PlayMusicMenu, PlayMusicInGame and CheckMusic
	 * start nothing.
	 */
	public static boolean bReadyForPlayMusic = false;
	
	public static boolean m_bDestroyApp = false;
	
	public static long m_nStats_PrevTime = 0;
	public static int m_nStats_CurrFrame = 0;
	public static int m_nStats_FPS = 0;
	
	public static final int GAME_MODE_MAIN_MENU	= 3;
	public static final int GAME_MODE_IN_GAME	= 4;	

	/**
	 * Unknown IDs fall back to defaultFont, so getFontByID(7) returns the same font as ID 0.
	 */
	public static CGFont getFontByID(int fontID){
		CGFont font = defaultFont;
		
		switch(fontID){
		case 0:  font = defaultFont;  break;		
		case 1:  font = hudFont;  break;
		}		
		
		return font;
	}	
	
	public static Game getGame() { return game; }

	public static void startGameTimer(){
    }
    
	public static void selectLanguage(){

		// The language name is requested in English so the comparisons match whatever the device
		// language is; an unlisted language maps to ID 0, and every branch marks the language as
		// selected.
		String LANG = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);	       	    
		
	  	if (LANG.equals("English")) { Options.languageID = 0; Options.isLanguageSelected = true; }
	  	else if (LANG.equals("German")) { Options.languageID = 1; Options.isLanguageSelected = true; }	  	
	  	else if (LANG.equals("French")) { Options.languageID = 4; Options.isLanguageSelected = true; }	  	
	  	else if (LANG.equals("Italian")) { Options.languageID = 3; Options.isLanguageSelected = true; }
	  	else if (LANG.equals("Spanish")) { Options.languageID = 2; Options.isLanguageSelected = true; }
	  	else if (LANG.equals("Portuguese")) { Options.languageID = 5; Options.isLanguageSelected = true; }
	  	else { Options.languageID = 0; Options.isLanguageSelected = true; }	  	
	}
		
	/**
	 * Order matters: stored game data and options load first, the canvas created in startApp
	 * supplies the screen size, and then the device locale replaces whatever languageID the
	 * options held before fonts, texts and the first screen are built.
	 */
	public static void loadApp(){
		readFromStore();
		Options.readConfigurationFromStore();
		
		screenWidth = gameCanvas.getWidth();
		screenHeight = gameCanvas.getHeight();
	    		   
		generalGameMode = GAME_MODE_MAIN_MENU;
		selectLanguage();
		
		initFontAndLanguage();
		
		game.InitFirstScreen();
	}
	
	public static void loadFonts(){
		defaultFont = new CGFont();
		defaultFont.Load(Platform.mainFolder+"/font.txt");
		
		hudFont = new CGFont();
		hudFont.Load(Platform.mainFolder+"/hud_font.txt");
	}
	
	public static void loadLanguages(){
		
		// Replaces the unset value -1 so LanguagePack.create gets a real index.
		if( Options.languageID == -1 )
			Options.languageID = 0;
		
		lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
	}
	
	public static void initFontAndLanguage(){
		loadFonts();
		loadLanguages();
	}
	
	public static void initGame(){
		game.init();
		game.InitializeSounds();
	}
	
	/**
	 * Only raises a flag; Step calls the current screen's onBack after the frame's input, so back
	 * handling happens inside the frame loop.
	 */
	public static void backPressed(){
		if( UIScreen.GetCurrentScreen() != null ) {
			UIScreen.m_bOnBackFlag = true;
        }
	}
	
	public static void readFromStore(){
		game.readFromStore();
	}
	
	public static void writeToStore(){
		game.writeToStore();		
	}
	
	/**
	 * The canvas is created once; later calls reuse it but still reload stored data and rebuild
	 * the first screen through loadApp.
	 */
	public static void startApp(){
		
		if(firstTimeInit) {
			gameCanvas = new AppCanvas();
			firstTimeInit = false;
		}
		incomingCall = false;
		pauseApp = false;
			    
		startGameTimer();
		
		loadApp();
	}
	
	/**
	 * Saves options and game state before stopping audio; during unpaused play it calls the
	 * current screen's onBack, which assumes a current screen exists.
	 */
	public static void pauseApp(){
		incomingCall = true;
		pauseApp = true;
		
		// Save options
		Options.writeConfigurationToStore();
		writeToStore();	
		
		game.StopAllSounds();
		game.StopMusic();
		
		if( ApplicationData.isInGameMode() && !Game.m_bPause ) {
			UIScreen.GetCurrentScreen().onBack();
		}		
	}
	
	public static boolean isScreenUnlocked(){
		KeyguardManager myKM = (KeyguardManager) m_AppActivity.getSystemService(Context.KEYGUARD_SERVICE);
		  return !myKM.inKeyguardRestrictedInputMode();
	}
	
	/**
	 * Sounds are reinitialized only after a real pause, and music resumes only with window focus
	 * and no keyguard restriction; otherwise it waits for a later CheckMusic.
	 */
	public static void resumeApp(){
		if( pauseApp ) {
			game.InitializeSounds();
		}		
	
		incomingCall = false;
		pauseApp = false;
		
        if( m_AppActivity.hasWindowFocus() && isScreenUnlocked() ) {
        	CheckMusic();
        }
	}
	
	public static boolean getPauseApp(){
		return pauseApp;
	}
	
	/**
	 * Options and game state are written before the game is destroyed, because writeToStore
	 * delegates to the game.
	 */
	public static void destroyApp( boolean unconditional ){
		
		Options.writeConfigurationToStore();
		writeToStore();
				
		if( game != null ) {
			game.destroy();
		}
	    m_AppActivity.finish();
	}
	
	public static void quitApp(){
		m_bDestroyApp = true;
		destroyApp( true );		
	}
	
	public static void PlayMusicMenu	(){ 
		if(bReadyForPlayMusic)
			game.PlayMusicMenu	(); 
	}
	
	public static void PlayMusicInGame	(){
		if(bReadyForPlayMusic)
			game.PlayMusicInGame(); 
	}
	
	public static void StopMusic		(){ game.StopMusic		(); 	}
	
	/**
	 * Music starts only when ready, not paused or interrupted, and enabled in Options; main-menu
	 * mode plays the menu track and in-game mode the in-game track.
	 */
	public static void CheckMusic(){
    	if(bReadyForPlayMusic)
    	if( !incomingCall && !pauseApp ) {
    		if( Options.MusicOnOff ) {    			
    		    if( ApplicationData.isMainMenuMode() ) {
    		        game.PlayMusicMenu();
    		    }
    		    else {
    		        game.PlayMusicInGame();
    		    }
    		}
    	}
    }
	
	// PROCESSING NEW COMMANDS
	public static void processKeyCommands(){
		
		// Drains the whole key queue each frame; the screen gets first chance, the game only when
		// unserved and no modal screen is shown; with no current screen nothing is modal.
		while( true ) {
			
			KeyCommand cmd = MsgManager.getKeyCommand(false);
			
			if( cmd == null ) {
				break;
			}
			
			boolean bServed = false;
			
			if( UIScreen.GetCurrentScreen() != null ) {
				bServed = UIScreen.GetCurrentScreen().keyEvent(cmd);
			}
			
			if( !bServed && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0) && game != null )
				game.processKeyCommand(cmd);
			
			// Removed only after both the screen and the game have had a chance at it.
			MsgManager.removeKeyCommand();
		}
		MsgManager.clearKeyCommands();
	}
	
	public static void processTouchCommands(){
		
		while( true ) {
			
			TouchCommand cmd = MsgManager.getTouchCommand(false);
			
			if( cmd == null ) {
				break;
			}
			
			boolean bServed = false;			
			
			if( UIScreen.GetCurrentScreen() != null && !bServed ) {
				bServed = UIScreen.GetCurrentScreen().keyTouchEvent(cmd);
			}
			
			// Unlike keys, touches reach the game only in in-game mode, so touches in the menu
			// that the screen does not claim are dropped.
			if( !bServed && generalGameMode == GAME_MODE_IN_GAME && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0) && game != null )
				game.processTouchCommand(cmd);
			
			MsgManager.removeTouchCommand();
		}
		MsgManager.clearTouchCommands();
	}
	
	public static void Step(){
		
        m_nStats_CurrFrame++;

        // Once 1000 ms or more have passed, the frames counted since then become the FPS figure.
        if( System.currentTimeMillis() - m_nStats_PrevTime >= 1000 ) {
        	m_nStats_FPS = m_nStats_CurrFrame;
        	m_nStats_PrevTime = System.currentTimeMillis();
        	m_nStats_CurrFrame = 0;
        	
        	System.out.println("FPS = " + m_nStats_FPS);	        		
        }
		
		long currentTime = 0;
		long deltaTime = 0;
		
		// The first frame gets a delta of 0 because previousTime is set to the same timestamp.
		if( modeFirstFrame ) {
			modeFirstFrame = false;

			currentTime = getAppTime(); 
			previousTime = currentTime;
			
			deltaTime = currentTime - previousTime;
		}
		else{
			// Zero means real elapsed time capped at 50 ms; a nonzero value gives a fixed step,
			// e.g. 16 advances every frame and previousTime by 16 ms whatever the clock says.
			if( Platform.STEP_DELTA_TIME_IN_MS == 0 ) {				
				currentTime = getAppTime();
				deltaTime = currentTime - previousTime;
				
				if( deltaTime > UPDATE_TIME * 10 ) {
					deltaTime = UPDATE_TIME * 10;
				}
			}
			else{
				deltaTime = Platform.STEP_DELTA_TIME_IN_MS;
				
				currentTime = previousTime+deltaTime;
			}
		}
		
		previousTime = currentTime;
		
		if( !incomingCall ) {
			
			ApplicationData.m_deltaTime = deltaTime;
			
			if( !pauseApp ) {
				if( ApplicationData.isInGameMode() ) {
					// Logic runs only with a current screen whose modal level is below 2; the mode
					// is checked again before drawing because updateLogic may leave in-game mode.
					if( UIScreen.GetCurrentScreen() != null && UIScreen.GetCurrentScreen().GetModalScreen() < 2 && game != null ) {
						game.updateLogic(deltaTime);
					
						if( ApplicationData.isInGameMode() ) {
							game.drawGamePlay();
						}
					}
				}					

				Graphic2D.Prepare2DView(CGCamera.m_nViewDX,CGCamera.m_nViewDY);

				if( UIScreen.GetCurrentScreen() != null ) {
					UIScreen.GetCurrentScreen().onUpdate((int)deltaTime);
					UIScreen.GetCurrentScreen().paint();
				}				

				Graphic2D.FlushGraphics();
			}
			else{
				// While paused the UI still animates, but previousTime follows the clock so
				// resuming does not produce a large delta.
				previousTime = getAppTime();
				
				Graphic2D.Prepare2DView(CGCamera.m_nViewDX,CGCamera.m_nViewDY);
				
				if( UIScreen.GetCurrentScreen() != null )
				{
					UIScreen.GetCurrentScreen().onUpdate((int)deltaTime);
					UIScreen.GetCurrentScreen().paint();
				}
				Graphic2D.FlushGraphics();
			}			
		}
		else {
			previousTime = getAppTime();
		}
		
		processKeyCommands();
		processTouchCommands();		
        
        // The flag is cleared even when there is no current screen, so a stale request cannot fire
        // on a later screen.
        if( UIScreen.m_bOnBackFlag ) {
            if( UIScreen.GetCurrentScreen() != null )  UIScreen.GetCurrentScreen().onBack();            
            UIScreen.m_bOnBackFlag = false;
        }

        // A closing screen is swapped only after its transitions finish; a queued next screen
        // wins, otherwise the parent becomes current and regains focus, and a null parent leaves
        // no current screen.
        if( UIScreen.GetCurrentScreen() != null && UIScreen.GetCurrentScreen().isReadyForClose() )
        {
            // We check if the screen is in use (is in/out transition playing?)
            if( UIScreen.GetCurrentScreen().IsTransitionOver() && UIScreen.GetCurrentScreen().IsAnimationOutOver() )
            {

                UIScreen.GetCurrentScreen().onDestroy();

                if( UIScreen.GetNextScreen() != null )
                {
                    UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
                    UIScreen.SetNextScreen(null);
                }
                else
                {
                    UIScreen scr = UIScreen.GetCurrentScreen().getParent();

                    UIScreen.SetCurrentScreen(scr);
                    
                    if( scr != null )
                        scr.onFocusBack();
                }
            }
        }
        // Called without a null check, so game must be set before Step runs.
        game.AchievementPopupStep();
        
        // Update Particles System
	    CGDynamicObj.StepCurrentDynamics((int)deltaTime, 1);
	}
	
	public static long getAppTime(){
		return System.currentTimeMillis();
	}
}
