package dormerix.project_gameplay;

class FreeCell_SuitPile extends CardPile {

	/**
	 FreeCell_SuitPile constructor.
	 */
	FreeCell_SuitPile(int x, int y) {
		super(x, y);
	}

	/**
	 Returns true if the given card pile can be placed onto
	 the FreeCell_SuitPile. The card pile must consist of a
	 single card: an ace on an empty pile, otherwise the next
	 rank of the same suit as the top card.
	 */
	public boolean canTake(CardPile aCardPile) {
		// Cards go to a foundation one at a time, ace first, then the next rank of the same suit.
		if (aCardPile.size() != 1)
			return false;
		else if (isEmpty())
			return aCardPile.bottom().isAce();
		else {
			Card c = top();
			return aCardPile.bottom().suit() == c.suit() && aCardPile.bottom().rank() == c.rank() + 1;
		}
	}

	public void Render() {
		if (cardList.isEmpty()) {
			Board.RenderSuit(x, y);
		}
		else {
			if (size() > 1)
				peek(size() - 2).Render(x, y);
			else
				Board.RenderEmpty(x, y);

			top().Render(x*(1-animTime/Card.defaultAnimTime) + prevX*animTime/Card.defaultAnimTime,
					y*(1-animTime/Card.defaultAnimTime) + prevY*animTime/Card.defaultAnimTime, 0);
		}
	}


}
