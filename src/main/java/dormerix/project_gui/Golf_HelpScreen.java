/*
 * Shows a four-page help view for golf, built from a layout file, and lets the user swipe a
 * horizontal panel between the pages. The constructor fills in the localized header and page texts
 * and works out the scroll distance per page. It also shows the first page and marks its dot.
 * onUpdate uses lastOffset to notice when the panel has moved, picks the page nearest the current
 * offset, and moves the highlighted dot to that page. Once the finger is lifted, it eases the
 * panel toward destOffset.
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

public class Golf_HelpScreen extends UIScreen {

	protected static final int ID_BUTTON_BACK =
															64;/* uiButton */

	private static final int ID_STATIC_HEADER =
			 									101;/* uiStaticText */

	private static final int ID_STATIC_TEXT =
															1108;/* uiStaticText */

	private static final int ID_IMAGE_CURR_ITEM =
														3200;/* uiImage */

	private float destOffset;
	private float lastOffset;

	final int items = 4;
	private float itemOffset = 0;
	int currItem = 0;
	private UIPanel panel;
	private CGTexture itemDotTexture[];

	public Golf_HelpScreen() {
		loadFromFile("/help_golf_view.lrs");

		((UIStaticText) findByID( ID_STATIC_HEADER))
				.setFontSize(40);
		((UIStaticText) findByID( ID_STATIC_HEADER))
				.setAutoSize(true);
		((UIStaticText) findByID( ID_STATIC_HEADER))
				.setAlignment(3);
		((UIStaticText) findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp
				.getTranslatedString(Options.languageID, "TID_GOLF"));

		// help pages use IDs spaced 10 apart
		for (int i = 0; i < items; i++) {
			// Page text IDs run 1108, 1118, 1128 and 1138 for i = 0..3.
			int m = 10 * i;
			((UIStaticText) findByID(m + ID_STATIC_TEXT))
					.setFontSize(30);
			((UIStaticText) findByID(m + ID_STATIC_TEXT))
					.setAutoSize(true);
			((UIStaticText) findByID(m + ID_STATIC_TEXT))
					.setAlignment(6);
			((UIStaticText) findByID(m + ID_STATIC_TEXT))
					.setText(ApplicationData.lp.getTranslatedString(
							Options.languageID,
							"TID_HELP_GOLF_" + (i + 1)));
		}

		panel = ((UIPanel) findByID(1000));

		// Scroll distance per page: with a max offset of 4000 and a panel width of 1000, (4000 -
		// 1000) / 3 = 1000, so page i sits at offset i * 1000.
		itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items - 1);
		// currItem is still 0 here, so the panel starts at offset 0, on the first page.
		SetPanelOffset();

		// Index 1 marks the current page's dot and index 0 is used for every other page.
		itemDotTexture = new CGTexture[2];
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");

		// Dot images use ID 3200 plus the page index; a texture is set only if the layout holds an
		// image with that ID.
		if (findByID(ID_IMAGE_CURR_ITEM + currItem) != null)
			((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
	}

	public void SetPanelOffset() {
		((UIPanel) findByID(1000)).SetOffsetX(currItem * itemOffset);
	}

	public void onBack() {

		// With no parent, a new MainMenuScreen becomes the screen to return to, and that screen is
		// then animated in while this one closes.
		if (getParent() == null)
			setParent(new MainMenuScreen());
		getParent().StartAnimationIn();
		SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	public void onUpdate(int dt) {
		super.onUpdate(dt);

		// dt is in milliseconds; 16 ms becomes 0.016 s.
		float deltaTime = dt / 1000.0f;

		float offset = panel.GetCurrentOffsetX();
		int destItem = 0;

		// The nearest page is recomputed only when the panel offset has changed since the last
		// frame.
		if (lastOffset != offset) {
			lastOffset = offset;

			// snap target is the page nearest to the current offset
			float dis = 0;
			for (int i = 0; i < items; i++) {
				float d = Math.abs(i * itemOffset - offset);
				// i == 0 seeds the minimum, and the strict < keeps the lower page on a tie; offset
				// 1400 with 1000 per page gives distances 1400, 400, 600 and 1600, so page 1 wins.
				if (d < dis || i == 0) {
					dis = d;
					destItem = i;
					destOffset = i * itemOffset;
				}
			}
			
			if (currItem != destItem) {
				if (findByID(ID_IMAGE_CURR_ITEM + currItem) != null)	
					((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
				currItem = destItem;
				if (findByID(ID_IMAGE_CURR_ITEM + currItem) != null)
					((UIImage) findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
			}

		}

		// The panel eases toward the snap target only when it is not being touched.
		if (!panel.isTouch) {
			if (offset != destOffset) {
				float power = itemOffset - Math.abs(offset - destOffset);
				if (power < 100)
					power = 100;

				power /= power;
				offset = MathExt.Lerp(offset, destOffset, deltaTime * power * 500);
				panel.SetOffsetX(offset);
				// Recording the offset set here means the next frame sees no change and skips the
				// nearest-page search.
				lastOffset = offset;
			}
		} else {
			// While touched, a touch X above 1 is replaced with 50 and one below -1 with -50;
			// values from -1 to 1 are left as they are.
			if (panel.GetTouchX() > 1)
				panel.SetTouchX(50);
			else if (panel.GetTouchX() < -1)
				panel.SetTouchX(-50);
		}

	}

	/**
	 * The click sound plays for every released control, but only the back button returns true.
	 */
	public boolean onTouchUpAction(int nID) {
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);		
		boolean bResult = true;
		switch (nID) {
			case ID_BUTTON_BACK:
				bResult = true;
				onBack();
				break;
			default:
				bResult = false;
				break;
		}
		return bResult;
	}

}
