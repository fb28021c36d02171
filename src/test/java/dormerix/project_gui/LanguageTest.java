/*
 * Starts the app under several locales and compares menu and help texts with the columns of the
 * text file, then checks that every line has six translations whose characters both fonts can
 * draw.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.Screens;
import dormerix.font.CGFont;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class LanguageTest extends AppTest
{
	/**
	 * Relative to the working directory the tests run in.
	 */
	private static final String TEXTS = "src/main/assets/gameTexts.EEE";

	/**
	 * The text of a key in one column of the file: 1 English .. 6 Portuguese.
	 */
	private static String fileText(String szKey, int nColumn) throws Exception
	{
		// Returns the given column of the first line that begins with the key and a tab; column 0
		// is the key, and null means no such line.
		for (String szLine : Files.readAllLines(new File(TEXTS).toPath(), StandardCharsets.UTF_8))
			if (szLine.startsWith(szKey + "\t"))
				return szLine.split("\t")[nColumn];
		return null;
	}

	private void assertMenuAndHelpIn(int nColumn, String szBlackHole) throws Exception
	{
		mainMenu();
		assertEquals(szBlackHole, Screens.text(1145));
		assertEquals(fileText("TID_PYRAMID", nColumn), Screens.text(1135));
		tap(1201);
		d.waitSeconds(0.5f);
		assertScreen(Solitaire_HelpScreen.class);
		assertEquals(fileText("TID_HELP_KLONDIKE_1", nColumn), Screens.text(1108));
	}

	@Test
	@Config(qualifiers = "de")
	public void german() throws Exception
	{
		assertMenuAndHelpIn(2, "Schwarzes Loch");
	}

	@Test
	@Config(qualifiers = "es")
	public void spanish() throws Exception
	{
		assertMenuAndHelpIn(3, "Agujero negro");
	}

	@Test
	@Config(qualifiers = "it")
	public void italian() throws Exception
	{
		assertMenuAndHelpIn(4, "Buco nero");
	}

	@Test
	@Config(qualifiers = "fr")
	public void french() throws Exception
	{
		assertMenuAndHelpIn(5, "Trou noir");
	}

	@Test
	@Config(qualifiers = "pt")
	public void portuguese() throws Exception
	{
		assertMenuAndHelpIn(6, "Buraco negro");
	}

	@Test
	@Config(qualifiers = "ja")
	public void anyOtherLanguageIsEnglish() throws Exception
	{
		// A locale with no column of its own gets the English texts of column 1.
		assertMenuAndHelpIn(1, "Black Hole");
	}

	@Test
	public void everyTextHasSixLanguagesAndTheFontsDrawEveryCharacter() throws Exception
	{
		mainMenu();
		for (String szLine : Files.readAllLines(new File(TEXTS).toPath(), StandardCharsets.UTF_8))
		{
			String[] arrFields = szLine.split("\t");
			// Each line needs a key and six texts, so exactly 7 tab-separated fields.
			assertEquals(szLine, 7, arrFields.length);
			for (int i = 1; i < 7; i++)
				for (char c : arrFields[i].toCharArray())
					for (CGFont font : new CGFont[] { ApplicationData.defaultFont, ApplicationData.hudFont })
						assertTrue(arrFields[0] + " " + c, c == '\u00ff' || font.GetStringWidth("" + c) > 0);
		}
	}
}
