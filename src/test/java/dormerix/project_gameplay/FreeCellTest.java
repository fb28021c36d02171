package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.project_gui.LostScreen;
import dormerix.project_gui.TimeScreen;

import org.junit.Test;

public class FreeCellTest extends BoardTest
{
	static final int HEART = Card.heart, SPADE = Card.spade, DIAMOND = Card.diamond, CLUB = Card.club;

	/**
	 * Press on the visible strip of card nCard of a column (the run from there to the top is
	 * picked up), drag, release on the pile's place.
	 */
	private void move(FreeCell_TablePile from, int nCard, CardPile to)
	{
		// Start from the column's top edge (y - height / 2), step ydist per card and add half a
		// strip. For nCard 2 this presses top edge + 2.5 * ydist.
		move(from.x, from.y - Card.height / 2 + FreeCell_TablePile.ydist * nCard + FreeCell_TablePile.ydist / 2, to);
	}

	@Test
	public void dealsAll52AndPlaysToAWinWithinTheMoveRules() throws Exception
	{
		mainMenu();
		play(2);
		FreeCell_TablePile[] table = Board.FreeCellTablePile;
		FreeCell_CellPile[] cell = Board.FreeCellCellPile;
		FreeCell_SuitPile[] suit = Board.FreeCellSuitPile;
		assertEquals(52, countDistinctCards());
		for (int i = 0; i < 8; i++)
		{
			// 4 columns of 7 and 4 of 6 make 52.
			assertEquals(i < 4 ? 7 : 6, table[i].size());
			for (int j = 0; j < table[i].size(); j++)
				assertTrue(table[i].peek(j).faceUp());
		}
		for (int i = 0; i < 4; i++)
		{
			assertTrue(cell[i].isEmpty());
			assertTrue(suit[i].isEmpty());
		}

		// seven cards left: hearts up to the 10, spades up to the jack, diamonds and clubs up to
		// the queen are on the foundations
		clearBoard();
		for (int r = 0; r < 13; r++)
		{
			if (r < 10)
				put(suit[0], card(HEART, r, true));
			if (r < 11)
				put(suit[1], card(SPADE, r, true));
			if (r < 12)
			{
				put(suit[2], card(DIAMOND, r, true));
				put(suit[3], card(CLUB, r, true));
			}
		}
		// Ranks count from 0. Column 0 holds the king of hearts, the queen of spades and the jack
		// of hearts; column 7 holds the kings of clubs and diamonds.
		put(table[0], card(HEART, Card.king, true), card(SPADE, 11, true), card(HEART, 10, true));
		put(table[7], card(CLUB, Card.king, true), card(DIAMOND, Card.king, true));
		put(cell[0], card(HEART, 11, true));
		put(cell[1], card(SPADE, Card.king, true));

		// two kings are no run: nothing is picked up
		int nSounds = soundsPlayed();
		move(table[7], 0, table[2]);
		assertEquals(2, table[7].size());
		assertTrue(table[2].isEmpty());
		assertEquals(nSounds, soundsPlayed());
		// a cell takes one card only: the run goes back
		move(table[0], 1, cell[2]);
		assertEquals(3, table[0].size());
		assertEquals(10, table[0].top().rank);
		assertTrue(cell[2].isEmpty());
		// The refused drop still plays one sound, unlike the refused pickup above.
		assertEquals(nSounds + 1, soundsPlayed());
		// a card onto a free cell
		move(table[7], 1, cell[2]);
		assertEquals(DIAMOND, cell[2].top().suit);
		assertEquals(1, table[7].size());
		assertEquals(nSounds + 3, soundsPlayed());
		// with one free cell at most 2 cards move at once, even onto an empty column
		move(table[0], 0, table[2]);
		assertEquals(3, table[0].size());
		assertTrue(table[2].isEmpty());
		// the queen of hearts is the next heart, not the next spade
		move(cell[0], suit[1]);
		assertEquals(1, cell[0].size());
		assertEquals(11, suit[1].size());
		// red queen on black king
		move(cell[0], table[7]);
		assertTrue(cell[0].isEmpty());
		assertEquals(2, table[7].size());
		// red jack on red queen: refused, it goes back
		move(table[0], 2, table[7]);
		assertEquals(3, table[0].size());
		assertEquals(2, table[7].size());
		// two free cells: 3 cards move at once
		move(table[0], 0, table[2]);
		assertTrue(table[0].isEmpty());
		assertEquals(3, table[2].size());
		assertEquals(Card.king, table[2].bottom().rank);

		// everything to the foundations, the kings last
		move(table[2], 2, suit[0]);
		move(table[7], 1, suit[0]);
		move(table[2], 1, suit[1]);
		move(cell[1], suit[1]);
		move(table[2], 0, suit[0]);
		move(cell[2], suit[2]);
		// the king of clubs is still on the last column: not won yet
		assertFalse(CGEngine.m_bGameOver);
		move(table[7], 0, suit[3]);
		for (int i = 0; i < 4; i++)
			assertEquals(13, suit[i].size());
		assertEquals(52, countDistinctCards());
		d.waitSeconds(1.5f);
		assertScreen(TimeScreen.class);
		// The time shows as mm:ss; for example, 75 seconds give "01:15".
		int nTime = (int)Board.timerTotal;
		assertEquals(String.format("%02d:%02d", nTime / 60, nTime % 60), Screens.text(20));
	}

