/*
 * Static state and logic for a card-game board supporting six modes: Solitaire, FreeCell, Golf,
 * Pyramid, BlackHole and MonteCarlo. Reset builds the piles for the mode in
 * CGEngine.m_nCurrentMode and lists every touchable pile in allPiles, which touch handling, hints,
 * end-of-game checks and rendering all walk by index. Initialize loads the textures the Render
 * methods draw and must run before any rendering; Reset must run before UpdateAll, onTouchAction
 * or RenderAll, since it allocates allPiles, hint and handPile. Touch input drags cards through
 * handPile between piles, then AfterPutDown and gameEnded re-evaluate the board after each
 * release.
 */
package dormerix.project_gameplay;

import dormerix.core.TouchCommand;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

public class Board {
	/**
	 * Set by AfterPutDown when the board can be finished automatically; it is cleared again when
	 * Autocomplete starts.
	 */
	public static boolean canAutocomplete;
	/**
	 * Seconds since the last Solitaire score penalty; unlike autocompleteTimer this counts in
	 * seconds.
	 */
	static float timerScore;
	/**
	 * Seconds of play since the last Reset; it stops advancing once the game is over.
	 */
	public static float timerTotal;
	/**
	 * Milliseconds left until the next automatic move; any value above zero means autocomplete is
	 * running, which blocks touch input and Hint.
	 */
	static float autocompleteTimer;

	/**
	 * False only for Solitaire; every other Reset sets it true.
	 */
	public static boolean timeOnly;
	/**
	 * Every pile the player can touch, in mode-specific order; the index of a pile here is also
	 * its index in hint.
	 */
	static CardPile[] allPiles;
	static Solitaire_SuitPile[] SolitaireSuitPile;
	static Solitaire_TablePile[] SolitaireTablePile;
	static Solitaire_DiscardPile SolitaireDiscardPile;
	static Solitaire_DeckPile SolitaireDeckPile;

	static Golf_TablePile[] GolfTablePile;
	static Golf_DeckPile GolfDeckPile;
	static Golf_DiscardPile GolfDiscardPile;

	static FreeCell_SuitPile[] FreeCellSuitPile;
	static FreeCell_CellPile[] FreeCellCellPile;
	static FreeCell_TablePile[] FreeCellTablePile;
	static FreeCell_DeckPile FreeCellDeckPile;

	static Pyramid_TablePile[] PyramidTablePile;
	static Pyramid_DiscardPile[] PyramidDiscardPile;
	static Pyramid_DeckPile PyramidDeckPile;
	static Pyramid_CellPile PyramidCellPile;

	static BlackHole_TablePile[] BlackHoleTablePile;
	static BlackHole_DiscardPile BlackHoleDiscardPile;
	static BlackHole_DeckPile BlackHoleDeckPile;

	static MonteCarlo_TablePile[] MonteCarloTablePile;
	static MonteCarlo_DeckPile MonteCarloDeckPile;

	static int solitaire_suit_piles;
	static int solitaire_table_piles;
	static int golf_table_piles;
	static int freecell_suit_piles;
	static int freecell_cell_piles;
	static int freecell_table_piles;
	static int pyramid_discard_piles;
	static int pyramid_table_piles;
	static int blackhole_table_piles;

	/**
	 * Length of allPiles and hint for the current mode.
	 */
	static int no_card_piles;

	static int distTable;
	static int topMargin;
	static int leftMargin;

	static HandPile handPile;

	/**
	 * Per-pile flags, parallel to allPiles, telling RenderAll to draw the hint frame over that
	 * pile.
	 */
	static boolean[] hint;
	static final int hintFrameSize = 6;

	static CGTexture m_bgTexture = null;
	static CGTexture emptyTexture = null;
	static CGTexture shuffleTexture = null;
	static CGTexture hintTexture = null;
	static CGTexture suitTexture = null;

