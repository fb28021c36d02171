/*
 * Builds and shuffles a 52-card Golf deck; touching it sends its top card to the discard pile.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

class Golf_DeckPile extends CardPile {
	Golf_DeckPile(int x, int y) {
		super(x, y);
		LoadRandom();
	}

	void LoadRandom() {
		CardPile temp = new CardPile(0, 0);
		int i, j;
		for (i = 0; i < 4; i++)
			for (j = 0; j <= 12; j++)
				temp.addCard(new Card(i, j));
		// Pulling each card from a random position of the ordered temporary pile shuffles all 52
		// once.
		while (!temp.isEmpty())
			addCard(temp.pop(RandSync.nextInt(temp.size())));
	}



	public void select(int x, int y) {
		if (!isEmpty()) {
			Board.GolfDiscardPile.addCard(popTop());
			CGSoundSystem.Play(CGSoundSystemEnums.eCard2, false);
		}
	}

	public boolean canMakeMove() {
		return !isEmpty();
	}

	public void Render() {
		if (cardList.isEmpty()) {
			Board.RenderEmpty(x, y);
		}
		else {
			// Draws the top card once per card, stepping 6 pixels left each time: 3 cards land at
			// x-12, x-6, then x.
			for (int i = size() - 1; i >= 0; i--)
				top().Render(x - i * 6, y);
		}
	}

}
