/*
 * Keeps one static Vector of CGTexture objects, so each file name is loaded once and later
 * requests get the same object back. Init must run first. It creates the list, or on a later call
 * clears every cached texture while keeping the entries, and then loads the two placeholder
 * textures. Each Create method looks the name up and loads it on a miss. A loaded texture is
 * appended, and a failed load returns emptyTexture instead of null. A separate queue of UI
 * controls is filled by AddDynamicTexture and drained by LoadDynamicTexture.
 */
package dormerix.graphic2d;

import dormerix.core_gui.UIControll;

import java.util.Vector;

public class TextureManager 
{
	private static Vector<UIControll> m_arrDynamicTexture = new Vector<UIControll>();

	/**
	 * Null until Init runs, so a lookup or Create call made before Init throws
	 * NullPointerException.
	 */
	private static Vector<CGTexture> m_arrTextures = null;

	/**
	 * Init assigns these placeholders. While Init is loading them they still hold their earlier
	 * value, which is null on the first run.
	 */
	public static CGTexture emptyTexture     = null;
	public static CGTexture emptyLMTexture   = null;

	public static CGTexture Find(String filename)
	{
		// intern() gives equal strings one shared instance, so == here matches names by content; a
		// null filename or texture name throws.
		for(int i=0, nS=m_arrTextures.size(); i<nS; ++i)
		{
			if ( m_arrTextures.elementAt(i).GetName().intern() == filename.intern() )
				return m_arrTextures.elementAt(i);
		}

		return null;
	}

	public static CGTexture AddTexture(String filename, int bCreateBuffer, int bCreateMipMaps, int [] arrWidth, int [] arrHeight)
	{
		String s = new String ( filename );
		// An empty filename throws StringIndexOutOfBoundsException here. The leading slash is
		// dropped before both the lookup and the load.
		if ( s.charAt(0) == '/' )
			s = s.substring(1);
		CGTexture pT = Find( s );
		if ( pT == null )
		{
			System.out.println("TRY ADD TEXTURE: " + s + " ..." );
			pT = new CGTexture();
			if ( pT.LoadTexture( s ) > 0 )
			{
				System.out.println("ADD TEXTURE: " + s + "   ...OK" );
				m_arrTextures.addElement(pT);
			}
			else
			{
				System.out.println("Brak tekstury " + filename);
				// Unlike the Create methods, a failed load returns null here and nothing is
				// cached, so the next call tries the file again.
				pT = null;
			}
		}

		return pT;
	}

	public static void AddTexture(CGTexture t)
	{	
		m_arrTextures.addElement(t);
	}

	public static void Init()
	{
		if (m_arrTextures == null)
			m_arrTextures = new Vector<CGTexture>();
		else
		{
			// On a repeat Init the entries stay in the list and are only cleared, so lookups still
			// find them by name.
			for (int i=0, nS = m_arrTextures.size(); i<nS; ++i)
			{ 
				m_arrTextures.elementAt(i).Clear();
			}	
		}

		emptyTexture    = CreateTexture( "/EMPTY.png" );
		emptyLMTexture  = CreateTexture( "/EMPTY_LMAP.png" );
	}


	public static CGTexture FindTexture( String  filename )
	{
		for ( int i=0, nS = m_arrTextures.size(); i<nS; ++i )
		{
			if ( m_arrTextures.elementAt(i).GetName().intern() == filename.intern() )
				return m_arrTextures.elementAt(i);
		}
		return null;
	}
	public static void ClearTextures()
	{
		System.out.println("TEXTURE MANAGER : CLEAR ALL TEXTURES !!!");
		for ( int i=m_arrTextures.size()-1; i >= 0; --i )
		{
			m_arrTextures.elementAt(i).Clear();
		}

	}

