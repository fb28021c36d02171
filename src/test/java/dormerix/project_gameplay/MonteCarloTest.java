package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.project_gui.LostScreen;
import dormerix.project_gui.TimeScreen;

import org.junit.Test;

/**
 * The table is 20 places in rows of five, numbered place = row * 5 + column. So 9 ends the second
 * row and 10 starts the third.
 */
public class MonteCarloTest extends BoardTest
{
	static final int HEART = Card.heart, SPADE = Card.spade, DIAMOND = Card.diamond, CLUB = Card.club;

	@Test
	public void dealsTwentyOfTheDecks36CardsTwoToTenInFourSuits() throws Exception
	{
		mainMenu();
		play(5);
		// 36 distinct cards, all of rank 2 to 10: each of the deck's cards once
		assertEquals(36, countDistinctCards());
		// Ranks 1 to 9 are the face values 2 to 10. Nine ranks in four suits make the 36 cards.
		for (CardPile p : Board.allPiles)
			for (int i = 0; i < p.size(); i++)
				assertTrue(p.peek(i).rank >= 1 && p.peek(i).rank <= 9);
		// 36 - 20 dealt leaves 16 in the deck, all face down.
		assertEquals(16, Board.MonteCarloDeckPile.size());
		for (int i = 0; i < 16; i++)
			assertFalse(Board.MonteCarloDeckPile.peek(i).faceUp());
		for (int i = 0; i < 20; i++)
		{
			assertEquals(1, Board.MonteCarloTablePile[i].size());
			assertTrue(Board.MonteCarloTablePile[i].top().faceUp());
		}
	}

	@Test
	public void aTouchingPairLeavesAndTheDeckClosesUpTheGridAndRefillsIt() throws Exception
	{
		mainMenu();
		play(5);
		MonteCarlo_TablePile[] table = Board.MonteCarloTablePile;
		MonteCarlo_DeckPile deck = Board.MonteCarloDeckPile;
		clearBoard();
		// The first row reads 2, 5, 3, 6, 7. Place 5 opens the second row with the 5 of diamonds,
		// diagonal to the 5 of spades.
		Card[] row = { card(HEART, 1, true), card(SPADE, 4, true), card(DIAMOND, 2, true), card(CLUB, 5, true), card(HEART, 6, true), card(DIAMOND, 4, true) };
		for (int i = 0; i < row.length; i++)
			put(table[i], row[i]);
		// The 8 is put last, so it is dealt first.
		Card two = card(SPADE, 1, false), eight = card(SPADE, 7, false);
		put(deck, two, eight);
		// the 5 of spades in the first row and the 5 of diamonds below it to the left
		tap(table[1]);
		assertTrue(table[1].isEmpty());
		assertTrue(table[5].isEmpty());
		// the cards left close up in order, and the deck deals into the places freed at the end
		tap(deck);
		// The four cards left close up into places 0 to 3. The deck then fills places 4 and 5 from
		// its top down.
		Card[] expected = { row[0], row[2], row[3], row[4], eight, two };
		for (int i = 0; i < 20; i++)
			if (i < expected.length)
				assertSame("pile " + i, expected[i], table[i].top());
			else
				assertTrue("pile " + i, table[i].isEmpty());
		assertTrue(deck.isEmpty());
		assertTrue(eight.faceUp());
		assertTrue(two.faceUp());
	}

	@Test
	public void aPairAcrossTheEndOfARowDoesNotTouchAndStays() throws Exception
	{
		mainMenu();
		play(5);
		MonteCarlo_TablePile[] table = Board.MonteCarloTablePile;
		// the last place of the second row and the first of the third
		clearBoard();
		put(table[9], card(HEART, 3, true));
		put(table[10], card(SPADE, 3, true));
		tap(table[9]);
		// Places 9 and 10 are next to each other in the list but sit at opposite ends of two rows,
		// so they don't touch.
		tap(table[10]);
		assertEquals(1, table[9].size());
		assertEquals(1, table[10].size());
	}

	@Test
	public void theLastPairWins() throws Exception
	{
		mainMenu();
		play(5);
		MonteCarlo_TablePile[] table = Board.MonteCarloTablePile;
		// the bottom right corner and the place above it to the left
		clearBoard();
		// Place 13 is row 2, column 3, and place 19 is row 3, column 4, so they touch diagonally.
		put(table[13], card(HEART, 9, true));
		put(table[19], card(CLUB, 9, true));
		d.waitSeconds(2);
		tap(table[19]);
		assertTrue(table[13].isEmpty());
		assertTrue(table[19].isEmpty());
		d.waitSeconds(1.5f);
		assertScreen(TimeScreen.class);
	}

	@Test
	public void aBoardWithNoMoveLeftIsLost() throws Exception
	{
		mainMenu();
		play(5);
		MonteCarlo_TablePile[] table = Board.MonteCarloTablePile;
		// an empty deck; after the pair of 4s the 2 and the 3 are left
		clearBoard();
		put(table[0], card(HEART, 1, true));
		put(table[1], card(SPADE, 2, true));
		put(table[2], card(DIAMOND, 3, true));
		put(table[3], card(CLUB, 3, true));
		tap(table[3]);
		assertTrue(table[2].isEmpty());
		assertTrue(table[3].isEmpty());
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
	}
}
