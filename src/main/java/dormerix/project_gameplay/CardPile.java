package dormerix.project_gameplay;

import dormerix.core.RandSync;

import java.util.Vector;

/**
 * A stack of cards whose top is the last element of cardList.
 */
class CardPile {

	protected Vector	cardList = null;
	protected int		x, y, prevX, prevY, hintX, hintY;
	/**
	 * 52 tilt angles, one per possible card position, so no pile may hold more than 52 cards.
	 */
	protected float		angle[] = new float[52], animTime;

	/**
	 CardPile constructor.
	 */
	CardPile(int x, int y) {
		this.x = hintX = prevX = x;
		this.y = hintY = prevY = y;
		cardList = new Vector();
		for (int i = 0; i < 52; i++)
			angle[i] = (float) (RandSync.nextInt(11) - 5) / 150;
		animTime = 0;

	}

	/**
	 Returns true if the card pile is empty.
	 */
	public final boolean isEmpty() {
		return cardList.isEmpty();
	}

	/**
	 Returns the card that is on the top of the card stack.
	 */
	public final Card top() {
		// Throws on an empty pile; callers check isEmpty first.
		return (Card)cardList.lastElement();
	}

	public final Card bottom() {
		return (Card)cardList.firstElement();
	}
	

	/**
	 Removes the card at the given index from the card stack and returns it.
	 */
	public final Card pop(int index) {
		return (Card)cardList.remove(index);
	}

	public final Card peek(int index) {
		return (Card)cardList.elementAt(index);
	}

	public final Card popTop() {
		return (Card)cardList.remove(cardList.size()-1);
	}

	/**
	 Removes the bottom card from the card stack and returns it.
	 */
	public final Card popBottom() {
		return (Card)cardList.remove(0);
	}

	/**
	 Returns true if this card pile includes the card located
	 at (x, y). This function is used when determining which
	 card pile was selected by the user.
	 */
	public boolean includes(int x, int y) {
		return x >= this.x - Card.width / 2 && x <= this.x + Card.width / 2 && y >= this.y - Card.height / 2
				&& y <= this.y + Card.height / 2;
	}

	/**
	 This virtual function is called when this card pile is
	 selected (touched). Subclasses implement this function in
	 different ways.
	 */
	public void select(int x, int y) {
	}

	/**
	 Adds a card to the top of the card stack.
	 */
	public void addCard(Card c) {
		cardList.add(c);
	}

	/**
	 * Starts a slide of the new top card from (prevx, prevy) to the pile position over
	 * defaultAnimTime.
	 */
	public void addCard(Card c, int prevx, int prevy) {
		cardList.add(c);
		this.prevX = prevx;
		this.prevY = prevy;
		animTime = Card.defaultAnimTime;
	}

	public void addCardBottom(Card c) {
		cardList.add(0, c);
	}

	public void UpdateAnims(int nDeltaTimeInMs) {
		for (int i = 0; i < cardList.size(); i++)
			((Card)cardList.elementAt(i)).UpdateAnims(nDeltaTimeInMs);

		if (animTime > 0) {
			animTime -= nDeltaTimeInMs;
			if (animTime < 0)
				animTime = 0;
		}

	}

	public void Render() {
		if (cardList.isEmpty()) {
			Board.RenderEmpty(x, y);
		}
		else {
			// The card under the top is drawn so the slide of the top card does not reveal an
			// empty slot.
			if (size() > 1)
				peek(size() - 2).Render(x, y);
			else
				Board.RenderEmpty(x, y);

			// Blends from the previous position to the pile position as animTime falls to zero; at
			// half the time the card is midway.
			top().Render(x*(1-animTime/Card.defaultAnimTime) + prevX*animTime/Card.defaultAnimTime,
					y*(1-animTime/Card.defaultAnimTime) + prevY*animTime/Card.defaultAnimTime, 0);
		}
	}

	/**
	 Returns true if the card pile can take the card pile pointed
	 to by aCardPile. This virtual function is implemented differently by
	 every subclass.
	 */
	public boolean canTake(CardPile aCardPile) {
		return false;
	}

	public boolean canMakeMove() {
		return false;
	}

	/**
	 Returns the number of cards in the card pile.
	 */
	public int size() {
		return cardList.size();
	}
	
}
