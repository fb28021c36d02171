/*
 * Backs each record with a file of the same name in the private files of InternalStorage's
 * context. A read store loads the whole file at open and serves it from memory. A write store
 * buffers everything in memory and writes the file in close, replacing any earlier record in one
 * step.
 */
package dormerix.system;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A named record in the app's private files. A store opened to write collects the bytes and
 * replaces the record when it is closed.
 */
public class BGStore
{
	private String m_szName;
	private DataInputStream m_InStream = null;
	private ByteArrayOutputStream m_Bytes = null;
	private DataOutputStream m_OutStream = null;

	public static BGStore openStoreToRead(String szName)
	{
		BGStore store = new BGStore();
		store.m_szName = szName;
		byte[] arrData = new byte[0];
		try
		{
			FileInputStream fis = InternalStorage.m_Context.openFileInput(szName);
			// The buffer is sized by available(), and readFully then fills it from the file.
			arrData = new byte[fis.available()];
			new DataInputStream(fis).readFully(arrData);
			fis.close();
		}
		catch (IOException e)
		{
			// nothing saved yet: the stream stays empty
		}
		// A read store always gets a stream, empty when the file is missing, so callers can check
		// available() without a null test.
		store.m_InStream = new DataInputStream(new ByteArrayInputStream(arrData));
		return store;
	}

	public static BGStore openStoreToWrite(String szName)
	{
		BGStore store = new BGStore();
		store.m_szName = szName;
		store.m_Bytes = new ByteArrayOutputStream();
		store.m_OutStream = new DataOutputStream(store.m_Bytes);
		return store;
	}

	public DataInputStream getInStream()
	{
		return m_InStream;
	}

	public DataOutputStream getOutStream()
	{
		return m_OutStream;
	}

	public void close() throws IOException
	{
		// Only a write store has an out stream, so closing a read store does nothing.
		if (m_OutStream != null)
		{
			m_OutStream.flush();
			// MODE_PRIVATE overwrites any existing file of this name.
			FileOutputStream fos = InternalStorage.m_Context.openFileOutput(m_szName, Context.MODE_PRIVATE);
			fos.write(m_Bytes.toByteArray());
			fos.close();
		}
	}
}
