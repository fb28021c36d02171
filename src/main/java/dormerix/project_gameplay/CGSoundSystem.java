/*
 * Wraps Android audio: SoundPool plays short effects keyed by sound enum, MediaPlayer plays one
 * looping music track, and Vibrator handles vibration. m_AppActivity must be set before loading
 * sounds, playing music or vibrating, and Init must run before initSound or Play because it
 * creates the pool and both tables. Options flags and volumes gate and scale each effect and
 * track, except ForceVibrate.
 */
package dormerix.project_gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import dormerix.system.FileManager;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.calsalio.solitaire6in1.R;

import java.util.Enumeration;
import java.util.Hashtable;

public class CGSoundSystem {
  
	// needed to implement sound
	public static Activity m_AppActivity = null;
	
	/**
	 * Read by CGSoundSystemEnums.initialize so that loading runs once until Destroy clears it.
	 */
	public static boolean m_bInitialized = false;
	
  private static final int MAX_NUM_CONCURENT_STREAMS = 30;
  private static SoundPool sp = null;
  
  /**
   * Maps sound enum to the sample ID that SoundPool.load returned.
   */
  private static Hashtable<Integer, Integer> soundsCache = null;
  // the stream that play last started for each sound enum, which is what stop takes
  private static Hashtable<Integer, Integer> streamsCache = null;
  private static int nLoaded = 0;

  private static MediaPlayer musicPlayer = null;

  //------------------------------------------------------------------------
  public static void Init()
  {
  	System.out.println("Sound system initialization");
	
	  	nLoaded = 0;
  		soundsCache = new Hashtable<Integer, Integer>();
  		streamsCache = new Hashtable<Integer, Integer>();
  		
  		// At most 5 streams play at once in this pool, on the music audio stream.
  		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);   
  		m_bInitialized = true;
  }

  public static int GetSize()
  {
	  return soundsCache.size();
  }
  
  public static int GetLoadedSize()
  {
	  return nLoaded;
  }
  
  
  
  public static void initSound( int nEnum, int nRes)
  {
	  // Loads a raw resource at priority 1; a second call for the same enum replaces the earlier
	  // sample ID.
	  soundsCache.put(nEnum, sp.load(m_AppActivity, nRes, 1) );
  }

  // ---------------
  public static boolean m_bReadFromNetwork = false;
  static public void initSound (int nEnum, String szFileName)
  {
	  try
	  {
		  
		  int id;
		 if (m_bReadFromNetwork)
		  {
		  // In network mode the sample is loaded from a path built from FileManager.m_szURL and
		  // the file name.
		  id = sp.load( FileManager.m_szURL + "/" + szFileName, 1);
		  }
		  else
		  {
		AssetFileDescriptor fd = m_AppActivity.getAssets().openFd( szFileName );
		id = sp.load( fd, 1 );
		// The descriptor is closed once load has returned.
		fd.close();
		  }
		  // If loading throws, no entry is stored, so Play for that enum silently does nothing.
		  soundsCache.put( nEnum,  new Integer(id));
	  }
	  catch (Exception ex)
	  {
		  ex.printStackTrace();
		  System.out.println ("initSound " + " " + szFileName + " " + " - FAILED");
	  }
  }
  
  //------------------------------------------------------------------------
  public static void Destroy()
  {
	  System.out.println("Sound system deinitialization");
    // Play after Destroy would throw, since the pool is gone while the cache still holds IDs;
    // Init runs again on the next initialization.
    if (sp != null) sp.release();
    sp = null;
    m_bInitialized = false;
  }

  //------------------------------------------------------------------------
  public static void Play( int nEnum, boolean loop)
  {
    if ( Options.SoundOnOff == false ) return;
    
    Integer soundID = soundsCache.get( nEnum );
    
    // Volume comes from Options.SoundVolume on both channels; loop -1 repeats forever, 0 plays
    // once. Only the latest stream per enum is kept for StopAll.
    if (soundID != null)
    	streamsCache.put(nEnum, sp.play(soundID.intValue(), Options.SoundVolume, Options.SoundVolume, 1, loop ? -1 : 0, 1.0f));    
  }
  
