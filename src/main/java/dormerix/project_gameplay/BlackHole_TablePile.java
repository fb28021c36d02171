/*
 * Holds one fanned table pile in the Black Hole mode, dealt from the deck pile. Tapping it moves
 * its top card to the discard pile when the discard pile's canTake allows it.
 */
package dormerix.project_gameplay;

class BlackHole_TablePile extends CardPile 
{
	final static int xdist = 12;
	
	BlackHole_TablePile( int x, int y, int c )
	{
		super( x, y );
		for( int i = 0; i < c; i++ )
		{
			addCard( Board.BlackHoleDeckPile.popTop());
			// Only the third dealt card (i == 2) gets a position-dependent value, 150 + (x + y)/2;
			// the others use 0.
			top().flip((i == 2) ? 150 + (x + y)/2 : 0);
		}
	}
	public boolean includes( int tx, int ty )
	{
		if ( tx < x - 36 ) return( false );
		// The hit area grows 12 units per extra card to cover the fan; e.g. 3 cards at x = 100
		// span 64 to 160.
		if ( tx > x + 36 + (size()-1)*xdist ) return( false );

		if ( ty < y - 51 ) return( false );
		if ( ty > y + 51 ) return( false );

		return( true );
	}

	public void select( int tx, int ty )
	{
		if ( !isEmpty() && canMakeMove() )
		{
			Board.BlackHoleDiscardPile.addCard( popTop());				
			CGSoundSystem.Play(CGSoundSystemEnums.eCard2, false);
		}
	}
	
	public void Render()
	{
		if (cardList.isEmpty()) return;
		
		int localx = x;	
		for( int i = 0; i < size(); i++ )
		{

			Card card = peek(i);
			// Cards are drawn bottom first, each 12 units right of the previous one, so the top
			// card ends up rightmost and on top.
			card.Render( localx, y, angle[i] );
			localx += xdist;
		}
	}
	

	public boolean canMakeMove()
	{	
		boolean result = false;
		
		if ( !isEmpty() )
		{		
			// Wraps the top card in a one-card pile, because canTake only accepts piles of size 1.
			CardPile tmpPile = new CardPile(0,0);
			
			tmpPile.addCard(top());			
			// Side effect: points hintX at the top card's fanned x position.
			hintX = x + (size()-1) * xdist;						
			result = Board.BlackHoleDiscardPile.canTake( tmpPile );
		}
		
		return( result );
	}
}
