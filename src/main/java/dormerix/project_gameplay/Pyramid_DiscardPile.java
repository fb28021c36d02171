/*
 * Pyramid face-up piles filled from the deck. Their top card, except a king, can be picked into
 * the hand. They accept a single card summing to 11 with the top, and then remove both cards
 * instead of stacking them.
 */
package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

///////////////////////////////////////////////////
//            PYRAMID DISCARD PILE
///////////////////////////////////////////////////
//Visible cards on play board (of variable size)

class Pyramid_DiscardPile extends CardPile {
	
	Pyramid_DiscardPile(int x, int y)
	{
		super(x, y);
	}
	
	public void addCard(Card aCard)
	{
		// A card arriving on a non-empty pile completes a pair. The top is removed and the
		// incoming card is not stored.
		if(!isEmpty())
		{
			popTop();
			CGDynamicObj.AddToCurrentDynamics("card_pop.do", x, y, 0, 0);
			return;
		}
		if(!aCard.faceUp())
			aCard.flip(300);
		super.addCard(aCard);
	} 
		
	/**
	 * Used when dealing: it always stacks and never pairs.
	 */
	public void addCard(Card aCard, int prevX, int prevY)
	{
		if(!aCard.faceUp())		
		{
			aCard.flip(300); 
		}
		
		super.addCard(aCard, prevX, prevY);
	} 
	
	public void select(int tx, int ty)
	{			
		if(!isEmpty() && !top().isKing())
		{	
			Board.handPile.addCard(popTop());
			Board.handPile.setHomePile(this);
			CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
		}
	}
	
	public boolean canTake(CardPile aCardPile)
	{
		// Cards picked from a discard pile cannot pair onto another discard pile.
		if(aCardPile.size() == 1 && !isEmpty() && !(Board.handPile.homePile instanceof Pyramid_DiscardPile))
			if(aCardPile.top().rank + top().rank == 11)
				return true;
		return false;
	}
		
	public boolean canMakeMove()
	{
		if(!isEmpty() && !top().isKing())
		{
			CardPile tmpPile = new CardPile(0, 0);
			tmpPile.addCard(top());
			for(int i=0; i<Board.pyramid_table_piles; i++)
				if(Board.PyramidTablePile[i].canTake(tmpPile))
					return true;
			
			if(Board.PyramidCellPile.canTake(tmpPile))
				return true;
			return false;
		}
		else
			return false; 
	}
}