	public static void Initialize() {
		// The background image is chosen by the current board number, so Initialize must be called
		// again after that number changes.
		m_bgTexture = TextureManager.CreateTexture("/gameplay/background_"
				+ CGUserCareer.m_nCurrentBoard + ".png");
		emptyTexture = TextureManager.CreateTexture("/gameplay/empty.png");
		shuffleTexture = TextureManager.CreateTexture("/gameplay/shuffle.png");
		hintTexture = TextureManager.CreateTexture("/gameplay/hint.png");
		suitTexture = TextureManager.CreateTexture("/gameplay/suit.png");

	}

	static void UpdateSolitaire(int nDeltaTimeInMs) {
		// Worked example: ten 1000 ms updates bring timerScore to 10.0, which is not above 10, so
		// the penalty falls on the eleventh. Resetting to 0 drops any fraction beyond 10.
		timerScore += nDeltaTimeInMs / 1000.0f;
		if (timerScore > 10) {
			timerScore = 0;
			CGLevelStats.m_nScore -= 2;
			// The score is clamped so the penalty never makes it negative.
			if (CGLevelStats.m_nScore < 0)
				CGLevelStats.m_nScore = 0;
		}
		if (autocompleteTimer > 0) {
			autocompleteTimer -= nDeltaTimeInMs;
			if (autocompleteTimer <= 0) {
				// Each step tries the table piles in order and stops after the first one that
				// makes a move, so at most one move happens per 150 ms step.
				for (int i = 0; i < solitaire_table_piles; i++)
					if (SolitaireTablePile[i].makeMove())
						break;
				if (gameEnded() == 1) {
					CGEngine.EventWin();
					// Zeroing the timer ends autocomplete, which lets touch input and Hint work
					// again.
					autocompleteTimer = 0;
					return;
				}
				// If the game is not yet won, the next step is scheduled 150 ms later, whether or
				// not a move was made this step.
				autocompleteTimer = 150;
			}
		}
	}

	static void UpdateFreeCell(int nDeltaTimeInMs) {
		// Same stepping as the autocomplete part of UpdateSolitaire, but over the FreeCell table
		// piles and with no score penalty timer.
		if (autocompleteTimer > 0) {
			autocompleteTimer -= nDeltaTimeInMs;
			if (autocompleteTimer <= 0) {
				for (int i = 0; i < freecell_table_piles; i++)
					if (FreeCellTablePile[i].makeMove())
						break;
				if (gameEnded() == 1) {
					CGEngine.EventWin();
					autocompleteTimer = 0;
					return;
				}
				autocompleteTimer = 150;
			}
		}
	}

	/**
	 * Per-frame entry point; Golf, Pyramid, BlackHole and MonteCarlo only advance timerTotal.
	 */
	public static void UpdateAll(int nDeltaTimeInMs) {
		if (CGEngine.m_bGameOver)
			return;
		timerTotal += nDeltaTimeInMs / 1000.0f;
		switch (CGEngine.m_nCurrentMode) {
		case CGEngine.eModeSolitaire:
			UpdateSolitaire(nDeltaTimeInMs);
			break;
		case CGEngine.eModeFreeCell:
			UpdateFreeCell(nDeltaTimeInMs);
			break;
		case CGEngine.eModeGolf:
			break;
		case CGEngine.eModePyramid:
			break;
		case CGEngine.eModeBlackHole:
			break;
		case CGEngine.eModeMonteCarlo:
			break;
		}
	}

	public static void ClearHand() {
		handPile.clearHand();
	}

