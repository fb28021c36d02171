/*
 * Checks the HUD texts and the pause, restart and quit menus of a running game, using
 * Board.timerTotal to tell whether play is paused.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.gameplay.Game;
import dormerix.project_gameplay.Board;

import org.junit.Test;

public class GameMenusTest extends AppTest
{
	@Test
	public void hudShowsTimeAndKlondikeScore() throws Exception
	{
		mainMenu();
		play(0);
		d.waitSeconds(2);
		assertEquals(tid("TID_TIME") + " 00:02", Screens.text(200));
		assertEquals(tid("TID_YOURSCORE") + " 0", Screens.text(201));
		assertTrue(Screens.control(201).getVisible());
		// Back, 40 and 61 quit the Klondike game to the menu so mode 1 can start; there the score
		// text is hidden.
		d.back();
		tap(40);
		tap(61);
		d.waitSeconds(1);
		play(1);
		assertFalse(Screens.control(201).getVisible());
	}

	@Test
	public void pauseResumesRestartsAndQuits() throws Exception
	{
		mainMenu();
		play(0);
		d.waitSeconds(3);
		tap(100);
		assertScreen(LevelPauseScreen.class);
		assertTrue(Game.m_bPause);
		float fTime = Board.timerTotal;
		d.waitSeconds(2);
		// While paused the timer must not move, even though 2 s pass.
		assertEquals(fTime, Board.timerTotal, 0.001f);
		tap(60);
		assertScreen(HudScreen.class);
		d.waitSeconds(1);
		assertTrue(Board.timerTotal > fTime + 0.9f);

		// restart asks; No goes back to the pause screen, Yes deals a new game
		d.back();
		assertScreen(LevelPauseScreen.class);
		tap(50);
		assertScreen(RestartLevelScreen.class);
		assertEquals(tid("TID_SURE_RETRY"), Screens.text(60));
		tap(63);
		assertScreen(LevelPauseScreen.class);
		tap(50);
		tap(61);
		d.waitSeconds(1);
		assertScreen(HudScreen.class);
		// A fresh deal restarts the timer from 0.
		assertTrue(Board.timerTotal < 1.0f);

		// quit asks, and Yes leaves through the menu loading screen
		d.back();
		tap(40);
		assertScreen(QuitLevelScreen.class);
		assertEquals(tid("TID_SURE_QUIT_ANDROID"), Screens.text(60));
		// Cleared so only the screens after Yes are recorded.
		d.m_arrScreens.clear();
		tap(61);
		d.waitSeconds(1);
		assertEquals("[LoadingMenuScreen, MainMenuScreen]", d.m_arrScreens.toString());
	}
}
