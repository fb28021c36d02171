/*
 * Runs the in-game HUD: score, elapsed time, and the pause, hint and autocomplete buttons.
 * onUpdate rebuilds the texts every frame from static Board and CGLevelStats values. The score is
 * hidden in time-only games, and the autocomplete button follows Board.canAutocomplete. Pausing
 * makes a LevelPauseScreen the current screen, with this HUD as its parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class HudScreen extends UIScreen
{
	public static final int ID_BUTTON_PAUSE = 100;/*uiButton*/
	public static final int ID_BUTTON_HINT = 101;/*uiButton*/
	public static final int ID_BUTTON_AUTOCOMPLETE = 102;/*uiButton*/
	
	protected static final int ID_STATIC_SCORE =
											201;/*uiStaticText*/
	protected static final int ID_STATIC_TIME =
			200;/*uiStaticText*/
	
	UIStaticText scoreText;
	UIStaticText timeText;
	UIButton autocompleteButton;

	public HudScreen()
	{
		loadFromFile( "/hud_view.lrs" );		
		
		SetTransition( eTransitionType_Black, eTransitionType_None, 300);
		m_nModalScreen = 0;
		
		scoreText = (UIStaticText)findByID( ID_STATIC_SCORE);
		scoreText.setFontSize(30.0f);
		scoreText.setAlignment(6);
		// In time-only games the score text stays hidden.
		scoreText.setVisible( !Board.timeOnly);
		
		timeText = (UIStaticText)findByID( ID_STATIC_TIME);
		timeText.setFontSize(30.0f);
		timeText.setAlignment(6);
		
		autocompleteButton = (UIButton)findByID( ID_BUTTON_AUTOCOMPLETE);
		// The button starts hidden; onUpdate shows it once Board.canAutocomplete is true.
		autocompleteButton.setVisible( false);
	}

	/**
	 * Clears the hand and sets the pause flag. It then sets up the pause screen in order: parent,
	 * then animation in, then current screen. The next-screen slot is cleared afterwards.
	 */
	public void onBack()
	{
		Board.ClearHand();
		Game.m_bPause = true;
		SetNextScreen( new LevelPauseScreen());
		GetNextScreen().setParent( this);
		GetNextScreen().StartAnimationIn();
		SetCurrentScreen( GetNextScreen());
		SetNextScreen( null);
		
		readyForClose = true;
		StartAnimationOut();
	}

	public boolean onTouchDownAction( int nID)
	{
		return false;
	}

	public boolean onTouchUpAction( int nID)
	{
		boolean bResult = true;

		if(nID == ID_BUTTON_PAUSE)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
		} else
		if(nID == ID_BUTTON_HINT)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			Board.Hint();
		} else
		if(nID == ID_BUTTON_AUTOCOMPLETE)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			Board.Autocomplete();
		} else
		{
			bResult = false;
		}

		return bResult;
	}

	public boolean keyTouchEvent( TouchCommand cmd)
	{
		boolean bResult = false;

		// When a HUD control takes the touch, the hand is cleared too; touches the HUD does not
		// take return false.
		if (super.keyTouchEvent(cmd))
		{
			bResult = true;
			Board.ClearHand();
		} 

		return bResult;
	}

	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate(deltaTimeInMs);
		// The score text is rebuilt every frame unless the game is time-only.
		if (!Board.timeOnly)
			scoreText.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_YOURSCORE") +  
				ApplicationData.defaultFont.encodeDynamicString( " " + CGLevelStats.m_nScore));
		// The timer is cut to whole seconds: 125.7 becomes 125, so m = 2, s = 5 and the text reads
		// "02:05"; more than 99 minutes prints more digits.
		int m = (int)Board.timerTotal / 60;
		int s = (int)Board.timerTotal % 60;
		timeText.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_TIME") +  
				ApplicationData.defaultFont.encodeDynamicString( " " + String.format( "%02d:%02d", m, s)));
		autocompleteButton.setVisible( Board.canAutocomplete);
	}

	public void onExternalMethod(int nCommand)
	{
	}

}
