/*
 * A modal yes/no dialog that asks whether to exit. The constructor loads the layout and the
 * translated prompt. Yes quits the application. No goes through onBack, which closes this screen
 * and animates the parent back in; if no parent was set, the parent is a new main menu.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AbortAppScreen extends UIScreen
{
	protected static final int ID_STATIC_TEXT=60;
	protected static final int ID_BUTTON_YES=61;
	protected static final int ID_BUTTON_NO=63;
	
	public AbortAppScreen()
	{
		loadFromFile("/yesno_view.lrs");
		
		findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);

		m_nModalScreen=1;
		bDrawParent=true;

		UIStaticText st=(UIStaticText)findByID(ID_STATIC_TEXT);
		st.setFontSize(35.0f);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_SURE_EXIT"));
		st.setAlignment(3);
	}
	@Override
	public void drawBackground()
	{
		// A translucent black fill dims the parent screen, which is still drawn because
		// bDrawParent is set.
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
		// getParent() is no longer null here, because a missing parent was replaced above.
		getParent().StartAnimationIn();
	}
    @Override
	public boolean onTouchUpAction(int nID)
	{
		boolean handled=true;

		if(nID==ID_BUTTON_YES)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1,false);
			ApplicationData.quitApp();
		}
		else if(nID==ID_BUTTON_NO)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1,false);
			onBack();
		}
		else
			handled=false;
		// Any other ID returns false, so the touch counts as not handled.
		return handled;
	}    
}