	public static void onTouchAction(TouchCommand cmd) {
		if (CGEngine.m_bGameOver)
			return;
		// Input is ignored while autocomplete is moving cards so the player cannot interfere with
		// it.
		if (autocompleteTimer > 0)
			return;

		// Converts screen coordinates to board coordinates by removing the render offset and the
		// scale; e.g. areaX 500, offset 80 and scale 1.5 give x = 280.
		int x = (int) ((cmd.areaX - CGEngineRenderer.m_fScreenOffsetX) / Game.m_fScreenScale);
		int y = (int) ((cmd.areaY - CGEngineRenderer.m_fScreenOffsetY) / Game.m_fScreenScale);

		// onPressed 1 is a press, 2 a drag and 0 a release. A press clears any shown hints and
		// selects from the first pile in allPiles order that contains the point.
		if (cmd.onPressed == 1) {
			for (int i = 0; i < no_card_piles; i++)
				hint[i] = false;
			handPile.setPosition(x, y);
			for (int i = 0; i < no_card_piles; i++) {
				if (allPiles[i].includes(x, y)) {
					allPiles[i].select(x, y);
					return;
				}
			}
		} else if (cmd.onPressed == 2) {
			handPile.setPosition(x, y);
		} else if (cmd.onPressed == 0) {
			// No break here: every pile that contains the release point is offered the hand, not
			// only the first.
			for (int i = 0; i < no_card_piles; i++) {
				if (allPiles[i].includes(x, y)) {
					handPile.putDown(allPiles[i]);
				}
			}
			// The hand is emptied after the drop attempt, before the board checks, and gameEnded
			// returns 0 whenever the hand is not empty.
			ClearHand();
			AfterPutDown();
			if (gameEnded() == 1)
				CGEngine.EventWin();
			else if (gameEnded() == -1)
				CGEngine.EventLost();
		}
	}

	/**
	 * Re-evaluates the board after each release: flips or cover updates for the mode, then whether
	 * autocomplete may be offered.
	 */
	static void AfterPutDown() {
		canAutocomplete = false;
		switch (CGEngine.m_nCurrentMode) {
		case CGEngine.eModeSolitaire:
			for (int i = 0; i < solitaire_table_piles; i++)
				SolitaireTablePile[i].checkFlip();
			// Solitaire offers autocomplete only when the deck and discard are both empty and
			// every table pile passes checkSorted; the i == last test is reached only if no
			// earlier pile broke the loop.
			if (SolitaireDeckPile.isEmpty() && SolitaireDiscardPile.isEmpty())
				for (int i = 0; i < solitaire_table_piles; i++) {
					if (!SolitaireTablePile[i].checkSorted())
						break;
					if (i == solitaire_table_piles - 1)
						canAutocomplete = true;
				}
			break;
		case CGEngine.eModeFreeCell:
			// FreeCell requires the four cell piles, indexes 0 to 3, to be empty before checking
			// that every table pile is sorted.
			if (FreeCellCellPile[0].isEmpty())
				if (FreeCellCellPile[1].isEmpty())
					if (FreeCellCellPile[2].isEmpty())
						if (FreeCellCellPile[3].isEmpty())
							for (int i = 0; i < freecell_table_piles; i++) {
								if (!FreeCellTablePile[i].checkSorted())
									break;
								if (i == freecell_table_piles - 1)
									canAutocomplete = true;
							}
			break;
		case CGEngine.eModeGolf:
			break;
		case CGEngine.eModePyramid:
			// Pyramid refreshes each table pile's state through checkCovers after every move.
			for (int i = 0; i < pyramid_table_piles; i++)
				PyramidTablePile[i].checkCovers();
			break;
		case CGEngine.eModeBlackHole:
			break;
		case CGEngine.eModeMonteCarlo:
			break;
		}
	}

	public static void Hint() {
		ClearHand();
		// Hints are computed only when autocomplete is idle; each flag shows whether that pile
		// reports a possible move, and the flags stay set until the next press clears them.
		if (autocompleteTimer == 0) {
			for (int i = 0; i < no_card_piles; i++)
				hint[i] = allPiles[i].canMakeMove();
		}
	}

	public static void Autocomplete() {
		// The first automatic move happens 150 ms later, inside UpdateSolitaire or UpdateFreeCell.
		autocompleteTimer = 150;
		canAutocomplete = false;
	}

