package dormerix.project_gameplay;

import dormerix.particles.CGDynamicObj;

///////////////////////////////////////////////////
//          PYRAMID TABLE PILE
///////////////////////////////////////////////////
//Main game pile

class Pyramid_TablePile extends CardPile {
	/**
	 * Indices of the two table piles covering this one, or -1 once that cover is gone. Until both
	 * are -1 the pile ignores taps, drops and move checks.
	 */
	int cov1, cov2;
	
	Pyramid_TablePile(int x, int y, int cover1, int cover2)
	{
		super(x, y);
		cov1 = cover1;
		cov2 = cover2;
		
		addCard(Board.PyramidDeckPile.popTop());
		// A larger x gives a later flip, so the pyramid turns over from left to right.
		top().flip(150 + x); //Roughly calculate animation time
	}

	public boolean includes(int tx, int ty)
	{
		if(cov1 == -1 && cov2 == -1)
			return super.includes(tx, ty);
		else
			return false;
	}
	
	public boolean canTake(CardPile aCardPile)
	{
		if(aCardPile.size() == 1 && cov1 == -1 && cov2 == -1 && !isEmpty())
			if(aCardPile.top().rank + top().rank == 11)
				return true;
		return false;
	}
	
	public void select(int tx, int ty)
	{
		// Kings are removed directly. Other cards go to the hand to be paired.
		if(!isEmpty() && cov1 == -1 && cov2 == -1) {
			if(top().isKing())
			{
				popTop();
				CGDynamicObj.AddToCurrentDynamics("card_pop.do", x, y, 0, 0);
			}
			else 
			{
				Board.handPile.addCard(popTop());
				Board.handPile.setHomePile(this);
			}
			CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
		}
	}
	
	public void addCard(Card aCard)
	{
		super.addCard(aCard);
		// As with the cell pile, a second card means a completed pair, so both are removed.
		if(size() > 1)
		{
			while(!isEmpty())
				popTop();
			CGDynamicObj.AddToCurrentDynamics("card_pop.do", x, y, 0, 0);
		}
	} 
	
	public void Render()
	{
		if(!cardList.isEmpty())
			top().Render(x, y, angle[0]);
	}

	/**
	 * Must run after piles are emptied so that newly exposed cards become playable.
	 */
	public void checkCovers()
	{
		if(cov1 != -1 && Board.PyramidTablePile[cov1].isEmpty())
			cov1 = -1;
		if(cov2 != -1 && Board.PyramidTablePile[cov2].isEmpty())
			cov2 = -1;
	}
		
	public boolean canMakeMove()
	{
		// An uncovered king can always be removed. Any other card needs a pile elsewhere that
		// canTake accepts.
		if(!isEmpty() && cov1 == -1 && cov2 == -1)
			if(top().isKing())
				return true;
			else {
				CardPile tmpPile = new CardPile(0, 0);
				tmpPile.addCard(top());
				for(int i=0; i<Board.pyramid_table_piles; i++)
					if(Board.PyramidTablePile[i].canTake(tmpPile))
						return true;
				
				for(int i=0; i<Board.pyramid_discard_piles; i++)
					if(Board.PyramidDiscardPile[i].canTake(tmpPile))
						return true;
						
				if(Board.PyramidCellPile.canTake(tmpPile))
					return true;
				
				return false;
			} 
		else
			return false; 
	}
}
