/*
 * A one-card free cell for Pyramid. It accepts a single card when empty, or a card whose rank adds
 * to 11 with the stored one. A completed pair is removed at once in addCard. A stored card can be
 * picked back into the hand.
 */
package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

///////////////////////////////////////////////////
//            PYRAMID CELL PILE
///////////////////////////////////////////////////
//Single cell temporary storage

class Pyramid_CellPile extends CardPile {
	Pyramid_CellPile(int x, int y) 
	{
		super(x, y);
	}
	
	public boolean canTake(CardPile aCardPile)
	{
		// Example: a held rank 4 over a stored rank 7 sums to 11 and is accepted.
		if(aCardPile.size() == 1)
			if(isEmpty())
				return true;
			else if(aCardPile.top().rank + top().rank == 11)
				return true;			
		return false;
	}
	
	public void select(int tx, int ty)
	{
		if(!isEmpty()) {
			Board.handPile.addCard(popTop());
			Board.handPile.setHomePile(this);
			CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
		}
	}
	
	public void addCard(Card aCard)
	{
		super.addCard(aCard);
		// A second card can only arrive as a pair allowed by canTake, so both are discarded with a
		// pop effect.
		if(size() > 1)
		{
			while(!isEmpty())
				popTop();
			CGDynamicObj.AddToCurrentDynamics("card_pop.do", x, y, 0, 0);
		}
	} 
		
	public boolean canMakeMove()
	{
		if(!isEmpty())
		{
			CardPile tmpPile = new CardPile(0, 0);
			tmpPile.addCard(top());
			for(int i=0; i<Board.pyramid_table_piles; i++)
				if(Board.PyramidTablePile[i].canTake(tmpPile))
					return true;
			
			for(int i=0; i<Board.pyramid_discard_piles; i++)
				if(Board.PyramidDiscardPile[i].canTake(tmpPile))
					return true;
			return false;
		}
		else
			return true; 
	}
}