	static void ResetSolitaire() {
		solitaire_suit_piles = 4;
		solitaire_table_piles = 7;
		// 4 suit piles, 7 table piles, plus deck and discard, gives 13 entries in allPiles.
		no_card_piles = solitaire_suit_piles + solitaire_table_piles + 2;

		topMargin = 4;
		leftMargin = 4;
		distTable = 16;
		HandPile.ydist = 26;

		allPiles = new CardPile[no_card_piles];
		SolitaireSuitPile = new Solitaire_SuitPile[solitaire_suit_piles];
		SolitaireTablePile = new Solitaire_TablePile[solitaire_table_piles];

		// Piles are placed on a grid with horizontal step distTable + 72. Deck x = 4 + 36 + 8 * 88
		// + 16 = 760, y = 55; discard is below it at y = 4 + 51 + 102 + 16 = 173.
		allPiles[0] = SolitaireDeckPile = new Solitaire_DeckPile(leftMargin
				+ 36 + (solitaire_table_piles + 1)
				* (distTable + 72) + distTable, topMargin
				+ 51);
		allPiles[1] = SolitaireDiscardPile = new Solitaire_DiscardPile(
				leftMargin + 36
						+ (solitaire_table_piles + 1)
						* (distTable + 72) + distTable,
				topMargin + 51 + 102 + distTable);

		// Table pile i sits at x = 40 + 88 * (i + 1) + 8 (136 for i = 0) and is given i + 1 as its
		// last argument, so the values run 1 to 7.
		for (int i = 0; i < solitaire_table_piles; i++)
			allPiles[i + 2] = SolitaireTablePile[i] = new Solitaire_TablePile(
					leftMargin + 36 + (distTable + 72)
							* (i + 1) + distTable / 2, topMargin
							+ 51, i + 1);

		// Suit piles form a column at x = 40 with y stepping by 118: 55, 173, 291, 409.
		for (int i = 0; i < solitaire_suit_piles; i++)
			allPiles[solitaire_table_piles + 2 + i] = SolitaireSuitPile[i] = new Solitaire_SuitPile(
					leftMargin + 36, topMargin + 51
							+ (distTable + 102) * i);

		timeOnly = false;
	}

	static void ResetGolf() {
		golf_table_piles = 7;
		no_card_piles = golf_table_piles + 2;

		topMargin = 16;
		leftMargin = 4;
		distTable = 16;

		allPiles = new CardPile[no_card_piles];
		GolfTablePile = new Golf_TablePile[golf_table_piles];

		// Golf order in allPiles is deck at 0, table piles at 1 to 7, discard at 8. Deck x = 4 +
		// 88 * 4 = 356 and discard x = 4 + 88 * 5 = 444, both at y = 322.
		allPiles[0] = GolfDeckPile = new Golf_DeckPile(leftMargin
				+ (distTable + 72) * (golf_table_piles / 2 + 1),
				topMargin + 306);

		for (int i = 0; i < golf_table_piles; i++)
			allPiles[i + 1] = GolfTablePile[i] = new Golf_TablePile(leftMargin
					+ 36 + (distTable + 72) * (i + 1)
					+ distTable / 2, topMargin + 51, 5);

		allPiles[golf_table_piles + 1] = GolfDiscardPile = new Golf_DiscardPile(
				leftMargin
						+ (distTable + 72)
						* (golf_table_piles / 2 + 2), topMargin + 306);

		timeOnly = true;
	}

