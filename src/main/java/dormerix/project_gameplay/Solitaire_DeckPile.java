/*
 * Runs the Klondike stock of 52 shuffled cards. Each tap deals one card to the discard pile. When
 * the stock is empty, a tap returns the whole discard pile at a 100-point cost. canMakeMove checks
 * whether any card in the stock or the discard pile could go somewhere.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

///////////////////////////////////////////////////
//          SOLITAIRE DECK PILE
///////////////////////////////////////////////////
//Reserve for dealing

class Solitaire_DeckPile extends CardPile {
	Solitaire_DeckPile(int x, int y)
	{
		super(x, y);
		LoadRandom();
	}
	
	void LoadRandom()
	{
		CardPile pileOne = new CardPile(0, 0);
		
		for(int i=0; i<4; i++)
			for(int j=0; j<=12; j++)
				pileOne.addCard(new Card(i, j));
				
		//Load randomly into pile
		while(!pileOne.isEmpty())
			addCard(pileOne.pop(RandSync.nextInt(pileOne.size())));
	}
	
	public void select(int tx, int ty)
	{	
		if(isEmpty() && !Board.SolitaireDiscardPile.isEmpty())
		{
			// Example: a score of 60 drops to -40, which is clamped to 0.
			CGLevelStats.m_nScore -= 100; //Lose points
			if(CGLevelStats.m_nScore < 0)
				CGLevelStats.m_nScore = 0;
			
			// Popping the discard top first and stacking it leaves the earliest-dealt card on top,
			// so the next pass deals in the same order.
			while(!Board.SolitaireDiscardPile.isEmpty())
			{
				addCard(Board.SolitaireDiscardPile.popTop());
				// flip(0) turns the card with no animation delay.
				top().flip(0);
			}
			CGSoundSystem.Play(CGSoundSystemEnums.eShuffle, false);
		}
		else if(!isEmpty())
		{
			Board.SolitaireDiscardPile.addCard(popTop(), x, y);
			CGSoundSystem.Play(CGSoundSystemEnums.eCard2, false);
		}
	}
	
	public boolean canMakeMove()
	{
		CardPile tmpPile = new CardPile(0, 0);
		// Tests each stock card alone, pushing it into tmpPile and popping it back, so tmpPile
		// holds at most one card.
		for(int j=0; j<size(); j++)
		{
			tmpPile.addCard(peek(j));
			for(int i=0; i<Board.solitaire_suit_piles; i++)
				if(Board.SolitaireSuitPile[i].canTake(tmpPile))
					return true;
			
			for(int i=0; i<Board.solitaire_table_piles; i++)
				if(Board.SolitaireTablePile[i].canTake(tmpPile))
					return true;
			
			tmpPile.popTop();
		}
		
		// The discard pass stops before the last index.
		for(int j=0; j<Board.SolitaireDiscardPile.size()-1; j++)
		{
			tmpPile.addCard(Board.SolitaireDiscardPile.peek(j));
			for(int i=0; i<Board.solitaire_suit_piles; i++)
				if(Board.SolitaireSuitPile[i].canTake(tmpPile))
					return true;
			
			for(int i=0; i<Board.solitaire_table_piles; i++)
				if(Board.SolitaireTablePile[i].canTake(tmpPile))
					return true;
			
			tmpPile.popTop();
		}
		return false;
	}
	
	public void Render()
	{
		if(cardList.isEmpty())
		{
			Board.RenderShuffle(x, y); 
		}
		else 
		{
			int left;
			if(size() > 5)
				left = 5;
			else
				left = size();
			
			for(int i=0; i<left; i++)
				top().Render(x, y + i * 2.0f);
		}
	}
}
