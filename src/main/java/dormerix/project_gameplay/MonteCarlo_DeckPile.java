/*
 * Runs the Monte Carlo reserve: a shuffled 36-card deck that fills the 20-slot table. Taps trigger
 * compaction. Each empty slot pulls the next later card forward, and only trailing empty slots are
 * dealt from the deck. canMakeMove reports whether such a tap would still change anything.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

///////////////////////////////////////////////////
//          MONTE CARLO DECK PILE
///////////////////////////////////////////////////
//Reserve for dealing

class MonteCarlo_DeckPile extends CardPile {
	MonteCarlo_DeckPile(int x, int y)
	{
		super(x, y);
		LoadRandom();
	}
	
	void LoadRandom()
	{
		// Builds four suits of ranks 1 to 9 in order. Each step then removes a RandSync-chosen
		// card, so the deck ends up shuffled. Its order depends on RandSync's state.
		CardPile pileOne = new CardPile(0, 0);
		
		for(int i=0; i<4; i++)
			for(int j=1; j<=9; j++)
				pileOne.addCard(new Card(i, j));
				
		//Load randomly into pile
		while(!pileOne.isEmpty())
			addCard(pileOne.pop(RandSync.nextInt(pileOne.size())));
	}
	
	public void select(int tx, int ty)
	{			
		//Deal from deck
		boolean sound = false;
		// Slots are visited in index order, so gaps close toward slot 0. Each moved card animates
		// from the slot it left.
		for(int i=0; i<20; i++)
		{
			if(Board.MonteCarloTablePile[i].isEmpty())
			{
				// The last slot has no later neighbour to borrow from, so it is only ever refilled
				// from the deck.
				if(i == 19 && !isEmpty())
				{
					Board.MonteCarloTablePile[i].addCard(popTop(), x, y);
					sound = true;
				}
				else
				{
					for(int j=i+1; j<20; j++)
					{
						if(!Board.MonteCarloTablePile[j].isEmpty())
						{
							Board.MonteCarloTablePile[i].addCard(Board.MonteCarloTablePile[j].popTop(), Board.MonteCarloTablePile[j].x, Board.MonteCarloTablePile[j].y);
							sound = true;
							break;
						}
						else if(j == 19 && !isEmpty())
						{
							Board.MonteCarloTablePile[i].addCard(popTop(), x, y);
							sound = true;
						}
					}
				}
			}
		}	
		if(sound == true)
			CGSoundSystem.Play(CGSoundSystemEnums.eCard2, false);
	}
	
	public boolean canMakeMove()
	{
		// Becomes true once any slot is empty while a later slot or the deck still holds a card. A
		// full table, or an empty deck with all gaps at the end, gives false.
		for(int i=0; i<20; i++)
			if(Board.MonteCarloTablePile[i].isEmpty())
				for(int j=i; j<20; j++)
					if(!Board.MonteCarloTablePile[j].isEmpty() || !isEmpty())
						return true;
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
	
			// The top card is drawn up to five times, each 2 pixels lower, to suggest depth.
			for(int i=0; i<left; i++)
				top().Render(x, y + i * 2.0f);
		}
	}
}
