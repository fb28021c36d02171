/*
 * Plays Black Hole, item 4 of the menu, by taps and drags on the board. It checks the deal, then
 * that a fan's top card goes into the hole only when it is one rank above or below the hole's top,
 * with king and ace adjoining. It also checks that emptying the table shows TimeScreen and that a
 * board with no move left shows LostScreen. Tests lay out their cards with clearBoard and put
 * after the deal.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.project_gui.LostScreen;
import dormerix.project_gui.TimeScreen;

import org.junit.Test;

public class BlackHoleTest extends BoardTest
{
	static final int HEART = Card.heart, SPADE = Card.spade, DIAMOND = Card.diamond, CLUB = Card.club;

	/**
	 * Taps the right part of the pile's top card, which the fan draws (size - 1) * xdist to the
	 * right of the pile.
	 */
	private void tapTop(BlackHole_TablePile p)
	{
		// The extra 30 pixels aim inside the top card; with three cards the tap lands at p.x + 2 *
		// xdist + 30.
		d.tap(p.x + (p.size() - 1) * BlackHole_TablePile.xdist + 30, p.y);
	}

	@Test
	public void dealsAll52IntoSeventeenFansOfThreeAndTheHole() throws Exception
	{
		mainMenu();
		play(4);
		// countDistinctCards also fails on a duplicate, so 52 means a full deck with no card lost.
		assertEquals(52, countDistinctCards());
		assertTrue(Board.BlackHoleDeckPile.isEmpty());
		assertEquals(1, Board.BlackHoleDiscardPile.size());
		assertTrue(Board.BlackHoleDiscardPile.top().faceUp());
		for (int i = 0; i < 17; i++)
		{
			assertEquals(3, Board.BlackHoleTablePile[i].size());
			for (int j = 0; j < 3; j++)
				assertTrue(Board.BlackHoleTablePile[i].peek(j).faceUp());
		}
	}

	@Test
	public void aTopCardOneRankAboveOrBelowTheHolesTopGoesIn() throws Exception
	{
		mainMenu();
		play(4);
		BlackHole_TablePile[] table = Board.BlackHoleTablePile;
		BlackHole_DiscardPile hole = Board.BlackHoleDiscardPile;
		clearBoard();
		put(hole, card(DIAMOND, 6, true));
		// Ranks count from zero: rank 7 is the eight and rank 6 the seven, as is the hole's rank
		// 6.
		Card eight = card(HEART, 7, true), seven = card(SPADE, 6, true);
		put(table[0], card(CLUB, 1, true), eight);
		put(table[5], seven);
		// This card stays on the table after both moves.
		put(table[13], card(CLUB, 5, true));
		// 8 on 7, tapped on the fan's top card
		tapTop(table[0]);
		assertSame(eight, hole.top());
		assertEquals(1, table[0].size());
		// 7 on 8
		tap(table[5]);
		assertSame(seven, hole.top());
		assertTrue(table[5].isEmpty());
		assertEquals(3, hole.size());
	}

	@Test
	public void aCardNotNextInRankStaysOnItsPile() throws Exception
	{
		mainMenu();
		play(4);
		BlackHole_TablePile[] table = Board.BlackHoleTablePile;
		BlackHole_DiscardPile hole = Board.BlackHoleDiscardPile;
		clearBoard();
		put(hole, card(DIAMOND, 6, true));
		put(table[0], card(HEART, 8, true));
		put(table[1], card(SPADE, 7, true));
		// The drag is refused because the hole shows a seven and the dragged card is a nine, two
		// ranks away.
		move(table[0], hole);
		assertEquals(1, table[0].size());
		assertEquals(1, hole.size());
	}

	@Test
	public void ranksWrapBetweenKingAndAceAndEmptyingTheTableWins() throws Exception
	{
		mainMenu();
		play(4);
		BlackHole_TablePile[] table = Board.BlackHoleTablePile;
		BlackHole_DiscardPile hole = Board.BlackHoleDiscardPile;
		clearBoard();
		put(hole, card(DIAMOND, Card.king, true));
		Card king = card(SPADE, Card.king, true), ace = card(HEART, Card.ace, true);
		// The ace is the fan's top card and goes first; the king under it can follow only once the
		// ace is on the hole.
		put(table[16], king, ace);
		// ace on king
		tapTop(table[16]);
		assertSame(ace, hole.top());
		d.waitSeconds(2);
		// king on ace
		tapTop(table[16]);
		assertSame(king, hole.top());
		assertTrue(table[16].isEmpty());
		d.waitSeconds(1.5f);
		assertScreen(TimeScreen.class);
	}

	@Test
	public void aBoardWithNoMoveLeftIsLost() throws Exception
	{
		mainMenu();
		play(4);
		BlackHole_TablePile[] table = Board.BlackHoleTablePile;
		clearBoard();
		put(Board.BlackHoleDiscardPile, card(DIAMOND, 4, true));
		put(table[0], card(CLUB, 10, true), card(HEART, 5, true));
		// the 6 goes on the 5 and leaves the jack, which can't follow it
		tapTop(table[0]);
		assertEquals(2, Board.BlackHoleDiscardPile.size());
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
	}
}
