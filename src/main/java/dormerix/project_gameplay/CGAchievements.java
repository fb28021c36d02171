/*
 * Loads and saves a boolean array in a BGStore record named "Achievements", as a count followed by
 * one boolean per entry. Load falls back to an empty array when nothing is saved or reading fails,
 * so callers can always index up to its length.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Unlocked achievements, kept in their own record beside the career.
 */
public class CGAchievements
{
	public static boolean[] m_arrUnlocked = new boolean[0];

	public static void Load()
	{
		BGStore store = BGStore.openStoreToRead("Achievements");
		try
		{
			DataInputStream dis = store.getInStream();
			// An empty record gives a zero-length array rather than failing on a missing count.
			m_arrUnlocked = new boolean[dis.available() > 0 ? dis.readInt() : 0];
			for (int i = 0; i < m_arrUnlocked.length; i++)
				m_arrUnlocked[i] = dis.readBoolean();
			store.close();
		}
		catch (IOException e)
		{
			Log.DEBUG_LOG(4, "Reading Achievements from RS failed!");
			// A truncated record is thrown away whole, so no partly filled array is left behind.
			m_arrUnlocked = new boolean[0];
		}
	}

	public static void Save()
	{
		BGStore store = BGStore.openStoreToWrite("Achievements");
		try
		{
			DataOutputStream dos = store.getOutStream();
			dos.writeInt(m_arrUnlocked.length);
			for (int i = 0; i < m_arrUnlocked.length; i++)
				dos.writeBoolean(m_arrUnlocked[i]);
			// The bytes only reach the file in close; without it nothing is saved.
			store.close();
		}
		catch (IOException e)
		{
			Log.DEBUG_LOG(4, "Serialization of achievements failed!");
		}
	}
}
