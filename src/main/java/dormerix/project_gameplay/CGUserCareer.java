/*
 * Holds the player data that persists between sessions as static fields shared by the whole game.
 * Load first restores defaults through Reset, then reads a fixed sequence of ints and booleans
 * from the "UserCareer" store. Save writes the same fields in the same order, so the two must
 * change together. Save does nothing until Load has run and enabled saving. The nick and device
 * platform are kept only in memory and are never written to the store.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Purpose :
 * User Career Class
 * 
 * Description:
 * Store all information about user which must present between different sessions.
 * 
 * Notes:
 * None
 */
public class CGUserCareer {

	/*
	 **************************************************************************
	 * Fields
	 **************************************************************************
	 */
	protected static String	m_szNick = new String("");
	protected static int	m_nAdventureLevel = 0;
	protected static String	m_szDevicePlatform;

	/**
	 * Reset leaves this flag as it is; Load overwrites it from the store.
	 */
	public static boolean	m_nIsFullVersion;

	/**
	 * All 100 entries are written and read; entry 9 is the threshold used by IsGoodScore.
	 */
	public static int[]		m_arrLevelScore = new int[100];
	public static int		m_nMoney = 0;
	public static int		m_nBestSurvivalScore;
	public static int[]		m_nBestTimedScore;
	public static int		m_nBestScore;

	/**
	 * Set by Load, so a Save before the first Load writes nothing.
	 */
	public static boolean	m_bReadyToSave = false;
	public static boolean	m_bTutorial = true;

	public static final int	eNumBoards = 3;
	public static final int	eNumCardBacks = 3;

	public static boolean[]	m_bHeroAvailable = new boolean[eNumBoards];
	public static int		m_nCurrentBoard = 0;
	public static int		m_nCurrentCardBack = 0;
	public static int[]		m_nTutorialCounter = new int[3];

	// ////////////////////////////////////////////////////////////////////
	//
	// PUBLIC METHODS
	//
	// ////////////////////////////////////////////////////////////////////

	public static void Reset() {
		m_nAdventureLevel = 0;
		m_szNick = "";
		m_szDevicePlatform = "";
		m_arrLevelScore = new int[100];
		for (int i = 0; i < 100; i++) {
			m_arrLevelScore[i] = 0;
		}
		m_nMoney = 0;

		m_nBestSurvivalScore = 0;

		m_nBestTimedScore = new int[10];
		for (int i = 0; i < 10; i++) {
			m_nBestTimedScore[i] = 0;
		}

		// Only the first board starts available; with eNumBoards of 3 this gives true, false,
		// false.
		m_bHeroAvailable = new boolean[eNumBoards];
		m_bHeroAvailable[0] = true;
		for (int i = 1; i < eNumBoards; i++)
			m_bHeroAvailable[i] = false;

		m_nCurrentBoard = 0;
		m_nCurrentCardBack = 0;

		m_nTutorialCounter = new int[3];
		m_nTutorialCounter[0] = 0;
		m_nTutorialCounter[1] = 0;
		m_nTutorialCounter[2] = 0;

		m_bTutorial = true;
		m_nBestScore = 0;
	}

	/**
	 * Compares with entry 9 only and needs a strictly higher score: with 500 stored there, 500
	 * gives false and 501 gives true.
	 */
	public static boolean IsGoodScore(int nScore) {
		return nScore > m_arrLevelScore[9];
	}

	public static void Load() {
		// Reset runs first so a missing or empty store leaves defaults. It also allocates
		// m_nBestTimedScore, which the read loop below fills in place.
		Reset();
		m_bReadyToSave = true;

		BGStore store = BGStore.openStoreToRead("UserCareer");
		if (store != null) {
			try {
				DataInputStream pDis = store.getInStream();
				if (pDis == null || pDis.available() <= 0) {
					store.close();
					return;
				}

				// The read order must match Save field for field: 4 + 400 + 4 + 4 + 40 + 1 + 4 + 1
				// + 3 + 4 + 4 + 12 bytes, 481 in all.
				m_nAdventureLevel = pDis.readInt();
				m_arrLevelScore = new int[100];
				for (int i = 0; i < 100; i++) {
					m_arrLevelScore[i] = pDis.readInt();
				}
				m_nMoney = pDis.readInt();
				m_nBestSurvivalScore = pDis.readInt();
				for (int i = 0; i < 10; i++) {
					m_nBestTimedScore[i] = pDis.readInt();
				}

				m_bTutorial = pDis.readBoolean();
				m_nBestScore = pDis.readInt();
				
				// for the full version or not
				m_nIsFullVersion = pDis.readBoolean();
				
				for (int i = 0; i < eNumBoards; i++) {
					m_bHeroAvailable[i] = pDis.readBoolean();
				}
				m_nCurrentBoard = pDis.readInt();
				m_nCurrentCardBack = pDis.readInt();

				m_nTutorialCounter[0] = pDis.readInt();
				m_nTutorialCounter[1] = pDis.readInt();
				m_nTutorialCounter[2] = pDis.readInt();

				store.close();
			}
			catch (Exception e) {
				Log.DEBUG_LOG(4, "Reading UserCareer from RS failed!");
				// A read that fails partway leaves some fields loaded, so defaults are restored;
				// saving stays enabled, so the next Save writes those defaults.
				Reset();
			}
		}
	}

	public static void Save() {
		// Don't save info, if save is not
		// enabled !
		if (m_bReadyToSave == false || m_arrLevelScore == null) {
			return;
		}
		BGStore store = BGStore.openStoreToWrite("UserCareer");
		if (store != null) {
			// write some data to it as a set of fixed size data fields
			try {
				DataOutputStream pDos = store.getOutStream();

				// Each writeInt takes 4 bytes and each writeBoolean 1, matching the layout Load
				// expects.
				pDos.writeInt(m_nAdventureLevel);

				for (int i = 0; i < 100; i++) {
					pDos.writeInt(m_arrLevelScore[i]);
				}
				pDos.writeInt(m_nMoney);

				pDos.writeInt(m_nBestSurvivalScore);

				for (int i = 0; i < 10; i++) {
					pDos.writeInt(m_nBestTimedScore[i]);
				}

				pDos.writeBoolean(m_bTutorial);
				pDos.writeInt(m_nBestScore);

				// for the full version or not
				pDos.writeBoolean(m_nIsFullVersion);
				
				for (int i = 0; i < eNumBoards; i++) {
					pDos.writeBoolean(m_bHeroAvailable[i]);
				}

				pDos.writeInt(m_nCurrentBoard);
				pDos.writeInt(m_nCurrentCardBack);

				pDos.writeInt(m_nTutorialCounter[0]);
				pDos.writeInt(m_nTutorialCounter[1]);
				pDos.writeInt(m_nTutorialCounter[2]);

				// close the record store
				store.close();
			}
			catch (IOException ex) {
				Log.DEBUG_LOG(4, "Serialization of UserCareer failed!");
				ex.printStackTrace();
			}
		}
		return;
	}

	public static void SetAdventureLevel(int nLevel) {
		m_nAdventureLevel = nLevel;
	}

	public static int GetAdventureLevel() {
		return m_nAdventureLevel;
	}

	public static void SetNick(String szCurrNick) {
		m_szNick = szCurrNick;
	}

	public static String GetNick() {
		return m_szNick;
	}

	public static void SetDevicePlatform(String szDevicePlatform) {
		m_szDevicePlatform = szDevicePlatform;
	}

	public static String GetDevicePlatform() {
		return m_szDevicePlatform;
	}

}
