/*
 * Paged help for the Pyramid mode: a translated title and five text pages in a horizontally
 * scrolling panel, with dots marking the visible page. The constructor loads the layout and fills
 * each page. onUpdate tracks the panel's scroll, finds the closest page, moves the highlighted dot
 * and eases the panel onto it once released. The back button or key returns to the parent screen,
 * creating a new main menu when none is set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class Pyramid_HelpScreen extends UIScreen {

    private final static int    ID_STATIC_HEADER    = 101;
    private final static int    ID_STATIC_TEXT      = 1108;
    
    private final static int    ID_IMAGE_CURR_ITEM  = 3200;
    
    protected final static int  ID_BUTTON_BACK      = 64;
    
    /**
     * Five pages; text keys TID_HELP_PYRAMID_1 to _5 and controls ID_STATIC_TEXT + i*10 must all
     * exist in the layout.
     */
    final int items = 5;
    
    /**
     * Per instance, so each opening starts at the first page.
     */
    int currItem = 0;
    private float itemOffset = 0f;
    
    private float lastOffset;
    private float destOffset;
    
    private UIPanel panel;    
    
    private CGTexture[] itemDotTexture;
    
    public Pyramid_HelpScreen() {
        loadFromFile("/help_pyramid_view.lrs");
        
        ((UIStaticText)findByID(ID_STATIC_HEADER)).setFontSize(40);
        ((UIStaticText)findByID(ID_STATIC_HEADER)).setAutoSize(true);
        ((UIStaticText)findByID(ID_STATIC_HEADER)).setAlignment( 3 );
        ((UIStaticText)findByID(ID_STATIC_HEADER)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_PYRAMID" ) );
        
        for( int i =0; i < items; i++ ) {
            ((UIStaticText)findByID(ID_STATIC_TEXT + i * 10)).setFontSize(30);
            ((UIStaticText)findByID(ID_STATIC_TEXT + i * 10)).setAutoSize(true);
            ((UIStaticText)findByID(ID_STATIC_TEXT + i * 10)).setAlignment( 6 );
            ((UIStaticText)findByID(ID_STATIC_TEXT + i * 10)).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_HELP_PYRAMID_" + (i+1) ) );
        }
        
        panel = (UIPanel)findByID(1000);
        // Spacing between pages: max offset 1800 and width 600 give 1200 / 4 = 300 per page.
        itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items-1);
        
        SetPanelOffset();
        
        itemDotTexture = new CGTexture[2];
        itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
        itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");
        
        if( findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
            ((UIImage)findByID( ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
    }
    
    public void SetPanelOffset() {
        ((UIPanel)findByID(1000)).SetOffsetX(currItem * itemOffset);
    }
    
    /**
     * Opened from the main menu with no parent, so the menu is rebuilt here and animated in.
     */
    public void onBack() {
        if( getParent() == null )
            setParent( new MainMenuScreen() );
        getParent().StartAnimationIn();
        
        SetNextScreen( null );
        readyForClose = true;       
       
        StartTransitionOut();
        StartAnimationOut();        
    }
    
    public void onUpdate( int deltaTimeInMs ) {
        super.onUpdate(deltaTimeInMs);
        
        float t = deltaTimeInMs / 1000.0f;
        
        float offset = panel.GetCurrentOffsetX();
        if( lastOffset != offset ) {
            lastOffset = offset;
            float dis = 0f;
            int destItem = 0;
            // snap to the page closest to the current scroll position
            for( int i = 0; i < items; i++ ) {
                float d = Math.abs(i * itemOffset - offset);                
                // A later page replaces the current pick only when strictly closer; offset 640
                // with spacing 300 is 40 from page 2 and selects destOffset 600.
                if( d < dis || i == 0 ) {
                    dis = d;
                    destItem = i;                 
                           
                    destOffset = i * itemOffset;
                }
            }
            
            // Moves the highlight between dots only on a page change, skipping any dot the layout
            // lacks.
            if( currItem != destItem ) {
                if( findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
                    ((UIImage)findByID( ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
                currItem = destItem;
                if( findByID(ID_IMAGE_CURR_ITEM + currItem) != null )
                    ((UIImage)findByID( ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
            }
        }
        
        // Eases only after release, and records the new offset as lastOffset so the next update
        // does not redo the search.
        if( !panel.isTouch ) {          
            if( offset != destOffset ) {
                float power = (itemOffset - Math.abs(offset - destOffset));
                if( power < 100 ) power = 100;
                power /= power;              
                offset = MathExt.Lerp(offset, destOffset, t * power * 500);  
                panel.SetOffsetX(offset);
                lastOffset = offset;
            }                          
        }
        else {          
            // During a touch, a touch value beyond ±1 is replaced with ±50.
            if( panel.GetTouchX() > 1.0f ) {
                panel.SetTouchX(50);
            }
            else if( panel.GetTouchX() < -1.0f ) {
                panel.SetTouchX(-50);
            }
        }       
    }
    
    public boolean onTouchUpAction( int nID ) {
        boolean bProcess = false;
                
        // Plays for any touched control, before the back button is checked.
        CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
        
        if( nID == ID_BUTTON_BACK ) {
            onBack();
            bProcess = true;
        }
        
        return bProcess;
    }    
}
