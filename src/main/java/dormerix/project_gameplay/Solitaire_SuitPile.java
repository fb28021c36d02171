/*
 * A foundation pile that takes only one card at a time: an ace when it is empty, otherwise the
 * next rank of the top card's suit. Selecting moves the top card into the shared hand pile with
 * this pile as its home. The hint check asks every table pile whether that top card could go
 * there.
 */
package dormerix.project_gameplay;

class Solitaire_SuitPile extends CardPile
{
	Solitaire_SuitPile(int x,int y)
	{
		super(x,y);
	}
	@Override
	public boolean canTake(CardPile aCardPile)
	{
		boolean result=false;

		if(aCardPile.size()==1)
		{
			if(isEmpty())
			{
				result=aCardPile.bottom().isAce();
			}
			else
			{
				Card topCard=top();
				if(aCardPile.bottom().suit()==topCard.suit() && aCardPile.bottom().rank()==topCard.rank()+1)
					result=true;
			}
		}	
		return result;
	}
	@Override
	public void select(int tx, int ty)
	{
		if(!isEmpty())
		{
			Board.handPile.addCard(popTop());
			Board.handPile.setHomePile(this);
			
			CGSoundSystem.Play(CGSoundSystemEnums.eCard1,false);
		}
	}
	@Override
	public boolean canMakeMove()
	{
		if(!isEmpty())
		{
			// A one-card temporary pile is built because canTake judges a whole pile, by its size
			// and its bottom card.
			CardPile tmpPile=new CardPile(0,0);
			tmpPile.addCard(top());
			for(int i=0;i<Board.solitaire_table_piles;++i)
			{
				if(Board.SolitaireTablePile[i].canTake(tmpPile))
				{
					return true;
				}
			}			
		}
		return false;
	}
    @Override
	public void Render()
	{
		// draw house and card
		if(cardList.isEmpty())
			Board.RenderSuit(x,y);
		else
		{
			// draw previous card to make animation
			if(size()>1)
				peek(size()-2).Render(x,y);
			else
				Board.RenderEmpty(x,y);
			// The top card is placed by blending (x,y) with (prevX,prevY) in the ratio
			// animTime/Card.defaultAnimTime: a ratio of 0 draws it at rest, and 1 draws it at the
			// previous position.
			top().Render(x*(1-animTime/Card.defaultAnimTime)+prevX*animTime/Card.defaultAnimTime,y*(1-animTime/Card.defaultAnimTime)+prevY*animTime/Card.defaultAnimTime,0);
		}
	}
}
