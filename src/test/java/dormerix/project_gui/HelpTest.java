/*
 * Opens the help of each of the six games from the menu, checks its title and page texts, swipes
 * between pages checking the position and dots, then goes back.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dormerix.core_gui.Screens;
import dormerix.core_gui.UIPanel;
import dormerix.graphic2d.TextureManager;

import org.junit.Test;

public class HelpTest extends AppTest
{
	/**
	 * The three arrays are read by mode index; the help keys use KLONDIKE where the title key uses
	 * CLASSIC.
	 */
	private static final String[] GAMES = { "CLASSIC", "GOLF", "FREECELL", "PYRAMID", "BLACKHOLE", "MONTECARLO" };
	private static final String[] HELP = { "KLONDIKE", "GOLF", "FREECELL", "PYRAMID", "BLACKHOLE", "MONTECARLO" };
	private static final int[] PAGES = { 7, 4, 6, 5, 3, 5 };

	private static void assertPage(int nPage, int nPages)
	{
		// Pages are 800 units wide, so page n sits at offset 800 * n; the current page's dot uses
		// dot_s and the others dot.
		assertEquals(800.0f * nPage, ((UIPanel)Screens.control(1000)).GetCurrentOffsetX(), 0.01f);
		for (int i = 0; i < nPages; i++)
			assertSame(TextureManager.FindTexture(i == nPage ? "/menu/dot_s.png" : "/menu/dot.png"), Screens.texture(3200 + i));
	}

	@Test
	public void eachHelpShowsItsPagesSwipesAndGoesBack() throws Exception
	{
		mainMenu();
		for (int nMode = 0; nMode < 6; nMode++)
		{
			tap(1201 + 10 * nMode);
			d.waitSeconds(0.5f);
			assertEquals(tid("TID_" + GAMES[nMode]), Screens.text(101));
			for (int i = 0; i < PAGES[nMode]; i++)
				assertEquals(tid("TID_HELP_" + HELP[nMode] + "_" + (i + 1)), Screens.text(1108 + 10 * i));
			assertPage(0, PAGES[nMode]);
			swipe(true);
			assertPage(1, PAGES[nMode]);
			swipe(true);
			assertPage(2, PAGES[nMode]);
			swipe(false);
			assertPage(1, PAGES[nMode]);
			// a dot is selected while pressed, so its release clicks like any control's
			int nSounds = soundsPlayed();
			tap(3200);
			assertEquals(nSounds + 1, soundsPlayed());
			tap(64);
			d.waitSeconds(0.5f);
			assertScreen(MainMenuScreen.class);
			// Moving the menu one page on brings up the next mode's help button, as play does for
			// Play.
			swipe(true);
		}
	}
}
