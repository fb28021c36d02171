/*
 * Checks the three end screens: the score screen for Klondike with its bonus and 50 dealing again,
 * the time screen for mode 1 with 40 back to the menu, and the lost screen.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.project_gui.AppTest;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LostScreen;
import dormerix.project_gui.ScoreScreen;
import dormerix.project_gui.TimeScreen;

import org.junit.Test;

public class ResultsTest extends AppTest
{
	@Test
	public void scoreScreenShowsBonusScoreAndBestAndRetryDealsAgain() throws Exception
	{
		mainMenu();
		play(0);
		// Ten seconds keep (int)timerTotal above 0 for the bonus division.
		d.waitSeconds(10);
		CGLevelStats.m_nScore = 35;
		CGEngine.EventWin();
		d.waitSeconds(1.5f);
		assertScreen(ScoreScreen.class);
		int nBonus = 700000 / (int)Board.timerTotal;
		assertEquals(tid("TID_BONUSSCORE"), Screens.text(18));
		assertEquals("" + nBonus, Screens.text(19));
		assertEquals(tid("TID_YOURSCORE"), Screens.text(20));
		// Score and bonus add up: at 10.4 s the bonus is 700000 / 10 = 70000, so 35 gives 70035 on
		// both lines.
		assertEquals("" + (35 + nBonus), Screens.text(21));
		assertEquals(tid("TID_TOPSCORE"), Screens.text(22));
		assertEquals("" + (35 + nBonus), Screens.text(23));
		tap(50);
		d.waitSeconds(1);
		assertScreen(HudScreen.class);
		assertTrue(Board.timerTotal < 1.0f);
		assertEquals(0, CGLevelStats.m_nScore);
	}

	@Test
	public void timeScreenShowsTimeAndBestTimeAndExitGoesToTheMenu() throws Exception
	{
		mainMenu();
		play(1);
		d.waitSeconds(65);
		CGEngine.EventWin();
		d.waitSeconds(1.5f);
		assertScreen(TimeScreen.class);
		assertEquals(tid("TID_TIME"), Screens.text(19));
		assertEquals("01:05", Screens.text(20));
		assertEquals(tid("TID_TOPTIME"), Screens.text(22));
		assertEquals("01:05", Screens.text(23));
		// Clearing the list first records only the screens shown after the tap.
		d.m_arrScreens.clear();
		tap(40);
		d.waitSeconds(1);
		assertEquals("[LoadingMenuScreen, MainMenuScreen]", d.m_arrScreens.toString());
		// The 65 s game becomes the best time shown on the menu.
		assertEquals("01:05", Screens.text(1118));
	}

	@Test
	public void lostScreenSaysTryAgain() throws Exception
	{
		mainMenu();
		play(2);
		CGEngine.EventLost();
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
		assertEquals(tid("TID_TRYAGAIN"), Screens.text(21));
		assertFalse(CGEngine.m_bGameActive);
		tap(50);
		d.waitSeconds(1);
		assertScreen(HudScreen.class);
	}
}
