/*
 * A modal credits screen. The constructor joins the translated title, version and credits text
 * into one non-interactive, clipped static text. Each onUpdate scrolls that text by the elapsed
 * time. The back button and onBack close the screen, with both the animation and the transition
 * out, and bring the parent back in; if no parent was set, the parent is a new main menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AboutScreen extends UIScreen
{
	protected static final int ID_BUTTON_BACK=60;
	protected static final int ID_STATIC_TEXT=100;

	public AboutScreen()
	{
		loadFromFile("/credits_view.lrs");
		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);

		((UIStaticText)findByID(ID_STATIC_TEXT)).setFontSize(40.0f);

		String text=ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TITLE");
		text+='\u00ff';
		text+='\u00ff';
		
		text+=ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_VERSION");
		text+='\u00ff';
		text+='\u00ff';

		text+=ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CREDITS_TEXT");

		((UIStaticText)findByID(ID_STATIC_TEXT)).setText(text);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetClipping(true);
		((UIStaticText)findByID(ID_STATIC_TEXT)).SetInteractive(false);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setAlignment(17);
		((UIStaticText)findByID(ID_STATIC_TEXT)).setMultiLineScrollPos(-findByID(ID_STATIC_TEXT).getHeight());
		
		m_nModalScreen=1;
		bDrawParent=true;
	}
	@Override
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight,0x88000000);
	}
	@Override
	public void onBack()
	{
		// if there is no parent 
		if(getParent()==null)
			setParent(new MainMenuScreen());
		// go back to main menu
		UIScreen.SetNextScreen(null);
		readyForClose=true;
		StartAnimationOut();
		// Unlike a plain dialog, this screen starts its transition out as well as its animation
		// out.
		StartTransitionOut();
		getParent().StartAnimationIn();
	}
    
    @Override
	public boolean onTouchUpAction(int nID)
	{
		boolean handled=false;

		if(nID==ID_BUTTON_BACK)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1,false);
			onBack();
			handled=true;
		}
			
		return handled;
	}
    @Override
	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate(deltaTimeInMs);

		// scroll credits text
		((UIStaticText)findByID(ID_STATIC_TEXT)).automateScroll(30.0f*deltaTimeInMs/1000.0f);
	}
}
