/*
 * Shows a translated loading caption on black and runs game initialisation from its update loop,
 * then moves on to the main menu. nTicker counts frames only once lifeTime passes 1000. On the
 * 20th counted frame the game is initialised, and from the 25th, once lifeTime reaches 4000, the
 * main menu opens and music is allowed.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.Options;

public class SplashScreen extends UIScreen {
    
	protected final static int ID_STATIC_TEXT = 200;
	
	int nTicker = 0;
        
	UIStaticText st = null;
			
	public SplashScreen() {
		super();

		loadFromFile("/splash_view.lrs");
		       
		st = (UIStaticText)findByID(ID_STATIC_TEXT);
		if (st != null) {
			st.setFontSize(32);
	        st.setAlignment(3);
	        st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
		}
        
		m_nModalScreen = 2;   
		SetTransition(eTransitionType_Black, eTransitionType_Black, 400);
		StartTransitionIn();
	}
	
    public void onBack() {
    	// ignore back button
    }
	
	public boolean onTouchUpAction(int nID) { 
        return false;
	}

	public void onUpdate(int nFrameDeltaTime) {
		super.onUpdate(nFrameDeltaTime);
		
		// The ticker counts update calls, not milliseconds.
		if (lifeTime > 1000)
			nTicker++;

		if (!readyForClose) {        	                                                
			
			// Runs exactly once, because nTicker only grows and the test is equality.
			if (nTicker == 20) {
				ApplicationData.initGame();
				CGEngine.m_bGameActive = false;
				ApplicationData.setMainMenuMode();
			}
			
			// The readyForClose guard above keeps this switch from firing again on later frames.
			if (nTicker >= 25 && lifeTime >= 4000) {                                
				ApplicationData.bReadyForPlayMusic = true;
				SetNextScreen(new MainMenuScreen());            
				readyForClose = true;                        
				StartTransitionOut();
				StartAnimationOut();	
			}
		}
	}
    
	public boolean keyTouchEvent(TouchCommand cmd) {
		// a touch after init shortens the splash
		if (nTicker > 20)
			lifeTime += 5000;
		// Every touch is consumed, whether or not it shortens the wait.
		return true;
	}
	
	public void paint() {                
		Graphic2D.SetColor(0);                                
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);       
                
        drawControlls();
        drawTransition();        
    } 	
	
}
