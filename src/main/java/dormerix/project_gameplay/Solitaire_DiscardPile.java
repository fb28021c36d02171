/*
 * Klondike discard pile. Cards are flipped face up when they arrive. Its top card can be picked
 * into the hand, with this pile remembered as home for scoring and return.
 */
package dormerix.project_gameplay;

///////////////////////////////////////////////////
//            SOLITAIRE DISCARD PILE
///////////////////////////////////////////////////
//Visible cards on play board (of variable size)

class Solitaire_DiscardPile extends CardPile {
	Solitaire_DiscardPile(int x, int y)
	{
		super(x, y);
	}
	
	public void addCard(Card aCard) 
	{
		// The 300 passed to flip matches the Pyramid discard pile.
		if(!aCard.faceUp())
			aCard.flip(300);
		super.addCard(aCard);
	} 
	
	public void addCard(Card aCard, int prevX, int prevY)
	{
		if(!aCard.faceUp())		
			aCard.flip(300);

		super.addCard(aCard, prevX, prevY);
	}
	
	public void select(int tx, int ty)
	{
		if(!isEmpty())
		{
			Board.handPile.addCard(popTop());
			Board.handPile.setHomePile(this);
			CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
		}
	}
		
	/**
	 * Only the top card is tested against the suit and table piles. An empty pile reports no move.
	 */
	public boolean canMakeMove()
	{
		if(!isEmpty())
		{
			CardPile tmpPile = new CardPile(0, 0);
			tmpPile.addCard(top());
			for(int i=0; i<Board.solitaire_suit_piles; i++)
				if(Board.SolitaireSuitPile[i].canTake(tmpPile))
					return true;
			
			for(int i=0; i<Board.solitaire_table_piles; i++)
				if(Board.SolitaireTablePile[i].canTake(tmpPile))
					return true;
			return false;
		}
		else
			return false; 
	}
}
