/*
 * Plays Klondike, mode 0 on the menu, through the running app. Each test deals with play(0),
 * mostly empties the board with clearBoard, lays out a chosen position with put, and then drives
 * moves, taps and time. It checks the piles, the score in CGLevelStats, the sounds reaching the
 * SoundPool and the screen shown. The deal has 7 tableau piles of 1 to 7 cards, 28 in all, which
 * with the 24 in the stock make 52.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.Screens;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LostScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.ScoreScreen;

import org.junit.Test;

public class KlondikeTest extends BoardTest
{
	/**
	 * Suit values double as foundation indices: the loops put suit s on SolitaireSuitPile[s], and
	 * the king of hearts goes to SolitaireSuitPile[HEART].
	 */
	static final int HEART = Card.heart, SPADE = Card.spade, DIAMOND = Card.diamond, CLUB = Card.club;

	@Test
	public void dealsAll52AndPlaysToAWinWithTheBestScoreOnTheMenu() throws Exception
	{
		mainMenu();
		play(0);
		assertEquals(52, countDistinctCards());
		assertEquals(24, Board.SolitaireDeckPile.size());
		for (int i = 0; i < 7; i++)
		{
			assertEquals(i + 1, Board.SolitaireTablePile[i].size());
			assertTrue(Board.SolitaireTablePile[i].top().faceUp());
		}

		// every card on the foundations but the king of hearts
		clearBoard();
		// Ranks are laid from 0 upward, so each foundation is built in order; 12 hearts leave only
		// the king, which makes the next move the winning one.
		for (int s = 0; s < 4; s++)
			for (int r = 0; r < (s == HEART ? 12 : 13); r++)
				put(Board.SolitaireSuitPile[s], card(s, r, true));
		put(Board.SolitaireTablePile[3], card(HEART, Card.king, true));
		// The wait keeps timerTotal well above 1, so the (int) cast in the bonus formula is not 0
		// and the division cannot throw.
		d.waitSeconds(10);
		// picking the king up, putting it down and the applause
		int nSounds = soundsPlayed();
		move(Board.SolitaireTablePile[3], Board.SolitaireSuitPile[HEART]);
		assertEquals(nSounds + 3, soundsPlayed());
		assertEquals(10, CGLevelStats.m_nScore);
		d.waitSeconds(1.5f);
		assertScreen(ScoreScreen.class);
		// The bonus is 700000 divided by the whole seconds played, plus the 10 points of the last
		// move: at 11.6 s the cast gives 11, 700000 / 11 = 63636, and the text is 63646.
		int nExpected = 10 + 700000 / (int)Board.timerTotal;
		assertEquals("" + nExpected, Screens.text(21));
		tap(40);
		d.waitSeconds(1);
		assertScreen(MainMenuScreen.class);
		assertEquals("" + nExpected, Screens.text(1108));
	}

	@Test
	public void hintMarksThePilesThatCanMove() throws Exception
	{
		mainMenu();
		play(0);
		clearBoard();
		put(Board.SolitaireTablePile[0], card(HEART, Card.ace, true));
		put(Board.SolitaireTablePile[1], card(SPADE, 5, true));
		put(Board.SolitaireTablePile[2], card(CLUB, 3, true));
		put(Board.SolitaireTablePile[3], card(DIAMOND, 2, true));
		tap(101);
		// Only pile 0, whose ace can go up, and pile 3, whose diamond is one rank under the club
		// on pile 2, may be hinted; every other entry of hint must be false.
		for (int i = 0; i < Board.no_card_piles; i++)
			assertEquals("pile " + i, Board.allPiles[i] == Board.SolitaireTablePile[0] || Board.allPiles[i] == Board.SolitaireTablePile[3], Board.hint[i]);
		d.m_GLStandIn.m_DrawsByTexture.clear();
		d.frame();
		// The hint texture is drawn once per marked pile in the next frame, hence 2 draws;
		// clearing the counters first keeps earlier frames out of the count.
		assertEquals(Integer.valueOf(2), d.m_GLStandIn.m_DrawsByTexture.get(((int[])Board.hintTexture.m_TextureID)[0]));
	}

	@Test
	public void autocompleteFinishesASortedBoard() throws Exception
	{
		mainMenu();
		play(0);
		clearBoard();
		for (int s = 0; s < 4; s++)
			for (int r = 0; r < (s == HEART || s == SPADE ? 11 : 13); r++)
				put(Board.SolitaireSuitPile[s], card(s, r, true));
		put(Board.SolitaireTablePile[0], card(SPADE, Card.king, true), card(HEART, 11, true));
		put(Board.SolitaireTablePile[1], card(HEART, Card.king, true));
		put(Board.SolitaireTablePile[2], card(SPADE, 11, true));
		d.waitSeconds(2);
		// Autocomplete stays hidden in this position and shows only after the spade goes onto the
		// heart king.
		assertFalse(Screens.control(102).getVisible());
		move(Board.SolitaireTablePile[2], Board.SolitaireTablePile[1]);
		d.frame();
		assertTrue(Screens.control(102).getVisible());
		tap(102);
		d.waitSeconds(1);
		for (int s = 0; s < 4; s++)
			assertEquals(13, Board.SolitaireSuitPile[s].size());
		d.waitSeconds(1);
		assertScreen(ScoreScreen.class);
	}

	@Test
	public void aBoardWithNoMoveLeftIsLost() throws Exception
	{
		mainMenu();
		play(0);
		clearBoard();
		put(Board.SolitaireTablePile[0], card(HEART, 1, true));
		put(Board.SolitaireTablePile[1], card(SPADE, 2, true));
		move(Board.SolitaireTablePile[0], Board.SolitaireTablePile[1]);
		// The move is accepted, so pile 1 holds 2; with an empty stock no move remains and the
		// lost screen follows.
		assertEquals(2, Board.SolitaireTablePile[1].size());
		d.waitSeconds(1.5f);
		assertScreen(LostScreen.class);
	}

	@Test
	public void scoresMovesTurnsRecyclingAndTime() throws Exception
	{
		mainMenu();
		play(0);
		clearBoard();
		Solitaire_TablePile[] table = Board.SolitaireTablePile;
		put(table[0], card(CLUB, 5, false), card(HEART, Card.ace, true));
		put(table[1], card(SPADE, 7, true));
		put(Board.SolitaireDeckPile, card(CLUB, 9, false), card(DIAMOND, 6, false));
		put(table[2], card(DIAMOND, 2, true));

		// ace to a foundation: +10, and the card under it turns: +5
		move(table[0], Board.SolitaireSuitPile[0]);
		assertEquals(15, CGLevelStats.m_nScore);
		assertTrue(table[0].top().faceUp());
		// waste to table: +5
		int nSounds = soundsPlayed();
		tap(Board.SolitaireDeckPile);
		assertEquals(nSounds + 1, soundsPlayed());
		assertEquals(DIAMOND, Board.SolitaireDiscardPile.top().suit);
		move(Board.SolitaireDiscardPile, table[1]);
		assertEquals(20, CGLevelStats.m_nScore);
		// an illegal move is refused and the card goes back: 2 of diamonds on 6 of diamonds
		nSounds = soundsPlayed();
		move(table[2], table[1]);
		assertEquals(nSounds + 1, soundsPlayed());
		assertEquals(1, table[2].size());
		assertEquals(2, table[1].size());
		assertEquals(20, CGLevelStats.m_nScore);
		// foundation back to the table: -15
		put(table[4], card(SPADE, 1, true));
		move(Board.SolitaireSuitPile[0], table[4]);
		assertEquals(5, CGLevelStats.m_nScore);
		// recycling the stock: -100, clamped at 0
		tap(Board.SolitaireDeckPile);
		assertTrue(Board.SolitaireDeckPile.isEmpty());
		tap(Board.SolitaireDeckPile);
		// The second tap turns the waste back into the stock face down: the one card there, after
		// the diamond went to the table.
		assertEquals(1, Board.SolitaireDeckPile.size());
		assertFalse(Board.SolitaireDeckPile.top().faceUp());
		assertEquals(0, CGLevelStats.m_nScore);
		// time: -2 each 10 s
		CGLevelStats.m_nScore = 50;
		d.waitSeconds(21);
		// Two 10 s steps pass in 21 s, so 50 drops by 4, and the HUD text follows.
		assertEquals(46, CGLevelStats.m_nScore);
		assertEquals(tid("TID_YOURSCORE") + " 46", Screens.text(201));
	}
}
