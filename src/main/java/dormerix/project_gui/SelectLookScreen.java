/*
 * Lets the player pick a board and a card back. The constructor collects each group's check
 * buttons from the layout by consecutive IDs and marks the choices currently stored in
 * CGUserCareer. A touch-down on a button in either ID range writes the new choice straight into
 * CGUserCareer and leaves exactly one button checked in that group. Touching up on the back button
 * returns to the parent screen, creating a main menu first if there is none.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectLookScreen extends UIScreen {

    final static protected int ID_BUTTON_BACK = 30;
	/**
	 * Board buttons take IDs 70 up to 70 + eNumBoards - 1, and card-back buttons start at 50; if
	 * the two ranges overlapped, the board test in onTouchDownAction would win.
	 */
	final static protected int ID_BUTTON_BOARD_FIRST = 70;
	final static protected int ID_BUTTON_CARD_BACK_FIRST = 50;
	final static protected int ID_STATIC_BOARD = 69;
	final static protected int ID_STATIC_CARD_BACK = 49;
	UICheckButton[] boardButton = null;
    UICheckButton[] cardBackButton = null;
    
	public SelectLookScreen() {
		loadFromFile("/look_select_view.lrs");	

		UIStaticText boardText = (UIStaticText)findByID(ID_STATIC_BOARD);
		boardText.setFontSize(36);
		boardText.setAlignment(3);
		boardText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_BOARD"));	
		boardButton = new UICheckButton[CGUserCareer.eNumBoards];
		for (int i = 0; i < CGUserCareer.eNumBoards; i++)
			boardButton[i] = (UICheckButton)findByID(ID_BUTTON_BOARD_FIRST + i);

		// This call must come after the button array is filled, because SetBoard walks every
		// entry.
		SetBoard(CGUserCareer.m_nCurrentBoard);
		
		UIStaticText cardBackText = (UIStaticText)findByID(ID_STATIC_CARD_BACK);
		cardBackText.setFontSize(36);
		cardBackText.setAlignment(3);
		cardBackText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CARDBACK"));
		cardBackButton = new UICheckButton[CGUserCareer.eNumCardBacks];
		for (int i = 0; i < CGUserCareer.eNumCardBacks; i++)
			cardBackButton[i] = (UICheckButton)findByID(ID_BUTTON_CARD_BACK_FIRST + i);		
		
		SetCardBack(CGUserCareer.m_nCurrentCardBack);			
	}
	
	/**
	 * Stores the choice and checks only the matching button; an index outside 0 to eNumBoards - 1
	 * is still stored but leaves every button unchecked.
	 */
	void SetBoard(int nType) {
		CGUserCareer.m_nCurrentBoard = nType;
		for (int i = 0; i < CGUserCareer.eNumBoards; i++)
			boardButton[i].setCheck(i == nType);
	}
	
	void SetCardBack(int nType) {
		
		CGUserCareer.m_nCurrentCardBack = nType;
		for (int i = 0; i < CGUserCareer.eNumCardBacks; i++)
			cardBackButton[i].setCheck(i == nType);
	}
	
	/**
	 * Restarts the parent's entrance animation and closes with no next screen, so the parent
	 * becomes active again.
	 */
	public void onBack() {		
		if (getParent() == null)
			setParent(new MainMenuScreen());            
		getParent().StartAnimationIn();
		SetNextScreen(null);            
		readyForClose = true;                        
		StartTransitionOut();
		StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int nID) {
		
		boolean bClicked = false;
				
		// The click sound plays on every touch-up, before the ID is checked.
		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);				
				
		if (nID == ID_BUTTON_BACK) { 
			onBack();
			bClicked = true;
		}				

		return bClicked;
	}
	
	public boolean onTouchDownAction(int nID) {		
		
		boolean bClicked = true;
						
		if (nID >= ID_BUTTON_BOARD_FIRST && nID < ID_BUTTON_BOARD_FIRST + CGUserCareer.eNumBoards) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// The button ID maps to a board index by offset, so ID 72 selects board 2.
			SetBoard(nID - ID_BUTTON_BOARD_FIRST);
		} else if (nID >= ID_BUTTON_CARD_BACK_FIRST && nID < ID_BUTTON_CARD_BACK_FIRST + CGUserCareer.eNumCardBacks) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			SetCardBack(nID - ID_BUTTON_CARD_BACK_FIRST);
		}  else {
			bClicked = false;
		}

		return bClicked;
	}	
	
	
}