	static void ResetFreeCell() {
		freecell_cell_piles = 4;
		freecell_suit_piles = 4;
		freecell_table_piles = 8;
		no_card_piles = freecell_suit_piles + freecell_table_piles
				+ freecell_cell_piles;

		topMargin = 4;
		leftMargin = 67;
		distTable = 10;
		HandPile.ydist = 22;

		allPiles = new CardPile[no_card_piles];
		FreeCellCellPile = new FreeCell_CellPile[freecell_cell_piles];
		FreeCellSuitPile = new FreeCell_SuitPile[freecell_suit_piles];
		FreeCellTablePile = new FreeCell_TablePile[freecell_table_piles];
		// The FreeCell deck pile is created but not put in allPiles, so it is never touched,
		// hinted or rendered by this class.
		FreeCellDeckPile = new FreeCell_DeckPile(0, 0);

		// Cells take allPiles 0 to 3 at x = 103, 185, 267, 349; AfterPutDown relies on
		// FreeCellCellPile holding exactly these four.
		for (int i = 0; i < freecell_cell_piles; i++)
			allPiles[i] = FreeCellCellPile[i] = new FreeCell_CellPile(leftMargin
					+ 36 + (distTable + 72) * i,
					topMargin + 51);
		// Table piles take allPiles 4 to 11, one row below the cells; 7 - i / 4 uses integer
		// division, giving 7 for the first four piles and 6 for the last four.
		for (int i = 0; i < freecell_table_piles; i++)
			allPiles[freecell_cell_piles + i] = FreeCellTablePile[i] = new FreeCell_TablePile(
					leftMargin + 36 + (distTable + 72)
							* i + distTable,
					topMargin + 51 + 102 + distTable,
					7 - i / 4);
		// Suit piles take allPiles 12 to 15 to the right of the cells, the first at x = 103 + 82 *
		// 4 + 20 = 451.
		for (int i = 0; i < freecell_suit_piles; i++)
			allPiles[freecell_cell_piles + i + freecell_table_piles] = FreeCellSuitPile[i] = new FreeCell_SuitPile(
					leftMargin
							+ 36
							+ (distTable + 72)
							* (freecell_cell_piles + i) + distTable * 2,
					topMargin + 51);

		timeOnly = true;
	}

	static void ResetPyramid() {
		pyramid_table_piles = 28;
		pyramid_discard_piles = 3;
		// 28 pyramid piles, 3 discards, the deck and the cell pile give 33 entries: deck 0,
		// discards 1 to 3, pyramid 4 to 31, cell 32.
		no_card_piles = pyramid_table_piles + pyramid_discard_piles + 2;

		topMargin = 16;
		leftMargin = 100;
		distTable = 16;

		allPiles = new CardPile[no_card_piles];
		PyramidTablePile = new Pyramid_TablePile[pyramid_table_piles];
		PyramidDiscardPile = new Pyramid_DiscardPile[pyramid_discard_piles];

		allPiles[0] = PyramidDeckPile = new Pyramid_DeckPile(leftMargin
				+ 36 + (distTable + 72) * 2, topMargin
				+ 51 + 306 + distTable);

		for (int i = 0; i < pyramid_discard_piles; i++)
			allPiles[i + 1] = PyramidDiscardPile[i] = new Pyramid_DiscardPile(
					leftMargin + 36 + (distTable + 72)
							* (i + 3), topMargin + 51
							+ 306 + distTable);

		// Pyramid rows hold 1 to 7 piles, each row 34 units lower. The last two arguments are the
		// PyramidTablePile indexes of the two adjacent piles in the next row (pile 0 gets 1 and 2,
		// pile 1 gets 3 and 4); the bottom row gets -1, -1.
		allPiles[pyramid_discard_piles + 1] = PyramidTablePile[0] = new Pyramid_TablePile(
				leftMargin + 36 + (distTable + 72) * 3,
				topMargin + 51, 1, 2);
		for (int i = 0; i < 2; i++)
			allPiles[pyramid_discard_piles + 2 + i] = PyramidTablePile[i + 1] = new Pyramid_TablePile(
					leftMargin + 72 + distTable / 2
							+ (distTable + 72) * (i + 2),
					topMargin + 51 + 34, i + 3, i + 4);
		for (int i = 0; i < 3; i++)
			allPiles[pyramid_discard_piles + 4 + i] = PyramidTablePile[i + 3] = new Pyramid_TablePile(
					leftMargin + 36 + (distTable + 72)
							* (i + 2), topMargin + 51
							+ 68, i + 6, i + 7);
		for (int i = 0; i < 4; i++)
			allPiles[pyramid_discard_piles + 7 + i] = PyramidTablePile[i + 6] = new Pyramid_TablePile(
					leftMargin + 72 + distTable / 2
							+ (distTable + 72) * (i + 1),
					topMargin + 51 + 102, i + 10, i + 11);
		for (int i = 0; i < 5; i++)
			allPiles[pyramid_discard_piles + 11 + i] = PyramidTablePile[i + 10] = new Pyramid_TablePile(
					leftMargin + 36 + (distTable + 72)
							* (i + 1), topMargin + 51 + 136, i + 15, i + 16);
		for (int i = 0; i < 6; i++)
			allPiles[pyramid_discard_piles + 16 + i] = PyramidTablePile[i + 15] = new Pyramid_TablePile(
					leftMargin + 72 + distTable / 2
							+ (distTable + 72) * i, topMargin
							+ 51 + 170, i + 21, i + 22);
		for (int i = 0; i < 7; i++)
			allPiles[pyramid_discard_piles + 22 + i] = PyramidTablePile[i + 21] = new Pyramid_TablePile(
					leftMargin + 36 + (distTable + 72)
							* i, topMargin + 51 + 204, -1,
					-1);

		// The cell pile is the last entry, index 32; gameEnded's Pyramid loss check leaves this
		// last index out.
		allPiles[pyramid_discard_piles + 29] = PyramidCellPile = new Pyramid_CellPile(
				leftMargin + 36 + (distTable + 72) * 6,
				topMargin + 51);

		timeOnly = true;
	}

