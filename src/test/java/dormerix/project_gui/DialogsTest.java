/*
 * Checks the About screen's text and its automatic scrolling, and the exit prompt reached by the
 * back key or control 64.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;

import org.junit.Test;

public class DialogsTest extends AppTest
{
	@Test
	public void aboutScrollsTheCreditsByItselfAndGoesBack() throws Exception
	{
		mainMenu();
		tap(503);
		assertScreen(AboutScreen.class);
		assertEquals(tid("GAME_TITLE") + "\u00ff\u00ff" + tid("GAME_VERSION") + "\u00ff\u00ff" + tid("TID_CREDITS_TEXT"), Screens.text(100));
		float fStart = Screens.scroll(100);
		d.waitSeconds(2);
		// The credits move about 30 units a second: 60 after 2 s, within 1.
		assertEquals(fStart + 60.0f, Screens.scroll(100), 1.0f);
		tap(60);
		d.waitSeconds(0.5f);
		assertScreen(MainMenuScreen.class);
	}

	@Test
	public void exitAsksAndYesClosesTheApp() throws Exception
	{
		mainMenu();
		d.back();
		assertScreen(AbortAppScreen.class);
		assertEquals(tid("TID_SURE_EXIT"), Screens.text(60));
		tap(63);
		assertScreen(MainMenuScreen.class);
		tap(64);
		assertScreen(AbortAppScreen.class);
		// No leaves the activity running; Yes (61) finishes it.
		assertFalse(d.m_Activity.isFinishing());
		Screens.tap(d, 61);
		assertTrue(d.m_Activity.isFinishing());
	}
}
