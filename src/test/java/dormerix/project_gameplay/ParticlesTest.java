/*
 * Checks that the win burst and the Pyramid and Monte Carlo card pops start, draw sparks, end by
 * themselves and return their objects to the CGDynamicObj pool. pooled reads the size of a private
 * static list by reflection, and sparksDrawn counts the draws of the spark texture.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.ScoreScreen;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class ParticlesTest extends BoardTest
{
	private static int pooled() throws Exception
	{
		Field f = CGDynamicObj.class.getDeclaredField("m_DynamicObjectsCacheArray");
		f.setAccessible(true);
		// The list is static, so get takes null; its size before an effect is the baseline the
		// effect must return to.
		return ((List<?>)f.get(null)).size();
	}

	private int sparksDrawn()
	{
		Integer n = d.m_GLStandIn.m_DrawsByTexture.get(((int[])TextureManager.FindTexture("/Particles/spark.png").m_TextureID)[0]);
		// A texture not drawn since the counters were cleared has no entry, read as 0.
		return n != null ? n : 0;
	}

	/**
	 * The effect runs, its particles are drawn, then it stops by itself and goes back to the pool.
	 */
	private void assertEffectPlaysOut(String szName, int nPooled, float fSeconds) throws Exception
	{
		assertNotNull(CGDynamicObj.FindInCurrentDynamics(szName));
		d.m_GLStandIn.m_DrawsByTexture.clear();
		d.frames(3);
		assertTrue(sparksDrawn() > 0);
		d.waitSeconds(fSeconds);
		assertNull(CGDynamicObj.FindInCurrentDynamics(szName));
		// Matching the size taken before the effect started means every object the effect took is
		// back in the pool.
		assertEquals(nPooled, pooled());
		d.m_GLStandIn.m_DrawsByTexture.clear();
		d.frames(3);
		assertEquals(0, sparksDrawn());
	}

	@Test
	public void aWinBurstsAndTheBurstDies() throws Exception
	{
		mainMenu();
		play(0);
		int nPooled = pooled();
		clearBoard();
		for (int s = 0; s < 4; s++)
			for (int r = 0; r < (s == Card.heart ? 12 : 13); r++)
				put(Board.SolitaireSuitPile[s], card(s, r, true));
		put(Board.SolitaireTablePile[3], card(Card.heart, Card.king, true));
		d.waitSeconds(2);
		move(Board.SolitaireTablePile[3], Board.SolitaireSuitPile[Card.heart]);
		d.waitSeconds(1.1f);
		assertScreen(ScoreScreen.class);
		assertEffectPlaysOut("level_win.do", nPooled, 3);
	}

	@Test
	public void aPyramidKingPops() throws Exception
	{
		mainMenu();
		play(3);
		int nPooled = pooled();
		// Writing the pile's list directly places a king without clearing the rest of the deal; a
		// king leaves the pyramid alone on a tap.
		Board.PyramidTablePile[21].cardList.set(0, card(Card.club, Card.king, true));
		tap(Board.PyramidTablePile[21]);
		assertTrue(Board.PyramidTablePile[21].isEmpty());
		assertEffectPlaysOut("card_pop.do", nPooled, 1);
	}

	@Test
	public void aMonteCarloPairPops() throws Exception
	{
		mainMenu();
		play(5);
		int nPooled = pooled();
		// The two 4s on places 0 and 1 form a touching pair for the tap.
		Board.MonteCarloTablePile[0].cardList.set(0, card(Card.club, 4, true));
		Board.MonteCarloTablePile[1].cardList.set(0, card(Card.heart, 4, true));
		Board.MonteCarloTablePile[5].cardList.set(0, card(Card.heart, 7, true));
		Board.MonteCarloTablePile[6].cardList.set(0, card(Card.spade, 8, true));
		tap(Board.MonteCarloTablePile[0]);
		assertTrue(Board.MonteCarloTablePile[0].isEmpty());
		assertTrue(Board.MonteCarloTablePile[1].isEmpty());
		assertEffectPlaysOut("card_pop.do", nPooled, 1);
	}
}
