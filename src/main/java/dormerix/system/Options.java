/*
 * Holds the in-game options in static fields and persists them to the "Options" store. Data is
 * stored in a fixed sequence: language-selected flag, language id, music flag, sound flag,
 * vibration flag, music volume, sound volume. Reading and writing must keep that same order.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Options
{
  // in-game options, persisted to the "Options" store
  public static boolean MusicOnOff = true;
  public static boolean SoundOnOff = true;
  public static boolean Vibration = false;
  public static int languageID = 0;
  public static float MusicVolume = 1;
  public static float SoundVolume = 1;
  
  public static boolean isLanguageSelected = false;

  /**
   * The language fields are left untouched here; only audio and vibration settings return to
   * defaults.
   */
  public static void reset()
  {
    MusicOnOff = true;
    SoundOnOff = true;
    Vibration = false;
    MusicVolume = 1;
    SoundVolume = 1;
  }

  // returns false if reading failed and the options were reset to defaults
  public static boolean readConfigurationFromStore()
  {
    boolean bRet = true;
    BGStore store = BGStore.openStoreToRead("Options");
    try
    {
      DataInputStream inputStream = store.getInStream();
      // A missing or empty stream leaves the current values as they are and still returns true.
      if (inputStream != null && inputStream.available() > 0)
      {
        isLanguageSelected = inputStream.readBoolean();
        languageID = inputStream.readInt();
        
        MusicOnOff = inputStream.readBoolean();
        SoundOnOff = inputStream.readBoolean();
        Vibration = inputStream.readBoolean();
        MusicVolume = inputStream.readFloat();
        SoundVolume = inputStream.readFloat();
      
      }
      store.close();
    }
    catch (Exception e)
    {
      Log.DEBUG_LOG(4, "Reading Options settings from RS failed!");
      // If a read fails partway, fields read earlier keep their new values; reset restores only
      // the audio and vibration defaults, so language fields can remain as read.
      reset();
      bRet = false;
    }
    return bRet;
  }

  public static void writeConfigurationToStore()
  {
    BGStore store = BGStore.openStoreToWrite("Options");
    
    try
    {
      DataOutputStream outputStream = store.getOutStream();
      
      // This field order must match readConfigurationFromStore exactly, since values are read back
      // by position.
      outputStream.writeBoolean(isLanguageSelected);
      outputStream.writeInt(languageID);
      
      outputStream.writeBoolean(MusicOnOff);
      outputStream.writeBoolean(SoundOnOff);
      outputStream.writeBoolean(Vibration);
      outputStream.writeFloat(MusicVolume);
      outputStream.writeFloat(SoundVolume);
      
      store.close();
    }
    catch (IOException ioe)
    {
      Log.DEBUG_LOG(4, "Serialization of options failed!");
      ioe.printStackTrace();
    }
  }

}
