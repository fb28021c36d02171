/*
 * Shows the classic-solitaire help as seven pages side by side on a horizontally scrolling panel,
 * with dot images marking the current page. The constructor fills the header and page texts, then
 * derives the scroll distance of one page. Each update finds the page nearest to the panel's
 * offset and moves the highlighted dot to it. When the panel is not being touched, the update also
 * eases the offset toward that page so the view snaps onto it.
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

public class Solitaire_HelpScreen extends UIScreen {

	final static protected int ID_BUTTON_BACK  = 64;
	final static private int ID_STATIC_HEADER	= 101;
	final static private int ID_STATIC_TEXT 	= 1108;
	
	private CGTexture[] itemDotTexture;
		
	final static private int ID_IMAGE_CURR_ITEM		= 3200;
	/**
	 * The page count has to match the layout's text controls 1108, 1118 up to 1168 and its dot
	 * images 3200 to 3206.
	 */
	final int items = 7;	
	private float itemOffset = 0;

	private float destOffset;
	private float lastOffset;
	int currItem = 0; 
	private UIPanel panel;
	
	public Solitaire_HelpScreen() {
		loadFromFile("/help_klondike_view.lrs");
		((UIStaticText)findByID(ID_STATIC_HEADER)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAutoSize(true);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CLASSIC"));
		
		for (int i = 0; i < items; i++) {
			// Text IDs step by ten per page, and the translation keys are numbered from 1, so page
			// 0 uses 1108 with TID_HELP_KLONDIKE_1.
			int n = i * 10;
			((UIStaticText)findByID(ID_STATIC_TEXT + n)).setFontSize(30);
			((UIStaticText)findByID(ID_STATIC_TEXT + n)).setAutoSize(true);
			((UIStaticText)findByID(ID_STATIC_TEXT + n)).setAlignment(6);
			((UIStaticText)findByID(ID_STATIC_TEXT + n)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_KLONDIKE_" +(1+ i)));
		}
				
		panel = (UIPanel)findByID(1000);			
		// One page's scroll distance spreads the scrollable range over the gaps between pages: a
		// maximum offset of 4400 with a panel width of 800 gives 3600 / 6 = 600.
		itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items -1);		
		SetPanelOffset();
		
		itemDotTexture = new CGTexture[2];
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");		
		
		// A dot image may be missing from the layout, so each texture change is guarded by a null
		// check.
		if (findByID(currItem + ID_IMAGE_CURR_ITEM) != null)
			((UIImage)findByID(currItem + ID_IMAGE_CURR_ITEM)).setTexture(itemDotTexture[1]);			
	}
	
	public void SetPanelOffset() {		
		((UIPanel)findByID(1000)).SetOffsetX(itemOffset * currItem);
	}
	
	public void onBack() {		
		if (getParent() == null)
			setParent(new MainMenuScreen());            
		getParent().StartAnimationIn();
		SetNextScreen(null);            
		readyForClose = true;                        
		StartTransitionOut();
		StartAnimationOut();		
	}
	
	public void onUpdate(int nFrameDeltaTime) {
		super.onUpdate(nFrameDeltaTime);
		
		// Converts the frame time from milliseconds to seconds.
		float t = nFrameDeltaTime / 1000.0f;

		float offset = panel.GetCurrentOffsetX();
		int destItem = 0;
		
		// The nearest-page search runs only when the offset has moved since the last frame.
		if (lastOffset != offset) { 
			lastOffset = offset;

			float dis = 0;

			// snap to the nearest item
			for (int i = 0; i < items; i++) {
				float d = Math.abs(i * itemOffset - offset);

				// The i == 0 test seeds the minimum, and ties keep the lower page. With a page
				// distance of 600 and an offset of 950, the distances are 950, 350 and 250, so
				// page 2 is chosen with a target of 1200.
				if (d < dis || i == 0) {
					dis = d;

					destItem = i;
					destOffset = i * itemOffset;
				}
			}

			if (currItem != destItem) {
				if (findByID(currItem + ID_IMAGE_CURR_ITEM) != null)
					((UIImage)findByID(currItem + ID_IMAGE_CURR_ITEM)).setTexture(itemDotTexture[0]);
				
				currItem = destItem;

				if (findByID(currItem + ID_IMAGE_CURR_ITEM) != null)
					((UIImage)findByID(currItem + ID_IMAGE_CURR_ITEM)).setTexture(itemDotTexture[1]);				
			}
		}		
		
		// Snapping runs only once the finger is lifted, so dragging is not fought by the easing.
		if (!panel.isTouch) {
			if (offset != destOffset) {
				float power = itemOffset - Math.abs(offset-destOffset);

				if (power < 100) 
					power = 100;

				power = power / power;

				offset = MathExt.Lerp(offset, destOffset, t * power * 500f);
				panel.SetOffsetX(offset);
				// Recording the eased offset keeps the next frame from treating its own movement
				// as a new scroll.
				lastOffset = offset;
			}
		} else {
		
			// While touching, a touch X above 1 or below -1 is replaced by 50 with the same sign;
			// values between -1 and 1 are left unchanged.
			if (panel.GetTouchX() > 1)
				panel.SetTouchX(50);
			else
				if (panel.GetTouchX() < -1)
					panel.SetTouchX(-50);
		}				
	}
	
	public boolean onTouchUpAction(int nID) {
		
		boolean bClicked = false;
				
		// The click plays on every touch-up, whether or not the back button was hit.
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);				
				
		if (nID == ID_BUTTON_BACK) { 
			onBack();
			bClicked = true;
		}				

		return bClicked;
	}		
}
