/*
 * Boots the app in a fresh process and checks that the splash screen shows its loading text and
 * then hands over to the main menu. The menu must draw its button, dot and font images, and list
 * six games by name.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.TextureManager;
import dormerix.system.PhoneDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startsThroughSplashToMainMenuWithSixGames() throws Exception
	{
		PhoneDriver d = new PhoneDriver().start();
		assertTrue(UIScreen.GetCurrentScreen() instanceof SplashScreen);
		assertEquals("Loading...", Screens.text(200));
		// Six seconds is 300 frames at the driver's 20 ms per frame.
		d.waitSeconds(6);
		assertTrue(UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
		String[] arrNames = { "Classic", "Golf", "FreeCell", "Pyramid", "Black Hole", "Monte Carlo" };
		// the menu draws its controls' images and its texts
		d.m_GLStandIn.m_DrawsByTexture.clear();
		d.frame();
		for (String szName : new String[] { "/menu/btn_play.png", "/menu/btn_help.png", "/menu/dot_s.png", "/font_atlas.png" })
			assertTrue(szName, d.m_GLStandIn.m_DrawsByTexture.containsKey(((int[])TextureManager.FindTexture(szName).m_TextureID)[0]));
		for (int i = 0; i < 6; i++)
		{
			assertEquals(arrNames[i], Screens.text(1105 + 10 * i));
			assertEquals("-", Screens.text(1108 + 10 * i));
		}
	}
}