	static void ResetBlackHole() {
		blackhole_table_piles = 17;
		// 17 table piles plus the discard give 18 entries; the deck pile stays out of allPiles.
		no_card_piles = blackhole_table_piles + 1;

		topMargin = 8;
		leftMargin = 100;
		distTable = 10;

		allPiles = new CardPile[no_card_piles];
		BlackHoleTablePile = new BlackHole_TablePile[blackhole_table_piles];
		BlackHoleDeckPile = new BlackHole_DeckPile(0, 0);

		// BlackHole uses a wider step of distTable * 6 + 72 = 132. Rows hold 5, 2 + 2, 2 + 2 and 4
		// piles; the middle rows skip column 2, where the discard sits at x = 136 + 264 = 400, y =
		// 59 + 112 + 56 = 227.
		for (int i = 0; i < 5; i++)
			allPiles[i] = BlackHoleTablePile[i] = new BlackHole_TablePile(
					leftMargin + 36 + (distTable * 6 + 72)
							* i, topMargin + 51, 3);
		for (int i = 0; i < 2; i++)
			allPiles[5 + i] = BlackHoleTablePile[5 + i] = new BlackHole_TablePile(
					leftMargin + 36 + (distTable * 6 + 72)
							* i, topMargin + 51
							+ (distTable + 102), 3);
		for (int i = 0; i < 2; i++)
			allPiles[7 + i] = BlackHoleTablePile[7 + i] = new BlackHole_TablePile(
					leftMargin
							+ 36
							+ (distTable * 6 + 72)
							* (i + 3), topMargin + 51
							+ (distTable + 102), 3);
		for (int i = 0; i < 2; i++)
			allPiles[9 + i] = BlackHoleTablePile[9 + i] = new BlackHole_TablePile(
					leftMargin + 36 + (distTable * 6 + 72)
							* i, topMargin + 51 + (distTable + 102)
							* 2, 3);
		for (int i = 0; i < 2; i++)
			allPiles[11 + i] = BlackHoleTablePile[11 + i] = new BlackHole_TablePile(
					leftMargin
							+ 36
							+ (distTable * 6 + 72)
							* (i + 3), topMargin + 51 + (distTable
							+ 102) * 2, 3);
		for (int i = 0; i < 4; i++)
			allPiles[13 + i] = BlackHoleTablePile[13 + i] = new BlackHole_TablePile(
					leftMargin
							+ 72
							+ distTable
							/ 2
							+ (distTable * 6 + 72)
							* i, topMargin + 51 + (distTable
							+ 102) * 3, 3);

		allPiles[blackhole_table_piles] = BlackHoleDiscardPile = new BlackHole_DiscardPile(
				leftMargin + 36
						+ (distTable * 6
								+ 72) * 2, topMargin
						+ 51 + (distTable + 102)
						+ (distTable + 102) / 2);

		timeOnly = true;
	}