//------------------------------------------------------------------------
  public static void Play( int nEnum, int vol, boolean loop)
  {
    if ( Options.SoundOnOff == false ) return;
    
    Integer soundID = soundsCache.get( nEnum );
    
    // vol is a percentage: 50 becomes 0.5 on each channel.
    if (soundID != null)
    	streamsCache.put(nEnum, sp.play(soundID.intValue(), vol/100.0f, vol/100.0f, 1, loop ? -1 : 0, 1.0f));
    
  }
  
  //------------------------------------------------------------------------
  public static void StopAll()
  {
	System.out.println("CGSound:StopAll() - All sounds will be stoped.");
	try
	{
	    // Entries stay in streamsCache after stopping; an exception ends the loop early and is
	    // logged.
	    Enumeration<Integer> elements = streamsCache.elements();
		while( elements.hasMoreElements() )
		{
			Integer id = elements.nextElement();
			// SoundPool.stop takes the stream IDs that play returned, not the sample IDs of load.
			sp.stop( id );	
		}
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		System.out.println("CGSound:StopAll() - FAILED");
	}
  }
  
  
  //------------------------------------------------------------------------
  public static void PlayMusic( int id )
  {
	  try
	  {
		  // Any previous player is stopped and released first; errors during teardown are ignored.
		  if (musicPlayer != null )
		  {
			  if (musicPlayer.isPlaying()) musicPlayer.stop();
			  
			  musicPlayer.reset();
			  musicPlayer.release();
		  }
	  }
	  catch (Exception ex)
	  {
		  
	  }
	  
	  
	  if (Options.MusicOnOff == true)
	  {
		  // MediaPlayer.create returns null on failure, and the resulting exception below is
		  // caught and printed.
		  musicPlayer = MediaPlayer.create(m_AppActivity, id);		        
  
	      try 
	      {
	          musicPlayer.setLooping(true);                   
	          musicPlayer.setVolume(Options.MusicVolume, Options.MusicVolume);
	          musicPlayer.start();
	       
	       } 
	      catch (Exception e) 
	      {
	          e.printStackTrace();
	      }  
	  }
  }
	  
  public static void PlayMusicMenu()
  {  
	  // Platform.m_bHiMusic chooses between the two menu track resources.
	  if ( Platform.m_bHiMusic)
	  {
		  PlayMusic(R.raw.mainmenu);
	  }
	  else
	  {
		  PlayMusic(R.raw.mainmenu_midi);
	  }
  }
  
  public static void PlayMusicInGame()
  {
	  PlayMusic(R.raw.gameplay);
	  
	  // musicid cycles 0, 1, 2, 0 on successive calls.
	  musicid++;
	  if (musicid > 2) musicid = 0;
  }
  
  static int musicid = 0;
  public static void SetMusicVolume(float v)
  {
	try
	{
		// Volume changes only while a track is playing; errors are ignored.
		if ((musicPlayer != null )
		 && (musicPlayer.isPlaying()))
		{			          
			musicPlayer.setVolume(v, v);
		}
	}
	catch(Exception ex)
	{}
  }
  
  //------------------------------------------------------------------------
  public static boolean IsMusicPlayed()
  {
	  try
	  {
		// Any exception from the player counts as not playing.
		if ((musicPlayer != null )
			 && (musicPlayer.isPlaying())) 
		{
			return( true );
		}
	  }
	  catch(Exception ex)
	  {}
	
	return( false );
  }
  //------------------------------------------------------------------------
  public static void StopMusic()
  {
	  if (IsMusicPlayed()) musicPlayer.stop();
  }
  
  //------------------------------------------------------------------------
  public static void Vibrate( int nMiliseconds )
  {    
	  // Vibrate respects the Options.Vibration setting, while ForceVibrate below ignores it.
	  if (Options.Vibration == false) return;
	  
	  Vibrator v = (Vibrator) m_AppActivity.getSystemService( Context.VIBRATOR_SERVICE );
      v.vibrate(nMiliseconds);
  }
  
  
  public static void ForceVibrate( int nMiliseconds )
  {    
	  Vibrator v = (Vibrator) m_AppActivity.getSystemService( Context.VIBRATOR_SERVICE );
      v.vibrate(nMiliseconds);
  }
}
