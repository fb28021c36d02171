package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;

import dormerix.project_gui.AppTest;

import java.util.HashSet;

/**
 * Plays a game on the board by touch. At 800x480 the board's units are screen pixels.
 */
public abstract class BoardTest extends AppTest
{
	/**
	 * Sets faceup directly, so a test can lay out face-down stock cards too.
	 */
	protected static Card card(int nSuit, int nRank, boolean bFaceUp)
	{
		Card c = new Card(nSuit, nRank);
		c.faceup = bFaceUp;
		return c;
	}

	/**
	 * Empties every pile, so a test can lay out the cards it needs.
	 */
	protected static void clearBoard()
	{
		// Works on cardList directly, so no move rules, sounds or end-of-game checks run.
		for (CardPile p : Board.allPiles)
			p.cardList.clear();
	}

	protected static void put(CardPile p, Card... arrCards)
	{
		for (Card c : arrCards)
			p.cardList.add(c);
	}

	/**
	 * Press on (x1, y1), drag, release on the pile's place.
	 */
	protected void move(int x1, int y1, CardPile to)
	{
		d.drag(x1, y1, to.x, to.y);
	}

	protected void move(CardPile from, CardPile to)
	{
		move(from.x, from.y, to);
	}

	protected void tap(CardPile p)
	{
		d.tap(p.x, p.y);
	}

	/**
	 * Counts the cards on the board and checks that no card is there twice.
	 */
	protected static int countDistinctCards()
	{
		// The key suit * 13 + rank is unique for suits 0-3 and ranks 0-12; for example, suit 2,
		// rank 5 gives 31.
		HashSet<Integer> set = new HashSet<Integer>();
		int n = 0;
		for (CardPile p : Board.allPiles)
			for (int i = 0; i < p.size(); i++, n++)
				set.add(p.peek(i).suit * 13 + p.peek(i).rank);
		// Any card on the board twice makes the set smaller than the count.
		assertEquals(n, set.size());
		return n;
	}
}
