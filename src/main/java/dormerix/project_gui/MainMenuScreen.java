/*
 * Main menu with one horizontally scrolling page per card-game mode, each showing its translated
 * name and best result, plus music and sound toggles and play, help, look, about and exit buttons.
 * The constructor loads the layout, fills every page and scrolls the panel to the remembered mode.
 * onUpdate then follows the panel's scroll each frame, picks the nearest page, moves the
 * highlighted dot and eases the panel onto that page once the finger lifts. Touch handlers act
 * only on the focused page's play and help buttons. They switch screens by setting the next
 * screen, flagging this one for close and starting animations.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class MainMenuScreen extends UIScreen {
	
	protected final static int	ID_BUTTON_EXIT		= 64;
	
	protected final static int	ID_CHECK_MUSIC		= 501;
	protected final static int	ID_CHECK_SOUND		= 502;
	
	protected final static int	ID_BUTTON_ABOUT		= 503;
	protected final static int  ID_BUTTON_LOOK		= 504;
	
	/**
	 * Play, help and text IDs are bases: page i uses base plus i*10, while dot images use base
	 * plus i, so page 2 has play 1121, help 1221 and dot 3202.
	 */
	private final static int	ID_BUTTON_PLAY		= 1101;
	private final static int	ID_BUTTON_HELP		= 1201;
	private final static int    ID_IMAGE_CURR_ITEM  = 3200;
    

    // static text
    private final static int    ID_STATIC_MODE      = 1105;
    private final static int    ID_STATIC_SCORE     = 1108;
    
	/**
	 * Page count; modeText, the score array read in the constructor and the layout's per-page
	 * controls must all cover this many indexes, since the constructor looks up and casts a text
	 * control for every index.
	 */
	final int items = 6;
	
	/**
	 * Translation keys indexed by page, so their order must follow the mode numbers that play
	 * stores in CGEngine.m_nCurrentMode and that the help switch compares.
	 */
	final String[] modeText = new String[] {"TID_CLASSIC", "TID_GOLF", "TID_FREECELL", "TID_PYRAMID", "TID_BLACKHOLE", "TID_MONTECARLO"};
	
    /**
     * Static, so the focused page survives into a new MainMenuScreen: the constructor scrolls to
     * it and lights its dot, and returning from help or play reopens on the same mode.
     */
    public static int currItem = 0;
    private float itemOffset = 0f;
    
    /**
     * Offset seen on the previous update; the nearest-page search reruns only when the panel's
     * offset differs from it.
     */
    private float lastOffset;
    /**
     * Offset of the page nearest the last seen scroll position; the panel eases toward it while
     * untouched.
     */
    private float destOffset;
    
    private UIPanel panel;
    
    /**
     * Index 0 is the plain dot, index 1 the dot for the focused page.
     */
    private CGTexture[] itemDotTexture;
    
	public MainMenuScreen() {
		loadFromFile( "/main_menu_view.lrs" );		
		
		for( int i = 0; i < items; i++ ) {
			((UIStaticText)findByID(ID_STATIC_MODE + i * 10)).setFontSize( 40.0f );
			((UIStaticText)findByID(ID_STATIC_MODE + i * 10)).setAutoSize(true);
			((UIStaticText)findByID(ID_STATIC_MODE + i * 10)).setAlignment( 3 );
			((UIStaticText)findByID(ID_STATIC_MODE + i * 10)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, modeText[i] ) );
			
			((UIStaticText)findByID(ID_STATIC_SCORE + i * 10)).setFontSize( 35.0f );
			((UIStaticText)findByID(ID_STATIC_SCORE + i * 10)).setAutoSize(true);
			((UIStaticText)findByID(ID_STATIC_SCORE + i * 10)).setAlignment( 3 );
			
			
			// Zero means no result yet and shows a dash; the solitaire mode shows the raw score,
			// and the others format it as minutes and seconds, so 125 becomes 02:05.
			int bestScore = CGUserCareer.m_arrLevelScore[i];
			if (bestScore == 0 )
				((UIStaticText)findByID(ID_STATIC_SCORE + i * 10)).setText( ApplicationData.defaultFont.encodeDynamicString("-") );
			else 
				if (i == CGEngine.eModeSolitaire)
					((UIStaticText)findByID(ID_STATIC_SCORE + i * 10)).setText( ApplicationData.defaultFont.encodeDynamicString(""+bestScore) );
				else
				{
					// other modes store a time in seconds
					int minutes = bestScore / 60;
					int sec = bestScore%60;
					
					((UIStaticText)findByID(ID_STATIC_SCORE + i * 10)).setText( ApplicationData.defaultFont.encodeDynamicString(String.format("%02d:%02d", minutes,sec)) );
				}
		}
					
		panel = (UIPanel)findByID(1000);
		// Spreads the scrollable width evenly over the gaps between pages; max offset 3000 and
		// width 500 give 2500 / 5 = 500, so page i sits at i*500.
		itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items-1);
		
		// Must follow the itemOffset calculation, because it multiplies currItem by it.
		SetPanelOffset();
		
		itemDotTexture = new CGTexture[2];
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");
		
		if( findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
			((UIImage)findByID( ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
		
		// A checked box means off: it is checked when the option is disabled, the same mapping
		// onTouchDownAction reads back.
		if( Options.MusicOnOff )
		    ((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck( false );
		else
		    ((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck( true );
		
		if( Options.SoundOnOff )
		    ((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck( false );
		else
		    ((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck( true );		
		
	    m_nModalScreen = 1;	    
	    ApplicationData.setMainMenuMode();		
	    ApplicationData.CheckMusic();
	    
	    SetTransition( eTransitionType_Black, eTransitionType_None, 200 );
		
	}
	
	/**
	 * Jumps the panel straight to the focused page, with no easing.
	 */
	public void SetPanelOffset() {
	    ((UIPanel)findByID(1000)).SetOffsetX(currItem * itemOffset);
	}
		
	public void drawBackground() {	
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}	
	
	/**
	 * Opens the exit confirmation with this screen as its parent.
	 */
	public void onBack() {
		UIScreen.SetNextScreen(new AbortAppScreen());
		GetNextScreen().setParent( this );			
		readyForClose = true;
		StartAnimationOut();
		GetNextScreen().StartAnimationIn();	
	}
	
	public void onUpdate( int deltaTimeInMs ) {		
	    super.onUpdate(deltaTimeInMs);
	    
	    float t = deltaTimeInMs / 1000.0f;
	    
	    float offset = panel.GetCurrentOffsetX();
	    if( lastOffset != offset ) {
	        lastOffset = offset;
	        float dis = 0f;
	        int destItem = 0;
	        // snap to the item closest to the current scroll position
	        for( int i = 0; i < items; i++ ) {
	            // The i == 0 test seeds the search, and a later page wins only when strictly
	            // closer, so ties keep the lower index; with itemOffset 500 and offset 720 the
	            // distances 720, 220 and 280 pick page 1 and destOffset 500.
	            float d = Math.abs(i * itemOffset - offset);	            
	            if( d < dis || i == 0 ) {
	                dis = d;
	                destItem = i;	                
	                       
	                destOffset = i * itemOffset;
	            }
	        }
	        
	        // Moves the highlight from the old dot to the new one, skipping any dot the layout
	        // lacks.
	        if( currItem != destItem ) {
	            if( findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
	                ((UIImage)findByID( ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
	            currItem = destItem;
	            if( findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
	                ((UIImage)findByID( ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
	        }
	    }
	    
	    // Snapping waits for release, so the finger keeps control while dragging.
	    if( !panel.isTouch ) {	        
	        if( offset != destOffset ) {
	            float power = (itemOffset - Math.abs(offset - destOffset));
	            if( power < 100 ) power = 100;
	            power /= power;	            
	            // Eases toward the target by an amount scaled by frame time; storing the result in
	            // lastOffset stops the next update from rerunning the page search for this move.
	            offset = MathExt.Lerp(offset, destOffset, t * power * 600);	
	            panel.SetOffsetX(offset);
	            lastOffset = offset;
	        }	        	        
	    }
	    else {	        
	        // While touched, a horizontal touch value beyond ±1 is replaced with a fixed ±30.
	        if( panel.GetTouchX() > 1.0f ) {
	            panel.SetTouchX(30);
	        }
	        else if( panel.GetTouchX() < -1.0f ) {
	            panel.SetTouchX(-30);
	        }
	    }	    
	}
	
	public boolean onTouchUpAction( int nID ) {
		boolean bProcess = true;
		for( int i = 0; i < items; i++ ) {
		    // Only the focused page's buttons react; with currItem 2, only play ID 1121 and help
		    // ID 1221 match.
		    if( i == currItem && nID == (i*10 + ID_BUTTON_PLAY) ) {		
		        CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
		        CGEngine.m_nCurrentMode = i;

		        SetNextScreen( new LoadingScreen() );
		        GetNextScreen().setParent( this );            
		        readyForClose = true;        
		        
		        StartTransitionOut();
		        StartAnimationOut();
		        return bProcess;
		    }
		    else if( i == currItem && nID == (i*10 + ID_BUTTON_HELP) ) {
	            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);

	            // With no parent, the help screen's onBack builds a fresh MainMenuScreen, which
	            // reopens on this page because currItem is static.
	            setParent(null);
	            
	            switch( currItem ) {
	            case CGEngine.eModeSolitaire:
	                SetNextScreen( new Solitaire_HelpScreen() );
	                break;
	                
	            case CGEngine.eModeGolf:
	                SetNextScreen( new Golf_HelpScreen() );
	                break;
	                
	            case CGEngine.eModeFreeCell:
	                SetNextScreen( new FreeCell_HelpScreen() );
	                break;
	                
	            case CGEngine.eModePyramid:
	                SetNextScreen( new Pyramid_HelpScreen() );
	                break;
	                
	            case CGEngine.eModeBlackHole:
	                SetNextScreen( new BlackHole_HelpScreen() );
	                break;
	                
	            case CGEngine.eModeMonteCarlo:
	                SetNextScreen( new MonteCarlo_HelpScreen() );
	                break;
	            }
	           
	           readyForClose = true;
               StartTransitionOut();   
               StartAnimationOut();
               GetNextScreen().StartAnimationIn();  

	            return bProcess;
	        }
		}
		
		if( nID == ID_BUTTON_LOOK ) {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);

            setParent(null);
            SetNextScreen( new SelectLookScreen() );
           
           readyForClose = true;
           StartTransitionOut();   
           StartAnimationOut();
           GetNextScreen().StartAnimationIn();           
		}
		else if( nID == ID_BUTTON_ABOUT ) {
		    CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);

		    SetNextScreen( new AboutScreen() );
		    // About keeps this screen as its parent, unlike help and look, which clear it.
		    GetNextScreen().setParent( this );            
		    readyForClose = true;        
		    
		    StartTransitionOut();
		    StartAnimationOut();		    
		    GetNextScreen().StartAnimationIn(); 
		}		
		else if( nID == ID_BUTTON_EXIT ) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
	        // Exit goes through the same confirmation screen as the back key.
	        onBack();
		}
		else {
			// nothing
			bProcess = false;
		}
		return bProcess;
	}
	
	public boolean onTouchDownAction(int nID) {
		boolean bProcess = true;
		
		// Toggles act on touch down: a checked music box turns music off and stops it, an
		// unchecked one turns it on and starts menu music.
		if( nID == ID_CHECK_MUSIC ) {
		    if( ((UICheckButton)findByID(ID_CHECK_MUSIC)).getCheck() ) {
		        Options.MusicOnOff = false;
		        CGSoundSystem.StopMusic();		        
		    }
		    else {
		        Options.MusicOnOff = true;
		        ApplicationData.PlayMusicMenu();
		    }
		}
		else if( nID == ID_CHECK_SOUND ) {
            // The sound toggle only updates the option; nothing is stopped or played here.
            if( ((UICheckButton)findByID(ID_CHECK_SOUND)).getCheck() ) {
                Options.SoundOnOff = false;
            }
            else {
                Options.SoundOnOff = true;
            }
		}
		else {
		    bProcess = false;
		}
		
		return bProcess;
	}	
	
	public void onExternalMethod( int nCommand ) {			
	}


}
