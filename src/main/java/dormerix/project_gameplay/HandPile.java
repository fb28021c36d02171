/*
 * Holds the cards the player has picked up, remembers the pile they came from, and either drops
 * them onto a target pile or returns them home. Piles fill it through addCard and setHomePile when
 * selected. putDown scores the move before transferring, and clearHand returns the cards when a
 * drop is refused. Render draws the held stack as a vertical fan below a shadow.
 */
package dormerix.project_gameplay;

///////////////////////////////////////////////////
//                 HAND PILE
///////////////////////////////////////////////////
//Cards picked up by the player

class HandPile extends CardPile {
	/**
	 * Source pile of the held cards. putDown compares against it and clearHand returns cards to
	 * it, so it must be set before either is called with cards in hand.
	 */
	CardPile homePile;
	/**
	 * Vertical spacing between fanned cards. It is static, so it is shared by every HandPile.
	 */
	static int ydist;
	
	HandPile()
	{
		super(0, 0);
	}
	
	public void setPosition(int xl, int yl)
	{
		x = xl;
		y = yl;
	}
	
	public void setHomePile(CardPile pile)
	{
		homePile = pile;
	}
	
	public void putDown(CardPile pile)
	{
		// A drop back onto the home pile is ignored, leaving the cards held. clearHand is what
		// returns them.
		if(isEmpty() || pile == homePile || !pile.canTake(this))
			return;
		
		// Scoring uses homePile and the target before any card moves.
		Score(homePile, pile);
	
		// popBottom moves the lowest held card first, so the target receives the cards in their
		// held order.
		while(!isEmpty())
			pile.addCard(popBottom());
		
		CGSoundSystem.Play(CGSoundSystemEnums.eCard1, false);
	}
	
	public void Score(CardPile from, CardPile to)
	{
		// Only the first matching branch applies. A move from a suit pile to another suit pile
		// changes nothing. Example: score 10 with a suit-to-table move gives -5, which the clamp
		// below raises to 0.
		if(from instanceof Solitaire_SuitPile)
		{
			//Card from suit pile back to play: lose points
			if(to instanceof Solitaire_TablePile)
					CGLevelStats.m_nScore -= 15;
		}
		else if(to instanceof Solitaire_SuitPile)
		{
			//Cards to suit pile: gain points
			CGLevelStats.m_nScore += 10;
		}
		else if(from instanceof Solitaire_DiscardPile && to instanceof Solitaire_TablePile)
		{
			//Cards from discard pile to play: gain points
			CGLevelStats.m_nScore += 5;
		}	
		
		if(CGLevelStats.m_nScore < 0)
			CGLevelStats.m_nScore = 0;
	}
	
	public void clearHand()
	{
		while(!isEmpty())
			homePile.addCard(popBottom());
	}
	
	public void Render()
	{
		if(size() > 0)
			Card.RenderShadow(x - 72, y, x + 18, y + 102 + ydist * size());
		
		// The start is centred so the cards' midpoint sits 51 below y.
		int localy = y + 51 - ydist / 2;
		for(int i=0; i<size(); i++)
		{
			// The cap rises from 480 for the first card to 480 + ydist for the last. This keeps a
			// long hand from running past that band. Example: size 3 and ydist 20 give caps of
			// 480, 490 and 500.
			if(size() > 1 && localy > (480 + (i * ydist) / (size() - 1)))
				localy = (480 + (i * ydist) / (size() - 1));
			peek(i).Render(x, localy);
			localy += ydist;
		}
	}
}