	public static CGTexture CreateWrapTexture( String filename )
	{
		// pT stays null unless a repeating entry matches. The scan has no break, so when several
		// such entries share the name, the last one wins.
		CGTexture pT = null;
		// Only a cached copy with the repeat flag is reused. Without one, a repeating copy is
		// loaded and appended beside any copy that does not repeat, so the same name can appear
		// twice and FindTexture returns the earlier entry.
		for ( int i=0, nS = m_arrTextures.size(); i<nS; ++i )
			if ( m_arrTextures.elementAt(i).m_bRepeat && m_arrTextures.elementAt(i).GetName().intern() == filename.intern() )
				pT = m_arrTextures.elementAt(i);

		if( pT == null )
		{
			pT = new CGTexture();
			// Set before loading and kept on the cached entry, so the scan above matches it on
			// later calls.
			pT.m_bRepeat = true;
			if (pT.LoadTexture( filename ) > 0)
			{
				pT.m_bNotDelete = false;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else
				pT = emptyTexture;
		}
		return pT;
	}

	public static CGTexture CreateTexture( String  filename )
	{
		CGTexture pT = FindTexture( filename );
		if ( pT == null )
		{
			pT = new CGTexture();

			// A miss tries LoadTexture and then LoadDDSTexture on the same object. If both return
			// 0 or less, nothing is appended and emptyTexture comes back, so the file is tried
			// again on every later call.
			if (pT.LoadTexture( filename ) > 0)
			{
				pT.m_bNotDelete = false;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else if (pT.LoadDDSTexture( filename ) > 0)
			{
				pT.m_bNotDelete = false;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else   
				pT = emptyTexture;
		}

		return pT;
	}

	public static CGTexture CreateTexture( String  filename, boolean bNotDelete )
	{
		// Same lookup and fallback as CreateTexture, but a new entry takes the caller's
		// bNotDelete; a cache hit keeps the flag it already has.
		CGTexture pT = FindTexture( filename );
		if ( pT == null )
		{
			pT = new CGTexture();

			if (pT.LoadTexture( filename ) > 0)
			{
				pT.m_bNotDelete = bNotDelete;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else if (pT.LoadDDSTexture( filename ) > 0)
			{
				pT.m_bNotDelete = bNotDelete;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else   
				pT = emptyTexture;
		}

		return pT;
	}
	public static CGTexture CreateFilteredTexture( String  filename )
	{
		CGTexture pT = FindTexture( filename );
		if ( pT == null )
		{
			pT = new CGTexture();

			if (pT.LoadFilteredTexture( filename ) > 0)
			{
				pT.m_bNotDelete = false;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else if (pT.LoadDDSTexture( filename ) > 0)
			{
				pT.m_bNotDelete = false;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else   
				pT = emptyTexture;
		}

		return pT;
	}

	public static CGTexture CreateFilteredTexture( String  filename, boolean bNotDelete )
	{
		CGTexture pT = FindTexture( filename );
		if ( pT == null )
		{
			pT = new CGTexture();

			if (pT.LoadFilteredTexture( filename ) > 0)
			{
				pT.m_bNotDelete = bNotDelete;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else if (pT.LoadDDSTexture( filename ) > 0)
			{
				pT.m_bNotDelete = bNotDelete;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else   
				pT = emptyTexture;
		}

		return pT;
	}

	public static CGTexture AddTexture( String  filename )
	{
		CGTexture pT;
		pT = CreateFilteredTexture( filename );
		// Restore runs when the result has no m_TextureID. After a failed load the result is
		// emptyTexture, so a null placeholder throws here.
		if (pT.m_TextureID == null)
			pT.Restore();
		return pT;
	}


	public static CGTexture CreateTexture3D( String  filename )
	{
		CGTexture pT;
		pT = FindTexture( filename );
		if ( pT == null )
		{
			pT = new CGTexture();
			// There is no DDS fallback for 3D loads, so one failed LoadTexture3D returns
			// emptyTexture.
			if (pT.LoadTexture3D( filename ) > 0)
			{
				pT.m_bNotDelete = false;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else   
				pT = emptyTexture;
		}

		return pT;
	}

	public static CGTexture CreateFilteredTexture3D( String  filename )
	{
		CGTexture pT;
		pT = FindTexture( filename );
		if ( pT == null )
		{
			pT = new CGTexture();

			if (pT.LoadFilteredTexture3D( filename ) > 0)
			{
				pT.m_bNotDelete = false;
				m_arrTextures.addElement(pT);
				return pT;
			}
			else   
				pT = emptyTexture;
		}

		return pT;
	}



	public static void DeleteTexture( CGTexture pT )
	{
		for ( int i=0, nS = m_arrTextures.size(); i<nS; ++i )
		{
			// Matched by identity, not by name. Only the first match is cleared and removed, and a
			// texture not in the list is left alone.
			if ( m_arrTextures.elementAt(i) == pT )
			{
				pT.Clear();
				m_arrTextures.remove( i );
				break;
			}
		}
	}

	public static void Destroy ()
	{
		// Entries are dropped without Clear, unlike in ClearTextures and DeleteTexture.
		m_arrTextures.removeAllElements();
	}


	//Dynamic Objects
	public static void AddDynamicTexture(UIControll controll)
	{
		for(int i=0; i<m_arrDynamicTexture.size(); ++i)
		{
			if( m_arrDynamicTexture.get(i).equals(controll) )
				return;
		}

		m_arrDynamicTexture.add(controll);		
	}

	public static void LoadDynamicTexture()
	{
		for(int i=0; i<m_arrDynamicTexture.size(); ++i)
		{
			// size() is read again on each pass, so controls queued while loading are also loaded
			// before the queue is emptied.
			m_arrDynamicTexture.elementAt(i).LoadTexture();
		}
		m_arrDynamicTexture.removeAllElements();
		m_arrDynamicTexture.clear();
	}
}
