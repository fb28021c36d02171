/*
 * Golf tableau column whose cards are dealt face up from the deck and drawn 28 pixels apart. Only
 * the top card can move, and only onto the discard pile when canMakeMove allows it.
 */
package dormerix.project_gameplay;

class Golf_TablePile extends CardPile {
	static final int	ydist = 28;

	Golf_TablePile(int x, int y, int c) {
		super(x, y);
		for (int i = 0; i < c; i++) {
			addCard(Board.GolfDeckPile.popTop());
			// Each later card flips 50 ms after the one before, starting at 300.
			top().flip(300 + i*50);
		}
	}

	public boolean includes(int x, int y) {
		return x >= this.x - Card.width / 2 && x <= this.x + Card.width / 2 && y >= this.y - Card.height / 2
				&& y <= this.y + Card.height / 2 + (size() - 1)*ydist;
	}

	public void select(int x, int y) {
		if (isEmpty() || !canMakeMove())
			return;
		Board.GolfDiscardPile.addCard(popTop());
		CGSoundSystem.Play(CGSoundSystemEnums.eCard2, false);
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

	public boolean canMakeMove() {
		if (isEmpty())
			return false;
		CardPile tmpPile = new CardPile(0, 0);
		tmpPile.addCard(top());
		// Marks the top card for hints: with 5 cards, y + 4 * 28 = y + 112.
		hintY = y + (size() - 1) * ydist;
		return Board.GolfDiscardPile.canTake(tmpPile);
	}

}
