/*
 * Runs one of the 20 Monte Carlo slots, laid out five per row and numbered 1 to 20 by id, with the
 * array index id - 1. Tapping removes this card together with the first neighbour of equal rank,
 * in any of the eight directions. canMakeMove runs the same neighbour scan without removing
 * anything. Each slot takes its first card from the deck when it is constructed, so the deck must
 * exist first.
 */
package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

///////////////////////////////////////////////////
//          MONTE CARLO TABLE PILE
///////////////////////////////////////////////////
//Main game piles

class MonteCarlo_TablePile extends CardPile {
	int id;
	
	MonteCarlo_TablePile(int x, int y, int ID)
	{
		super(x, y);
		id = ID;
		addCard(Board.MonteCarloDeckPile.popTop());
	}
	
	public void select(int tx, int ty)
	{
		if(isEmpty())
			return;
		
		// Row offsets are -5, 0 and +5. The top row (ids 1 to 5) skips the row above and the
		// bottom row (ids 16 to 20) skips the row below. Columns are also clipped: id % 5 == 1 is
		// the left edge and id % 5 == 0 is the right edge. Example: id 7 checks ids 1, 2, 3, 6, 8,
		// 11, 12 and 13.
		for(int j=(id < 6) ? 0 : -5; j <= ((id > 15) ? 0 : 5); j += 5)
		{	
			for(int i=((id % 5 == 1) ? 0 : -1); i <= ((id % 5 == 0) ? 0 : 1); i++)
				if(id + i + j != id)
					if(Board.MonteCarloTablePile[id + i + j - 1].checkPair(top()))
					{	
						Board.MonteCarloTablePile[id + i + j - 1].popTop();
						CGDynamicObj.AddToCurrentDynamics("card_pop.do", Board.MonteCarloTablePile[id + i + j - 1].x, Board.MonteCarloTablePile[id + i + j - 1].y, 0, 0);
						popTop();
						CGDynamicObj.AddToCurrentDynamics("card_pop.do", x, y, 0, 0);
						CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
						return;
					}				
		}
	}
	
	public void addCard(Card aCard)
	{
		if(!aCard.faceUp())
			aCard.flip(150 + 25 * (id - 2)); //Roughly Calculate animation time
		super.addCard(aCard);
	} 
		
	public void addCard(Card aCard, int prevX, int prevY)
	{
		if(!aCard.faceUp())
			aCard.flip(150 + 50 * (id - 2)); //Roughly Calculate animation time
		super.addCard(aCard, prevX, prevY);
	}
			
	public boolean checkPair(Card aCard)
	{
		if(!isEmpty())
			if(aCard.rank == top().rank)
				return true;
		return false;
	}
	
	public void Render()
	{
		if(!cardList.isEmpty())
			top().Render(x * (1 - animTime / Card.defaultAnimTime) + prevX * (animTime / Card.defaultAnimTime), y * (1 - animTime / Card.defaultAnimTime) + prevY * (animTime / Card.defaultAnimTime), angle[0]);
	}

	public boolean canMakeMove()
	{
		if(!isEmpty())
			for(int j=(id < 6) ? 0 : -5; j <= ((id > 15) ? 0 : 5); j += 5)
				for(int i=((id % 5 == 1) ? 0 : -1); i <= ((id % 5 == 0) ? 0 : 1); i++)
					if(id + i + j != id)
						if(Board.MonteCarloTablePile[id + i + j - 1].checkPair(top()))
							return true;
		return false;
	}
}
