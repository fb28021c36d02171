package dormerix.project_gameplay;

import dormerix.core.RandSync;

/**
 * The shuffled deck that the table piles deal from; it is never drawn or touched.
 */
class BlackHole_DeckPile extends CardPile {
	BlackHole_DeckPile(int x, int y) {
		super(x, y);
		LoadRandom();
	}

	/**
	 * Builds the 52 cards, 4 suits by ranks 0 to 12, then moves them over by repeatedly taking a
	 * random remaining index, so no card is dealt twice.
	 */
	void LoadRandom() {
		CardPile temp = new CardPile(0, 0);
		for (int i = 0; i < 4; i++)
			for (int j = 0; j <= 12; j++)
				temp.addCard(new Card(i, j));
		while (!temp.isEmpty())
			addCard(temp.pop(RandSync.nextInt(temp.size())));
	}
}
