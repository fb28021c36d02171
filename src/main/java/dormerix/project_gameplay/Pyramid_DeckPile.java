/*
 * Supplies the Pyramid deck: 52 shuffled cards of ranks 0 to 12 in four suits. Those not used by
 * the table piles are dealt onto the discard piles, replacing what was there, one card per pile
 * per tap.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

///////////////////////////////////////////////////
//          PYRAMID DECK PILE
///////////////////////////////////////////////////
//Reserve for dealing

class Pyramid_DeckPile extends CardPile {
	Pyramid_DeckPile(int x, int y)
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
		if(!isEmpty()) {
			for(int i=0; i<Board.pyramid_discard_piles; i++)
			{
				if(isEmpty())
					break;
				// The old top is cleared with popTop before dealing. Otherwise
				// Pyramid_DiscardPile.addCard would treat the new card as a pair and remove both.
				// The two-argument addCard used here also animates from the deck's position.
				if(!Board.PyramidDiscardPile[i].isEmpty())
					Board.PyramidDiscardPile[i].popTop();
				Board.PyramidDiscardPile[i].addCard(popTop(), x, y);
			}
			CGSoundSystem.Play(CGSoundSystemEnums.eCard2, false);
		}
	}
	
	public boolean canMakeMove()
	{
		return (!isEmpty());
	}
	
	public void Render()
	{
		if(cardList.isEmpty())
		{
			Board.RenderEmpty(x, y); 
		}
		else 
		{	
			// Draws the top face once per remaining card, each 6 pixels further left, so the width
			// shows how many are left.
			for(int i=size()-1; i>=0; i--)
				top().Render(x - (i * 6.0f), y);
		}
	}
}
