package dormerix.project_gameplay;

class FreeCell_CellPile extends CardPile {

	/**
	 FreeCell_CellPile constructor.
	 */
	FreeCell_CellPile(int x, int y) {
		super(x, y);
	}

	/**
	 Returns true if the given card pile can be placed
	 on a cell card pile. A cell card pile can take a
	 card pile only if the card pile consists of a single
	 card and the cell is empty.
	 */
	public boolean canTake(CardPile aCardPile) {
		// A cell holds one card, so only single-card moves into an empty cell are allowed.
		if (aCardPile.size() != 1)
			return false;
		return isEmpty();
	}

	/**
	 This function is called when the user selects (touches)
	 a cell card pile.
	 */
	public void select(int x, int y) {
		if (!isEmpty()) {
			Board.handPile.addCard(popTop());
			Board.handPile.setHomePile(this);
			CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
		}
	}

	/**
	 Returns true if this card pile is not empty and it is
	 possible to place the card in the cell card pile onto a
	 suit card pile or a table card pile.
	 */
	public boolean canMakeMove() {
		if (!isEmpty()) {
			// Wraps the top card in a one-card pile because canTake takes a pile.
			CardPile tmpPile = new CardPile(0, 0);
			tmpPile.addCard(top());
			for (int i = 0; i < Board.freecell_suit_piles; i++)
				if (Board.FreeCellSuitPile[i].canTake(tmpPile))
					return true;
			for (int i = 0; i < Board.freecell_table_piles; i++)
				if (Board.FreeCellTablePile[i].canTake(tmpPile))
					return true;
		}
		return false;
	}

}
