package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.project_gui.LostScreen;
import dormerix.project_gui.TimeScreen;

import org.junit.Test;

/**
 * The 28 piles form rows of 1 to 7, and row r (from 0) starts at r * (r + 1) / 2. So piles 15 to
 * 20 are the sixth row and 21 to 27 the bottom row. Each pile is covered by the two below it, so
 * 15 is covered by 21 and 22. Since values are rank + 1, a pair making 13 has ranks summing to 11.
 */
public class PyramidTest extends BoardTest
{
	static final int HEART = Card.heart, SPADE = Card.spade, DIAMOND = Card.diamond, CLUB = Card.club;

	@Test
	public void dealsAll52IntoThePyramidAndTheStock() throws Exception
	{
		mainMenu();
		play(3);
		assertEquals(52, countDistinctCards());
		assertEquals(24, Board.PyramidDeckPile.size());
		// That is 28 piles of one card each, and 52 - 28 = 24 left face down in the stock.
		for (int i = 0; i < 24; i++)
			assertFalse(Board.PyramidDeckPile.peek(i).faceUp());
		for (int i = 0; i < 28; i++)
		{
			assertEquals(1, Board.PyramidTablePile[i].size());
			assertTrue(Board.PyramidTablePile[i].top().faceUp());
		}
	}

	@Test
	public void pairsMaking13UncoverTheCardAboveOnlyWhenBothAreGoneAndTheLastKingWins() throws Exception
	{
		mainMenu();
		play(3);
		Pyramid_TablePile[] table = Board.PyramidTablePile;
		// a king on the second row from the bottom, covered by two queens; two aces beside them
		clearBoard();
		put(table[15], card(CLUB, Card.king, true));
		put(table[21], card(HEART, 11, true));
		put(table[22], card(SPADE, 11, true));
		put(table[26], card(HEART, Card.ace, true));
		put(table[27], card(SPADE, Card.ace, true));
		// queen and ace: 12 + 1
		move(table[21], table[27]);
		assertTrue(table[21].isEmpty());
		assertTrue(table[27].isEmpty());
		// one queen still covers the king: it can't be touched
		tap(table[15]);
		assertEquals(1, table[15].size());
		move(table[22], table[26]);
		assertTrue(table[22].isEmpty());
		assertTrue(table[26].isEmpty());
		// uncovered, the king leaves alone, and the pyramid is cleared
		d.waitSeconds(2);
		tap(table[15]);
		assertTrue(table[15].isEmpty());
		d.waitSeconds(1.5f);
		assertScreen(TimeScreen.class);
		// The waits put at least 2 s on the clock, shown as 00:ss from the whole seconds.
		assertTrue(Board.timerTotal >= 2);
		assertEquals(String.format("00:%02d", (int)Board.timerTotal), Screens.text(20));
	}

	@Test
	public void aPairNotMaking13IsRefusedAndTheCardGoesBack() throws Exception
	{
		mainMenu();
		play(3);
		Pyramid_TablePile[] table = Board.PyramidTablePile;
		clearBoard();
		Card five = card(HEART, 4, true), seven = card(SPADE, 6, true);
		put(table[21], five);
		put(table[22], seven);
		// 5 + 7 make 12, so both cards, the same objects, stay where they were.
		move(table[21], table[22]);
		assertEquals(1, table[21].size());
		assertSame(five, table[21].top());
		assertEquals(1, table[22].size());
		assertSame(seven, table[22].top());
	}

	@Test
	public void theStockDealsOneCardOnEachDiscardPileOverTheLastAndADiscardPairsOnlyWithTheTable() throws Exception
	{
		mainMenu();
		play(3);
		Pyramid_TablePile[] table = Board.PyramidTablePile;
		Pyramid_DiscardPile[] discard = Board.PyramidDiscardPile;
		Pyramid_DeckPile deck = Board.PyramidDeckPile;
		clearBoard();
		Card three = card(CLUB, 2, false), ten = card(DIAMOND, 9, false), eight = card(SPADE, 7, false), king = card(HEART, Card.king, false);
		// Put in this order, the king lies on top and is dealt first.
		put(deck, three, ten, eight, king);
		put(table[21], card(HEART, 4, true));
		put(table[22], card(CLUB, 6, true));
		// top card first, turned face up
		tap(deck);
		// One tap deals three cards, one onto each discard pile.
		assertSame(king, discard[0].top());
		assertSame(eight, discard[1].top());
		assertSame(ten, discard[2].top());
		for (int i = 0; i < 3; i++)
			assertTrue(discard[i].top().faceUp());
		assertEquals(1, deck.size());
		// a king on a discard pile can't be picked up
		move(discard[0], table[21]);
		assertSame(king, discard[0].top());
		// the last card goes on the first discard pile and the king under it leaves the game
		tap(deck);
		assertTrue(deck.isEmpty());
		assertEquals(1, discard[0].size());
		assertSame(three, discard[0].top());
		assertEquals(1, discard[1].size());
		assertEquals(1, discard[2].size());
		// 10 + 3 make 13, but not from one discard pile to another
		move(discard[2], discard[0]);
		assertSame(ten, discard[2].top());
		assertSame(three, discard[0].top());
		// 8 + 5 from a discard pile onto the table
		move(discard[1], table[21]);
		assertTrue(discard[1].isEmpty());
		assertTrue(table[21].isEmpty());
	}

	@Test
	public void theCellHoldsOneCardUntilItsPartnerComes() throws Exception
	{
		mainMenu();
		play(3);
		Pyramid_TablePile[] table = Board.PyramidTablePile;
		Pyramid_CellPile cell = Board.PyramidCellPile;
		clearBoard();
		put(table[21], card(HEART, 3, true));
		put(table[22], card(SPADE, 5, true));
		put(table[23], card(CLUB, 8, true));
		// An empty cell takes any free card.
		move(table[21], cell);
		assertTrue(table[21].isEmpty());
		assertEquals(1, cell.size());
		// 4 + 6: the 6 goes back
		move(table[22], cell);
		assertEquals(1, table[22].size());
		assertEquals(1, cell.size());
		// 4 + 9
		move(table[23], cell);
		assertTrue(table[23].isEmpty());
		assertTrue(cell.isEmpty());
	}

	@Test
	public void aBoardWithNoMoveLeftIsLost() throws Exception
	{
		mainMenu();
		play(3);
		Pyramid_TablePile[] table = Board.PyramidTablePile;
		// an empty stock; once the 2 fills the cell the 5 has no partner
		clearBoard();
		// 2 + 5 make 7. With the 2 in the cell and the stock empty, no pair is left.
		put(table[21], card(HEART, 1, true));
		put(table[22], card(SPADE, 4, true));
		move(table[21], Board.PyramidCellPile);
		assertEquals(1, Board.PyramidCellPile.size());
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
	}
}
