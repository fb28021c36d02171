/*
 * Holds the gameplay hooks the engine calls for lifecycle, loading, per-frame update and drawing,
 * input, storage and sound; every body here is empty, and the int methods return 0. The public
 * static fields share screen offset, scale, camera position and pause state across the program.
 */
package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;

public class Game
{
	public static float m_fScreenOffsetX = 0.0f, m_fScreenOffsetY = 0.0f, m_fScreenScale = 1.0f;
	public static float m_fCameraX = 0.0f, m_fCameraY = 0.0f;
	
	public static boolean m_bPause = false;
	
	
	
	public Game()
	{
	}
	
	public int init()
	{
		return 0;
	}
	
	public void destroy()
	{
	}
	
	public int startLoading(String fileName)
	{
		return 0;
	}
	
	public int stepLoading(String fileName)
	{
		return 0;
	}
	
	public int endLoading(String fileName)
	{
		return 0;
	}

	public void updateLogic(long deltaTimeInMs)
	{
	}
	
	public void drawGamePlay()
	{
	}	
		
	///KEY CONTROL		
	public void processTouchCommand(TouchCommand cmd)
	{
        // Any exception thrown while handling a touch is logged at level 8 with its stack trace
        // and swallowed, so it never reaches the caller.
        try
        {
            if (cmd.onPressed != 1)
            {
             
            }
            else
            {
              
            }
        }
        catch(Exception e)
        {
            Log.DEBUG_LOG(8, "Warning: Exception when processing touch commands");
            e.printStackTrace();
        }
	}	
	
	public void processKeyCommand(KeyCommand cmd)
	{
		if (cmd.pressed)
		{

		}
		else
		{
			
		}
	}
	
	public void readFromStore()
	{
	}
	
	public void writeToStore()
	{
	}

	
	public void InitializeSounds()
	{	
	}
	
	public void StopAllSounds()
	{	
	}
	
	public void StopMusic()
	{
	}
	
	public void PlayMusicMenu()
	{
	}
	
	public void PlayMusicInGame()
	{
	}
	
	public void AchievementPopupStep()
	{
	}
	
	public void InitFirstScreen()
	{
	}
}
