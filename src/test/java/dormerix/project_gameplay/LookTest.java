/*
 * Checks that the board and card back picked on the look screen are kept in CGUserCareer and give
 * the textures of the next deal.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;

import dormerix.core_gui.Screens;
import dormerix.project_gui.AppTest;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectLookScreen;

import org.junit.Test;

public class LookTest extends AppTest
{
	/**
	 * Exactly one of three consecutive controls from nFirst may be checked, the one at offset
	 * nChecked.
	 */
	private static void assertChecked(int nFirst, int nChecked)
	{
		for (int i = 0; i < 3; i++)
			assertEquals(i == nChecked, Screens.checked(nFirst + i));
	}

	@Test
	public void chosenBoardAndCardBackDealTheNextGame() throws Exception
	{
		mainMenu();
		tap(504);
		assertScreen(SelectLookScreen.class);
		assertEquals(tid("TID_BOARD"), Screens.text(69));
		assertEquals(tid("TID_CARDBACK"), Screens.text(49));
		assertChecked(70, 0);
		assertChecked(50, 0);
		tap(72);
		// A second tap on the chosen option keeps it checked rather than clearing it.
		tap(72);
		assertChecked(70, 2);
		tap(51);
		assertChecked(50, 1);
		assertEquals(2, CGUserCareer.m_nCurrentBoard);
		assertEquals(1, CGUserCareer.m_nCurrentCardBack);
		tap(30);
		d.waitSeconds(0.5f);
		assertScreen(MainMenuScreen.class);
		play(0);
		assertEquals("/gameplay/background_2.png", Board.m_bgTexture.GetName());
		assertEquals("/gameplay/back_1.png", Card.cardBackTexture.GetName());
	}
}
