package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import dormerix.core.ApplicationData;
import dormerix.core_gui.Screens;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;
import dormerix.system.PhoneDriver;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts the app on the phone stand-in and walks it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected PhoneDriver d;

	/**
	 * Starts a fresh app on every call. The 6 s covers the loading screens up to the main menu.
	 */
	protected void mainMenu() throws Exception
	{
		d = new PhoneDriver().start();
		d.waitSeconds(6);
		assertScreen(MainMenuScreen.class);
	}

	protected static UIScreen current()
	{
		return UIScreen.GetCurrentScreen();
	}

	protected static void assertScreen(Class<?> c)
	{
		assertTrue("current screen " + current(), c.isInstance(current()));
	}

	protected static String tid(String szKey)
	{
		return ApplicationData.lp.getTranslatedString(Options.languageID, szKey);
	}

	/**
	 * A horizontal swipe across the empty band of the main menu's panel.
	 */
	protected void swipe(boolean bNext)
	{
		// Dragging from x 700 to 100 goes to the next page, and the other way to the page before.
		// y 270 lies in the empty band.
		d.drag(bNext ? 700 : 100, 270, bNext ? 100 : 700, 270);
		d.waitSeconds(0.5f);
	}

	/**
	 * From the main menu's first page: swipes to the game's page and taps Play, then waits until
	 * the game's HUD shows.
	 */
	protected void play(int nMode)
	{
		for (int i = 0; i < nMode; i++)
			swipe(true);
		// Play for mode n is control 1101 + 10 * n, so mode 3 taps 1131.
		Screens.tap(d, 1101 + 10 * nMode);
		assertScreen(LoadingScreen.class);
		assertEquals(tid("TID_LOADING"), Screens.text(32));
		d.waitSeconds(0.5f);
		assertScreen(HudScreen.class);
	}

	protected void tap(int nID)
	{
		Screens.tap(d, nID);
		// The 0.2 s lets the tap take effect before the next check.
		d.waitSeconds(0.2f);
	}

	/**
	 * How many sounds reached the game's SoundPool so far.
	 */
	protected static int soundsPlayed() throws Exception
	{
		// The SoundPool is CGSoundSystem's static field "sp", and its shadow keeps the played
		// sounds in "playedSounds".
		Field f = CGSoundSystem.class.getDeclaredField("sp");
		f.setAccessible(true);
		Field fPlayed = ShadowSoundPool.class.getDeclaredField("playedSounds");
		fPlayed.setAccessible(true);
		return ((List<?>)fPlayed.get(Shadows.shadowOf((SoundPool)f.get(null)))).size();
	}
}
