package dormerix.system;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

public class FileManager
{
	public static Context m_Context = null;
	// base address of OpenURLFile; nothing in this app sets one
	public static String m_szURL = null;

	/**
	 * Opens an asset; "/x/y" and "x/y" name the same file. Returns null when it is missing.
	 */
	public static InputStream OpenFile(String szName)
	{
		// Asset names are relative, so a leading slash is dropped.
		if (szName.startsWith("/"))
			szName = szName.substring(1);
		try
		{
			return m_Context.getAssets().open(szName);
		}
		catch (Exception e)
		{
			// Any failure, a missing asset included, gives null, so callers must check for it.
			return null;
		}
	}

	public static InputStream OpenURLFile(String szName)
	{
		// With no base address set, every URL open gives null.
		if (m_szURL == null)
			return null;
		try
		{
			return new URL(m_szURL + szName).openStream();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
