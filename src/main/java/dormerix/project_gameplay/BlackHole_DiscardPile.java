/*
 * Holds the face-up discard pile for the Black Hole mode, which takes one card at a time whose
 * rank is next to its top card's rank, with ace and king joined in a ring.
 */
package dormerix.project_gameplay;

class BlackHole_DiscardPile extends CardPile 
{
	BlackHole_DiscardPile( int x, int y )
	{
		super( x, y );
		// Seeds the pile with the deck pile's top card, so top() is never empty in canTake.
		super.addCard( Board.BlackHoleDeckPile.popTop());
		
		// face up this card
		top().flip(300);		
	}

	public void addCard( Card aCard )
	{
		if ( !aCard.faceUp() ) aCard.flip(300);
		
		// Passes the hand pile's position along with the card.
		super.addCard( aCard, Board.handPile.x, Board.handPile.y );		
	}
	
	public boolean canTake( CardPile aCardPile )
	{	
		boolean result = false;
		
		if ( aCardPile.size() == 1 )
		{
			if (top().isKing())
			{
				// King on top: a queen (rank one lower) or an ace is accepted, wrapping the ring.
				if (aCardPile.top().rank == top().rank - 1 || aCardPile.top().isAce()) result = true;
			}
			else
			if (top().isAce())
			{
				if (aCardPile.top().rank == top().rank + 1 || aCardPile.top().isKing() ) result = true;
			}						
			else
			{
				// Otherwise only a neighbour rank fits; e.g. a 7 on top accepts a 6 or an 8.
				if (aCardPile.top().rank == top().rank - 1 || aCardPile.top().rank == top().rank + 1) result = true;
			}
		}
		return( result );
	}
}
