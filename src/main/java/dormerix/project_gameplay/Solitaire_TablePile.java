package dormerix.project_gameplay;

/**
 * Tableau column: builds downward in alternating colors, and only a king may start an empty
 * column.
 */
class Solitaire_TablePile extends CardPile
{
    final static int ydist=26;
	Solitaire_TablePile(int x, int y, int c)
	{
		super(x,y);
		for(int i=0;i<c;++i)
			addCard(Board.SolitaireDeckPile.popTop());
		// Only the last dealt card is turned face up; the flip delay grows with x so columns
		// further right flip later.
		top().flip(150.0f+x);
	}
	@Override
	public boolean canTake(CardPile aCardPile)
	{
		boolean result=false;

		if(isEmpty())
			result=aCardPile.bottom().isKing();
		else
		{
			Card topCard=top();
			if(topCard.faceUp())
			{
				// Needs a face-up top card; the moved run's bottom card must differ in color and
				// be one rank lower.
				if(aCardPile.bottom().color()!=topCard.color() && aCardPile.bottom().rank()==topCard.rank()-1)
					result=true;
			}
		}	
		return result;
	}
	@Override
	public boolean includes(int tx, int ty)
	{
		// The hit area is the card's height plus the fanned column, where face-down cards take
		// half the spacing.
		return (tx>=x-36 && tx<=x+36 && ty>=y-51 && ty<=y+51+(size()-1)*ydist-faceDownCount()*ydist/2);
	}
	@Override
	public void select(int tx, int ty)
	{
		if(!isEmpty())
		{
			// find pivot card
			int index,tmpy;
			// Walks down the fan to find the card under ty, using 13 per face-down card and ydist
			// per face-up card; the last card is the default.
			for(index=0,tmpy=y-51;index<size()-1;++index)
			{
				if(index < faceDownCount())
					tmpy+=13;
				else
					tmpy+=ydist;
				
				if(tmpy>ty)
					break;
			}
			// if its face up
			if(peek(index).faceUp())
			{
				// move all cards from pivot downwards to handpile
				for(int i=size();i>index;--i)
					Board.handPile.addCard(pop(index));
				Board.handPile.setHomePile(this);
				CGSoundSystem.Play(CGSoundSystemEnums.eCard1,false);
			}
		}
	}
    @Override
	public void Render()
	{
		// draw all cards in this pile
		if(cardList.isEmpty())
			Board.RenderEmpty(x,y);
		else
		{
			int localy=y;
			for(int i=0;i<size();++i)
			{
				Card card=peek(i);

				card.Render(x,localy,angle[i]);
				
				if(card.faceup)
					localy+=ydist; 
				else
					localy+=ydist/2;
			}
		} 
	}
	public void checkFlip()
	{
		if(!isEmpty() && !top().faceUp())
		{
			// Turning up a hidden card scores 5 points.
			CGLevelStats.m_nScore+=5;
			top().flip(300.0f);
		}
	}
	public boolean checkSorted()
	{
		boolean result=true;

		if(!isEmpty()) 
		{
			// A column counts as sorted only when all cards are face up and each card is one rank
			// lower and of the other color than the one above it.
			if(faceDownCount()>0)
                result=false;
			else if(size()>1)
			{
				for(int i=0;i<size()-1;++i)
					if(peek(i+1).color()==peek(i).color() || peek(i+1).rank()!=peek(i).rank()-1)
					{
						result=false;
						break;
					}
			}
		}
		return result;
	}
	public int faceDownCount() //count the number of face down cards in this pile
	{
		int i;
		for(i=0;i<size();++i)
			if(peek(i).faceUp())
				break;
			// Index of the first face-up card, which equals the number of face-down cards at the
			// start of the pile; returns size() when none is face up.
			return i;
	}
	public boolean makeMove()
	{
		if(!isEmpty())
		{
			CardPile tmpPile=new CardPile(0,0);
			tmpPile.addCard(top());
			for(int i=0;i<Board.solitaire_suit_piles;++i)
				if(Board.SolitaireSuitPile[i].canTake(tmpPile))
				{
					// The card leaves from its drawn position at the bottom of the column so the
					// foundation can animate it; popTop runs first, so size() is already its index,
					// and face-down cards above it take half a step each.
					Board.SolitaireSuitPile[i].addCard(popTop(),x,y+size()*ydist-faceDownCount()*ydist/2);
					CGSoundSystem.Play(CGSoundSystemEnums.eCard2,false);
					return true;
				}
		}
		return false;
	}
	@Override
	public boolean canMakeMove()
	{
		if(!isEmpty())
		{
			// hintY marks where a hint points on this column, first at the top card.
			hintY=y+(size()-1)*ydist-faceDownCount()*ydist/2;

			CardPile tmpPile=new CardPile(0,0);
			tmpPile.addCard(top());
			int i;
			for(i=0;i<Board.solitaire_suit_piles;++i)
				if(Board.SolitaireSuitPile[i].canTake(tmpPile))
				{
					return true;
				}
			// Empties the temporary pile so it can collect runs from the face-up cards below.
			tmpPile.popTop();

			for(int j=0;j<size();++j)
			{
				if(peek(j).faceUp())
				{
					hintY=y+j*ydist-faceDownCount()*ydist/2;
					// Adding at the bottom builds the run from card j down to the top card.
					tmpPile.addCardBottom(peek(j));
					for(i=0;i<Board.solitaire_table_piles;++i)
						if(Board.SolitaireTablePile[i].canTake(tmpPile))
						{
							// A run that starts at the column's first card going onto an empty
							// column is not counted, since it would only move a king between empty
							// columns.
							if(!Board.SolitaireTablePile[i].isEmpty() || j!=0)
								return true;
						}
				}
			}
		}
		return false;
	}
}
