/*
 * Golf discard pile: it starts with one face-up deck card and takes any single card one rank from
 * its top, with king and ace counting as neighbours.
 */
package dormerix.project_gameplay;

class Golf_DiscardPile extends CardPile {

	Golf_DiscardPile(int x, int y) {
		super(x, y);
		// super.addCard skips the animated override, so the deck pile must exist first.
		super.addCard(Board.GolfDeckPile.popTop());
		top().flip(300);
	}

	public void addCard(Card c) {
		if (!c.faceUp())
			c.flip(300);
		super.addCard(c, Board.handPile.x, Board.handPile.y);
	}

	public boolean canTake(CardPile aCardPile) {
		if (aCardPile.size() != 1)
			return false;
		else if (top().isKing())
			return aCardPile.top().rank == top().rank - 1 || aCardPile.top().isAce();
		else if (top().isAce())
			return aCardPile.top().rank == top().rank + 1 || aCardPile.top().isKing();
		else
			return aCardPile.top().rank == top().rank - 1 || aCardPile.top().rank == top().rank + 1;
	}

}
