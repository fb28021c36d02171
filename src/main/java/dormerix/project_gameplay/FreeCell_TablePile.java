package dormerix.project_gameplay;

class FreeCell_TablePile extends CardPile {
	/**
	 * Vertical offset between overlapped cards in a column.
	 */
	static final int	ydist = 22;

	/**
	 FreeCell_TablePile constructor. Creates a new FreeCell table card pile
	 with card pile containing 'c' cards removed from the deck. In this implementation,
	 a table card pile is created by a call to its constructor rather than 
	 programmatically laying out the deck.
	 */
	FreeCell_TablePile(int x, int y, int c) {
		super(x, y);
		for (int i = 0; i < c; i++) {
			// The deck must already be built and shuffled before columns are created, since each
			// column pops from it.
			addCard(Board.FreeCellDeckPile.popTop());
			// Flip times are staggered by 50 so cards turn over one after another.
			top().flip(300 + i*50);
		}
	}

	/**
	 Returns true if the card pile includes the point (x, y). This
	 function is used when determining whether the user selected
	 (touched) this particular card pile. This function needs to be
	 redefined since we're overlapping card piles.
	 */
	public boolean includes(int x, int y) {
		return x >= this.x - Card.width / 2 && x <= this.x + Card.width / 2 && y >= this.y - Card.height / 2
				&& y <= this.y + Card.height / 2 + (size() - 1)*ydist;
	}

	/**
	 This function is called when the user touches a FreeCell table card pile.
	 A valid sub-pile under the touch point is moved to the hand card pile.
	 */
	public void select(int x, int y) {
		if (isEmpty())
			return;
		// Counts one plus each empty cell as the longest run that can be picked up.
		int free = 1;
		for (int i = 0; i < Board.freecell_cell_piles; i++)
			if (Board.FreeCellCellPile[i].isEmpty())
				free++;

		// Find the sub-pile that the user selected from this
		// card pile. If no sub-card pile is found, stop and return.

		int index = 0;
		int tmpy = this.y - Card.height / 2;
		// Finds the first card whose visible strip lies under the touch; a touch below the strips
		// picks the last card.
		for (; index < size() - 1; index++) {
			tmpy += ydist;
			if (tmpy > y)
				break;
		}

		if (size() - index > free)
			return;

		// Find out if the sub-card pile is a valid sub-card pile,
		// otherwise return.

		for (int i = index; i < size() - 1; i++) {
			// The picked run must alternate color and descend by one rank from top to bottom.
			if (peek(i).color() == peek(i + 1).color() || peek(i).rank() != peek(i + 1).rank() + 1)
				return;
		}

		// Move the sub-card pile to the hand card pile.

		for (int i = size(); i > index; i--)
			Board.handPile.addCard(pop(index));
		Board.handPile.setHomePile(this);
		CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
	}

	@Override
	public void Render() {
		if (cardList.isEmpty()) {
			Board.RenderEmpty(x, y);
		}
		else {
			int localy = y;
			for (int i = 0; i < size(); i++) {
				Card c = peek(i);
				c.Render(x, localy, angle[i]);
				localy += ydist;
			}
		}
	}

	/**
	 Returns true if the given card pile can be placed onto
	 the FreeCell_TablePile. An empty pile takes any card pile;
	 otherwise the bottom card must be of the opposite color
	 and one rank lower than the top card.
	 */
	public boolean canTake(CardPile aCardPile) {
		if (isEmpty())
			return true;
		Card c = top();
		// The moved run's bottom card must be the opposite color and one rank below this column's
		// top card.
		return aCardPile.bottom().color() != c.color() && aCardPile.bottom().rank() == c.rank() - 1;
	}

	public boolean checkSorted() {
		if (isEmpty() || size() <= 1)
			return true;
		for (int i = 0; i < size() - 1; i++)
			if (peek(i + 1).color() == peek(i).color() || peek(i + 1).rank() != peek(i).rank() - 1)
				return false;
		return true;
	}

	public boolean makeMove() {
		if (isEmpty())
			return false;
		CardPile tmpPile = new CardPile(0, 0);
		tmpPile.addCard(top());
		for (int i = 0; i < Board.freecell_suit_piles; i++) {
			if (Board.FreeCellSuitPile[i].canTake(tmpPile)) {
				// popTop runs first, so size() is already the index the card was drawn at.
				Board.FreeCellSuitPile[i].addCard(popTop(), x, y + size() * FreeCell_TablePile.ydist);
				CGSoundSystem.Play(CGSoundSystemEnums.eCard2, false);
				return true;
			}
		}
		return false;
	}

	/**
	 Returns true if this card pile is not empty and there
	 is a card pile which this card pile can be moved to.
	 Also, sets the hint position of this card pile.
	 */
	public boolean canMakeMove() {
		if (isEmpty())
			return false;

		// Hint point is the exposed card at the foot of the column.
		hintY = y + (size() - 1) * ydist;

		CardPile tmpPile = new CardPile(0, 0);

		int free = 1;
		for (int i = 0; i < Board.freecell_cell_piles; i++)
			if (Board.FreeCellCellPile[i].isEmpty())
				free++;

		// With at least one empty cell and a column short enough, the whole column fits in the
		// cells, so a move always exists.
		if (free > 1 && free > size())
			return true;
		if (free > size())
			free = size();

		// Tries runs of 1 up to free cards while they alternate colour and descend by one rank;
		// tmpPile holds only the run's bottom card, which is what canTake checks. Only the top
		// card alone can go to a foundation.
		for (int j = 1; j <= free; j++) {
			if (j > 1 && (peek(size() - j).color() == peek(size() - j + 1).color() || peek(size() - j).rank() != peek(size() - j + 1).rank() + 1))
				break;
			tmpPile.addCard(peek(size() - j));
			for (int i = 0; j == 1 && i < Board.freecell_suit_piles; i++)
				if (Board.FreeCellSuitPile[i].canTake(tmpPile))
					return true;
			for (int i = 0; i < Board.freecell_table_piles; i++)
				if (Board.FreeCellTablePile[i].canTake(tmpPile))
					return true;
			tmpPile.popTop();
		}
		return false;
	}

}
