package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

/**
 * A playing card; rank runs 0 (ace) to 12 (king), suit 0 to 3, and both index the texture table.
 */
class Card {
	static final int				width = 72, height = 102;
	/**
	 * Length of each half of the flip animation, in the same milliseconds that UpdateAnims
	 * subtracts.
	 */
	static final float				defaultAnimTime = 150;
	static final int				heart = 0, spade = 1, diamond = 2, club = 3;
	static final int				red = 0, black = 1;
	static final int				ace = 0, king = 12;

	static final String				names[] = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

	static CGTexture				cardTextures[][] = null;
	static CGTexture				cardBackTexture = null;
	static CGTexture				cardShadowTexture = null;

	int								rank, suit;
	boolean							faceup;
	float							flipTime;

	/**
	 * Loads 52 face textures in suit order heart, spade, diamond, club to match the suit
	 * constants, and the back chosen in the career.
	 */
	public static void Initialize() {
		cardTextures = new CGTexture[4][];
		cardTextures[heart] = new CGTexture[13];
		String str = "/gameplay/cards/heart_";
		for (int i = 0; i < 13; i++)
			cardTextures[heart][i] = TextureManager.CreateTexture(str + names[i] + ".png");
		str = "/gameplay/cards/spades_";
		cardTextures[spade] = new CGTexture[13];
		for (int i = 0; i < 13; i++)
			cardTextures[spade][i] = TextureManager.CreateTexture(str + names[i] + ".png");

		str = "/gameplay/cards/diamond_";
		cardTextures[diamond] = new CGTexture[13];
		for (int i = 0; i < 13; i++)
			cardTextures[diamond][i] = TextureManager.CreateTexture(str + names[i] + ".png");

		str = "/gameplay/cards/club_";
		cardTextures[club] = new CGTexture[13];
		for (int i = 0; i < 13; i++)
			cardTextures[club][i] = TextureManager.CreateTexture(str + names[i] + ".png");

		// The back texture is picked once here, so a card back change takes effect only after
		// Initialize runs again.
		cardBackTexture = TextureManager.CreateTexture("/gameplay/back_" + CGUserCareer.m_nCurrentCardBack + ".png");
		cardShadowTexture = TextureManager.CreateTexture("/gameplay/shadow.png");
	}

	/**
	 Creates a card with the specified suit and rank.
	 */
	Card(int suit, int rank) {
		this.suit = suit;
		this.rank = rank;
		faceup = false;
	}

	/**
	 Returns the card's rank.
	 */
	public int rank() {
		return rank;
	}

	/**
	 Returns the card's suit.
	 */
	public int suit() {
		return suit;
	}

	/**
	 Returns true if face up (visible).
	 */
	public boolean faceUp() {
		return faceup;
	}

	/**
	 Flips the card over (from face up to face down, or vice versa).
	 */
	public void flip(float anim) {
		// flipTime counts down to zero; Render uses it to squeeze the back and then the face.
		faceup = !faceup;
		flipTime = anim;
	}

	/**
	 Returns true if the card is an ace. Aces can be considered to be
	 both high and low, depending on the game.
	 */
	public boolean isAce() {
		return rank == ace;
	}

	/**
	 Returns true if the card is a king.
	 */
	public boolean isKing() {
		return rank == king;
	}

	/**
	 Returns red if the card is a diamond or heart, black if the card
	 is a spade or club.
	 */
	public int color() {
		return (suit() == spade || suit() == club) ? black : red;
	}

	public void UpdateAnims(int nDeltaTimeInMs) {
		if (flipTime > 0) {
			flipTime -= nDeltaTimeInMs;
			if (flipTime < 0)
				flipTime = 0;
		}

	}

	public void Render(float x, float y) {
		if (faceup)
			CGEngineRenderer.RenderTexture(cardTextures[suit][rank], x, y, width, height);
		else
			CGEngineRenderer.RenderTexture(cardBackTexture, x, y, width, height);
	}

	static public void RenderShadow(int x1, int y1, int x2, int y2) {
		CGEngineRenderer.RenderTexture(cardShadowTexture, (x1 + x2) / 2.0f, (y1 + y2) / 2.0f, x2 - x1, y2 - y1);
	}

	/**
	 * While flipTime falls from twice defaultAnimTime, the back narrows for the first half and the
	 * face widens for the second. With 150, a flipTime of 225 draws the back at half width and 75
	 * draws the face at half width. A card with a flipTime above 300 shows its back.
	 */
	public void Render(float x, float y, float angle) {
		if (faceup && flipTime <= defaultAnimTime * 2) {
			if (flipTime > defaultAnimTime) {
				// show cardback
				CGEngineRenderer.RenderTexture(cardBackTexture, x, y, (flipTime - defaultAnimTime) * width / defaultAnimTime,
						height, angle, 1.0f);
			}
			else if (flipTime < defaultAnimTime) {
				// show card
				CGEngineRenderer.RenderTexture(cardTextures[suit][rank], x, y, (defaultAnimTime - flipTime) * width
						/ defaultAnimTime, height, angle, 1.0f);
			}
		}
		else
			CGEngineRenderer.RenderTexture(cardBackTexture, x, y, width, height, angle, 1.0f);
	}

}
