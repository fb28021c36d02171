package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.core_gui.UIScreen;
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
		d.waitSeconds(6);
		assertTrue(UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
		String[] arrNames = { "Klondike", "Golf", "FreeCell", "Pyramid", "Black Hole", "Monte Carlo" };
		for (int i = 0; i < 6; i++)
		{
			assertEquals(arrNames[i], Screens.text(1105 + 10 * i));
			assertEquals("-", Screens.text(1108 + 10 * i));
		}
	}
}
