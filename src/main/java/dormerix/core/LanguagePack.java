package dormerix.core;

import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Texts of one language. The file is UTF-8, one key a line followed by its texts in the six
 * languages, separated by tabs.
 */
public class LanguagePack
{
	private Hashtable<String, String> m_Texts = new Hashtable<String, String>();

	public static LanguagePack create(String szFileName, int nLanguageID)
	{
		LanguagePack lp = new LanguagePack();
		try
		{
			InputStream is = FileManager.OpenFile(szFileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String szLine;
			while ((szLine = br.readLine()) != null)
			{
				// Column 0 is the key, so language n is read from column n + 1.
				String[] arrFields = szLine.split("\t");
				// Lines too short to hold this language are skipped, so those keys fall back to
				// the key itself.
				if (arrFields.length > nLanguageID + 1)
					lp.m_Texts.put(arrFields[0], arrFields[nLanguageID + 1]);
			}
			br.close();
		}
		catch (Exception e)
		{
			// On a read error the pack keeps the lines read so far and is still returned, never
			// null.
			Log.DEBUG_LOG(16, "LanguagePack " + szFileName + " loading error!!!");
		}
		return lp;
	}

	/**
	 * A missing key returns the key itself, so the gap shows on screen.
	 */
	public String getTranslatedString(int nLanguageID, String szKey)
	{
		String s = m_Texts.get(szKey);
		return s != null ? s : szKey;
	}
}
