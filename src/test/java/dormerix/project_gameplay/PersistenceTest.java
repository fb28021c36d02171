/*
 * Checks the music and sound switches, that the switches, best results and chosen look are kept
 * when the app is closed and started again, and that pausing the Android activity pauses the game.
 * StoppingSoundPool replaces Robolectric's SoundPool shadow for this class, so the streams stopped
 * on pause can be checked.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import dormerix.core_gui.Screens;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LevelPauseScreen;
import dormerix.project_gui.SelectLookScreen;
import dormerix.system.Options;
import dormerix.system.PhoneDriver;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Config(shadows = PersistenceTest.StoppingSoundPool.class)
public class PersistenceTest extends BoardTest
{
	/**
	 * Records the streams that the game's SoundPool is told to stop.
	 */
	@Implements(SoundPool.class)
	public static class StoppingSoundPool extends ShadowSoundPool
	{
		/**
		 * Static, so it outlives one test; the pause test clears it before the calls it checks.
		 */
		static ArrayList<Integer> m_arrStopped = new ArrayList<Integer>();

		@Implementation
		protected void stop(int nStreamID)
		{
			m_arrStopped.add(nStreamID);
		}
	}

	@Test
	public void musicAndSoundSwitchesTurnThemOffAndOn() throws Exception
	{
		mainMenu();
		assertTrue(CGSoundSystem.IsMusicPlayed());
		tap(501);
		assertTrue(Screens.checked(501));
		assertFalse(CGSoundSystem.IsMusicPlayed());
		tap(501);
		assertTrue(CGSoundSystem.IsMusicPlayed());

		int nSounds = soundsPlayed();
		tap(503);
		assertEquals(nSounds + 1, soundsPlayed());
		tap(60);
		d.waitSeconds(0.5f);
		// Tapping 503 opened the About screen with one click sound and 60 went back; once 502
		// switches sound off, the same tap must add no sound.
		tap(502);
		assertFalse(Options.SoundOnOff);
		nSounds = soundsPlayed();
		tap(503);
		assertEquals(nSounds, soundsPlayed());
	}

	@Test
	public void switchesBestResultsAndLookSurviveARestart() throws Exception
	{
		mainMenu();
		tap(501);
		tap(502);
		tap(504);
		assertScreen(SelectLookScreen.class);
		tap(71);
		tap(52);
		tap(30);
		d.waitSeconds(0.5f);
		play(1);
		// Winning after 75 s of play makes the best time 01:15.
		d.waitSeconds(75);
		CGEngine.EventWin();
		d.waitSeconds(1.5f);
		tap(40);
		d.waitSeconds(1);
		assertEquals("01:15", Screens.text(1118));
		// Exit, Yes: the app closes
		tap(64);
		Screens.tap(d, 61);
		assertTrue(d.m_Activity.isFinishing());

		// A new driver starts the app again, so the checks below read what the first run stored.
		d = new PhoneDriver().start();
		d.waitSeconds(6);
		assertTrue(Screens.checked(501));
		assertTrue(Screens.checked(502));
		assertFalse(Options.MusicOnOff);
		assertFalse(Options.SoundOnOff);
		assertFalse(CGSoundSystem.IsMusicPlayed());
		assertEquals("01:15", Screens.text(1118));
		// No Klondike game was finished, so that best score stays a dash.
		assertEquals("-", Screens.text(1108));
		assertEquals(1, CGUserCareer.m_nCurrentBoard);
		assertEquals(2, CGUserCareer.m_nCurrentCardBack);
	}

	@Test
	public void pausingTheAppPausesTheGameAndItContinuesAfter() throws Exception
	{
		mainMenu();
		play(0);
		d.waitSeconds(5);
		Card top = Board.SolitaireTablePile[6].top();
		StoppingSoundPool.m_arrStopped.clear();
		d.m_Controller.pause();
		d.frame();
		assertScreen(LevelPauseScreen.class);
		// the deal's sounds are stopped by the streams that play started (the shadow's play
		// starts stream 1; every sample loaded from an asset has id 0 here)
		assertTrue(StoppingSoundPool.m_arrStopped.contains(1));
		assertFalse(StoppingSoundPool.m_arrStopped.contains(0));
		// After resume the game stays on the pause screen and the timer stays frozen until 60 is
		// tapped; the same top card afterwards shows the game was not dealt again.
		float fTime = Board.timerTotal;
		d.m_Controller.resume();
		d.waitSeconds(2);
		assertScreen(LevelPauseScreen.class);
		assertEquals(fTime, Board.timerTotal, 0.001f);
		tap(60);
		assertScreen(HudScreen.class);
		d.waitSeconds(1);
		assertTrue(Board.timerTotal > fTime + 0.9f);
		assertTrue(top == Board.SolitaireTablePile[6].top());
	}
}
