package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.project_gui.LostScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.TimeScreen;

import org.junit.Test;

public class GolfTest extends BoardTest
{
	static final int HEART = Card.heart, SPADE = Card.spade, DIAMOND = Card.diamond, CLUB = Card.club;

	@Test
	public void dealsAll52AndPlaysToAWinWithTheBestTimeOnTheMenu() throws Exception
	{
		mainMenu();
		play(1);
		Golf_TablePile[] table = Board.GolfTablePile;
		assertEquals(52, countDistinctCards());
		for (int i = 0; i < 7; i++)
		{
			// 7 piles of 5, one discard and 16 in the stock make 52.
			assertEquals(5, table[i].size());
			for (int j = 0; j < 5; j++)
				assertTrue(table[i].peek(j).faceUp());
		}
		assertEquals(1, Board.GolfDiscardPile.size());
		assertTrue(Board.GolfDiscardPile.top().faceUp());
		assertEquals(16, Board.GolfDeckPile.size());
		assertFalse(Board.GolfDeckPile.top().faceUp());

		// four cards left on the table (the last one in the last pile) and one in the stock; all
		// the others are on the discard, the 5 of hearts on top
		clearBoard();
		put(table[0], card(CLUB, 5, true));
		put(table[1], card(DIAMOND, Card.ace, true));
		put(table[2], card(SPADE, Card.king, true));
		put(table[6], card(CLUB, 11, true));
		put(Board.GolfDeckPile, card(HEART, Card.king, false));
		// Heart rank 4 is left out here and put last, so the 5 of hearts ends on top.
		for (int s = 0; s < 4; s++)
			for (int r = 0; r < 13; r++)
				if ((s != HEART || r != 4) && !onBoard(s, r))
					put(Board.GolfDiscardPile, card(s, r, true));
		put(Board.GolfDiscardPile, card(HEART, 4, true));

		// the queen is not next to the 5: refused, it stays on the table
		int nSounds = soundsPlayed();
		// Club rank 11 is the queen, and the discard shows the 5.
		move(table[6], Board.GolfDiscardPile);
		assertEquals(1, table[6].size());
		assertEquals(4, Board.GolfDiscardPile.top().rank);
		assertEquals(nSounds, soundsPlayed());
		// the 6 is one above the 5
		tap(table[0]);
		assertTrue(table[0].isEmpty());
		assertEquals(CLUB, Board.GolfDiscardPile.top().suit);
		assertEquals(nSounds + 1, soundsPlayed());
		// the stock turns its card onto the discard
		tap(Board.GolfDeckPile);
		assertTrue(Board.GolfDeckPile.isEmpty());
		assertEquals(HEART, Board.GolfDiscardPile.top().suit);
		assertEquals(Card.king, Board.GolfDiscardPile.top().rank);
		assertTrue(Board.GolfDiscardPile.top().faceUp());
		// ace on king, king on ace, queen on king
		tap(table[1]);
		assertTrue(table[1].isEmpty());
		tap(table[2]);
		assertTrue(table[2].isEmpty());
		d.waitSeconds(2);
		tap(table[6]);
		assertEquals(52, Board.GolfDiscardPile.size());
		assertEquals(52, countDistinctCards());

		d.waitSeconds(1.5f);
		assertScreen(TimeScreen.class);
		int nTime = (int)Board.timerTotal;
		// The 2-second wait above ensures at least 2 seconds have passed.
		assertTrue(nTime >= 2);
		String szTime = String.format("%02d:%02d", nTime / 60, nTime % 60);
		assertEquals(szTime, Screens.text(20));
		assertEquals(szTime, Screens.text(23));
		tap(40);
		d.waitSeconds(1);
		assertScreen(MainMenuScreen.class);
		// Item 1 is the game started by play(1), and control 1118 shows its best time.
		assertEquals(1, MainMenuScreen.currItem);
		assertEquals(szTime, Screens.text(1118));
	}

	@Test
	public void aBoardWithNoMoveLeftIsLost() throws Exception
	{
		mainMenu();
		play(1);
		clearBoard();
		put(Board.GolfTablePile[0], card(SPADE, 11, true));
		put(Board.GolfDiscardPile, card(HEART, 4, true));
		// Rank 8 is the 9, which is not next to the queen either.
		put(Board.GolfDeckPile, card(CLUB, 8, false));
		// the queen does not fit, but the stock still has a card
		tap(Board.GolfTablePile[0]);
		assertFalse(CGEngine.m_bGameOver);
		// the 9 from the stock leaves no move
		tap(Board.GolfDeckPile);
		assertEquals(8, Board.GolfDiscardPile.top().rank);
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
	}

	private static boolean onBoard(int nSuit, int nRank)
	{
		for (CardPile p : Board.allPiles)
			for (int i = 0; i < p.size(); i++)
				if (p.peek(i).suit == nSuit && p.peek(i).rank == nRank)
					return true;
		return false;
	}
}
