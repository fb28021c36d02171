/*
 * Drives the main menu with swipes and with its play and help buttons, checking after each step
 * that the selected page, the pager's scroll offset and the page dots agree. The helpers mainMenu,
 * swipe, play and tap are inherited from AppTest.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dormerix.core_gui.Screens;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;

import org.junit.Test;

public class MainMenuTest extends AppTest
{
	/**
	 * Page n means currItem is n, control 1000 is scrolled 800 per page (page 2 gives 1600, within
	 * 0.01), and of dots 3200 to 3205 only dot 3200+n shows the selected image.
	 */
	private static void assertPage(int nPage)
	{
		assertEquals(nPage, MainMenuScreen.currItem);
		assertEquals(800.0f * nPage, ((UIPanel)Screens.control(1000)).GetCurrentOffsetX(), 0.01f);
		for (int i = 0; i < 6; i++)
			assertSame(TextureManager.FindTexture(i == nPage ? "/menu/dot_s.png" : "/menu/dot.png"), Screens.texture(3200 + i));
	}

	@Test
	public void swipesSnapToPagesAndMoveTheDot() throws Exception
	{
		mainMenu();
		assertPage(0);
		swipe(true);
		assertPage(1);
		swipe(true);
		assertPage(2);
		swipe(false);
		assertPage(1);
		// a short drag snaps back to the page it started on
		d.drag(500, 270, 350, 270);
		d.waitSeconds(0.5f);
		assertPage(1);
		swipe(false);
		swipe(false);
		assertPage(0);
	}

	@Test
	public void eachPagePlaysItsGame() throws Exception
	{
		mainMenu();
		for (int nMode = 0; nMode < 6; nMode++)
		{
			play(nMode);
			assertEquals(nMode, CGEngine.m_nCurrentMode);
			d.back();
			tap(40);
			tap(61);
			d.waitSeconds(1);
			assertScreen(MainMenuScreen.class);
			assertPage(nMode);
			// Swipes back to the first page so every iteration starts from page zero.
			for (int i = 0; i < nMode; i++)
				swipe(false);
		}
	}

	@Test
	public void eachPageOpensItsHelp() throws Exception
	{
		mainMenu();
		Class<?>[] arrHelp = { Solitaire_HelpScreen.class, Golf_HelpScreen.class, FreeCell_HelpScreen.class,
			Pyramid_HelpScreen.class, BlackHole_HelpScreen.class, MonteCarlo_HelpScreen.class };
		for (int nMode = 0; nMode < 6; nMode++)
		{
			// Help buttons are ten ids apart, so mode 2 taps 1221.
			tap(1201 + 10 * nMode);
			d.waitSeconds(0.5f);
			assertScreen(arrHelp[nMode]);
			d.back();
			d.waitSeconds(0.5f);
			assertScreen(MainMenuScreen.class);
			assertPage(nMode);
			// Moves on one page so the next iteration's assertPage(nMode + 1) holds.
			swipe(true);
		}
	}
}