	static void ResetMonteCarlo() {
		no_card_piles = 20 + 1;

		topMargin = 8;
		leftMargin = 167;
		distTable = 10;

		allPiles = new CardPile[no_card_piles];
		MonteCarloTablePile = new MonteCarlo_TablePile[20];

		// MonteCarlo puts the deck at allPiles 0, right of the grid at x = 203 + 410 + 20 = 633.
		allPiles[0] = MonteCarloDeckPile = new MonteCarlo_DeckPile(leftMargin
				+ 36 + (distTable + 72) * 5
				+ distTable * 2, topMargin + 51 + (distTable + 102)
				+ (distTable + 102) / 2);
		// 20 table piles in a 5 by 4 grid: column i % 5, row i / 5, e.g. i = 7 lands in column 2,
		// row 1.
		for (int i = 0; i < 20; i++)
			allPiles[1 + i] = MonteCarloTablePile[i] = new MonteCarlo_TablePile(
					leftMargin + 36 + (distTable + 72)
							* (i % 5), topMargin + 51
							+ (distTable + 102) * (i / 5), i + 1);

		timeOnly = true;
	}

	/**
	 * Rebuilds the board for the current mode; the layout method must come first because it sets
	 * no_card_piles, which sizes hint.
	 */
	public static void Reset() {
		switch (CGEngine.m_nCurrentMode) {
		case CGEngine.eModeSolitaire:
			ResetSolitaire();
			break;
		case CGEngine.eModeFreeCell:
			ResetFreeCell();
			break;
		case CGEngine.eModeGolf:
			ResetGolf();
			break;
		case CGEngine.eModePyramid:
			ResetPyramid();
			break;
		case CGEngine.eModeBlackHole:
			ResetBlackHole();
			break;
		case CGEngine.eModeMonteCarlo:
			ResetMonteCarlo();
			break;
		}

		handPile = new HandPile();

		hint = new boolean[no_card_piles];
		for (int i = 0; i < no_card_piles; i++)
			hint[i] = false;
		timerScore = 0;
		timerTotal = 0;
		autocompleteTimer = 0;
		canAutocomplete = false;
		CGSoundSystem.Play(CGSoundSystemEnums.eShuffle, false);
	}