	@Test
	public void autocompleteFinishesASortedBoard() throws Exception
	{
		mainMenu();
		play(2);
		clearBoard();
		FreeCell_SuitPile[] suit = Board.FreeCellSuitPile;
		// spades and diamonds done, the ace of hearts on a foundation, the ace of clubs in a cell;
		// the other hearts and clubs in two sorted columns
		for (int r = 0; r < 13; r++)
		{
			put(suit[1], card(SPADE, r, true));
			put(suit[2], card(DIAMOND, r, true));
		}
		put(suit[0], card(HEART, Card.ace, true));
		put(Board.FreeCellCellPile[3], card(CLUB, Card.ace, true));
		// Ranks 12 down to 1, alternating clubs and hearts, so each column runs king to 2 in
		// alternating colours.
		for (int r = Card.king; r > Card.ace; r--)
		{
			put(Board.FreeCellTablePile[0], card(r % 2 == 0 ? CLUB : HEART, r, true));
			put(Board.FreeCellTablePile[1], card(r % 2 == 0 ? HEART : CLUB, r, true));
		}
		// the columns stay sorted, but a cell is taken
		move(Board.FreeCellTablePile[0], 11, suit[0]);
		assertEquals(2, suit[0].size());
		// Lets a frame pass so the visibility of control 102 is updated before the check.
		d.frame();
		assertFalse(Screens.control(102).getVisible());
		// an ace onto an empty foundation empties the cells
		move(Board.FreeCellCellPile[3], suit[3]);
		assertEquals(1, suit[3].size());
		d.frame();
		assertTrue(Screens.control(102).getVisible());
		tap(102);
		// Gives the autocomplete time to move the remaining cards.
		d.waitSeconds(4);
		for (int i = 0; i < 4; i++)
			assertEquals(13, suit[i].size());
		d.waitSeconds(1);
		assertScreen(TimeScreen.class);
	}

	@Test
	public void aBoardWithNoMoveLeftIsLost() throws Exception
	{
		mainMenu();
		play(2);
		clearBoard();
		FreeCell_TablePile[] table = Board.FreeCellTablePile;
		// only red cards and no ace: nothing fits anywhere once the last cell is taken
		put(Board.FreeCellCellPile[0], card(HEART, 1, true));
		put(Board.FreeCellCellPile[1], card(HEART, 2, true));
		put(Board.FreeCellCellPile[2], card(HEART, 3, true));
		// Ranks count from 0; the cells hold the 2, 3 and 4 of hearts.
		put(table[0], card(DIAMOND, 4, true), card(HEART, 4, true));
		for (int i = 1; i <= 5; i++)
			put(table[i], card(HEART, 4 + i, true));
		put(table[6], card(DIAMOND, 1, true));
		put(table[7], card(DIAMOND, 2, true));
		move(table[0], 1, Board.FreeCellCellPile[3]);
		assertEquals(1, table[0].size());
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
	}

	@Test
	public void anAceUnderAnotherCardIsNoMove() throws Exception
	{
		mainMenu();
		play(2);
		clearBoard();
		FreeCell_TablePile[] table = Board.FreeCellTablePile;
		// red cards only, two in each column; the ace of diamonds lies under the 3
		put(table[0], card(DIAMOND, Card.ace, true), card(DIAMOND, 2, true));
		for (int i = 1; i < 7; i++)
			put(table[i], card(HEART, 2 * i - 1, true), card(HEART, 2 * i, true));
		// Card 2 here is the 6 of diamonds; the move leaves no card that can reach a foundation.
		put(table[7], card(DIAMOND, 3, true), card(DIAMOND, 4, true), card(DIAMOND, 5, true));
		put(Board.FreeCellCellPile[0], card(DIAMOND, 6, true));
		put(Board.FreeCellCellPile[1], card(DIAMOND, 7, true));
		move(table[7], 2, Board.FreeCellCellPile[2]);
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
	}
}
