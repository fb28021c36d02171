package dormerix.system;

import android.content.Context;

/**
 * The context whose private files hold the BGStore records.
 */
public class InternalStorage
{
	/**
	 * BGStore dereferences this, so it must be set before any store is opened to read or closed
	 * after writing.
	 */
	public static Context m_Context = null;
}