	// returns 1 if game won, returns -1 if game lost, otherwise returns 0
	public static int gameEnded() {
		// A game can only end with nothing in the hand; otherwise the result is 0.
		if (handPile.isEmpty()) {
			switch (CGEngine.m_nCurrentMode) {
			case CGEngine.eModeSolitaire:
				// Solitaire is won when every table pile is empty and the deck pile reports no
				// move; the else-if is reached only when the loop gets to the last pile without a
				// break.
				for (int i = 0; i < solitaire_table_piles; i++)
					if (!SolitaireTablePile[i].isEmpty())
						break;
					else if (i == solitaire_table_piles - 1)
						if (SolitaireDeckPile.canMakeMove())
							break;
						else
							return 1;
				// Lost when no pile in allPiles reports a possible move.
				for (int i = 0; i < no_card_piles; i++)
					if (allPiles[i].canMakeMove())
						break;
					else if (i == no_card_piles - 1)
						return -1;
				break;
			case CGEngine.eModeGolf:
				for (int i = 0; i < golf_table_piles; i++)
					if (!GolfTablePile[i].isEmpty())
						break;
					else if (i == golf_table_piles - 1)
						return 1;
				for (int i = 0; i < no_card_piles; i++)
					if (allPiles[i].canMakeMove())
						break;
					else if (i == no_card_piles - 1)
						return -1;
				break;
			case CGEngine.eModeFreeCell:
				for (int i = 0; i < freecell_table_piles; i++)
					if (!FreeCellTablePile[i].isEmpty())
						break;
					else if (i == freecell_table_piles - 1)
						return 1;
				for (int i = 0; i < no_card_piles; i++)
					if (allPiles[i].canMakeMove())
						break;
					else if (i == no_card_piles - 1)
						return -1;
				break;
			case CGEngine.eModePyramid:
				for (int i = 0; i < pyramid_table_piles; i++)
					if (!PyramidTablePile[i].isEmpty())
						break;
					else if (i == pyramid_table_piles - 1)
						return 1;
				// Pyramid stops one short, so the cell pile at the last index is not counted when
				// deciding a loss.
				for (int i = 0; i < no_card_piles - 1; i++)
					if (allPiles[i].canMakeMove())
						break;
					else if (i == no_card_piles - 2)
						return -1;
				break;
			case CGEngine.eModeBlackHole:
				for (int i = 0; i < blackhole_table_piles; i++)
					if (!BlackHoleTablePile[i].isEmpty())
						break;
					else if (i == blackhole_table_piles - 1)
						return 1;
				for (int i = 0; i < no_card_piles; i++)
					if (allPiles[i].canMakeMove())
						break;
					else if (i == no_card_piles - 1)
						return -1;
				break;
			case CGEngine.eModeMonteCarlo:
				for (int i = 0; i < 20; i++)
					if (!MonteCarloTablePile[i].isEmpty())
						break;
					else if (i == 20 - 1)
						return 1;
				for (int i = 0; i < no_card_piles; i++)
					if (allPiles[i].canMakeMove())
						break;
					else if (i == no_card_piles - 1)
						return -1;
				break;
			default:
				// An unrecognised mode counts as lost.
				return -1;
			}
		}
		return 0;
	}

	public static void RenderHint(CardPile pile) {
		// The hint frame is drawn at the pile's own hintX and hintY, slightly larger than a card
		// at 78 by 108.
		CGEngineRenderer.RenderTexture(hintTexture, pile.hintX, pile.hintY,
				78.0f, 108.0f);
	}

	public static void RenderEmpty(float x, float y) {
		CGEngineRenderer.RenderTexture(emptyTexture, x, y, Card.width,
				Card.height);
	}

	public static void RenderSuit(float x, float y) {
		CGEngineRenderer.RenderTexture(suitTexture, x, y, Card.width,
				Card.height);
	}

	public static void RenderShuffle(float x, float y) {
		CGEngineRenderer.RenderTexture(shuffleTexture, x, y, Card.width,
				Card.height);
	}

	public static void RenderBackground() {
		// The background is centered at 400, 240 with size 800 by 480.
		CGEngineRenderer.RenderTexture(m_bgTexture, 400.0f,
				240.0f, 800.0f, 480.0f,
				0, 1.25f);
	}

	public static void RenderAll() {
		// Animations advance before anything is drawn. Piles are then drawn in allPiles order,
		// each with its hint frame right after it, and the hand last so dragged cards appear on
		// top.
		for (int i = 0; i < no_card_piles; i++)
			allPiles[i].UpdateAnims(CGEngine.m_nUpdateDeltaTime);
		RenderBackground();
		for (int i = 0; i < no_card_piles; i++) {
			allPiles[i].Render();
			if (hint[i])
				RenderHint(allPiles[i]);
		}

		handPile.Render();
	}
}
