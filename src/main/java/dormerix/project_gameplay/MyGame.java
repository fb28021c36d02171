/*
 * Connects the card game to the engine's game lifecycle. init sets up the 2D plane, the
 * dynamic-object templates, the achievement popup and the random seed, then returns CGEngine.Init.
 * Loading runs in order: startLoading resets the step counter, repeated stepLoading calls advance
 * one stage each, and endLoading switches to the HUD screen and game music. Touches go to Board
 * only while CGEngine reports the game active. Career and achievement data are loaded and saved
 * together through readFromStore and writeToStore.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.particles.CGDynamicObj3D;
import dormerix.particles.CGParticlePlanarObject;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.SplashScreen;

import java.io.DataInputStream;

public class MyGame extends Game
{
	/**
	 * Stream handed to CGEngine.Load1 and Load2. startLoading resets it to null.
	 */
	protected DataInputStream m_dis = null;
	/**
	 * Loading stage. Values 0 and 1 only advance, 2 and 3 call the engine loaders, and 4 is the
	 * end.
	 */
	public int m_nLoadingStepNr = 0;
	
	/**
	 * The last pressed touch position and time. -1 means no active press.
	 */
	protected int  m_nLastTouchX = -1;
	protected int  m_nLastTouchY = -1;
	protected long m_nLastTouchT = -1;
	
	public MyGame()
	{
		super();
	}

	public void readFromStore()
	{
		CGUserCareer.Load();
		CGAchievements.Load();
	}	

	public void writeToStore()
	{	
		CGUserCareer.Save();
		CGAchievements.Save();
	}

	public void  InitializeSounds()                { CGSoundSystemEnums.initialize(); }
	public void  StopAllSounds()                   { CGSoundSystem.StopAll(); }
	public void  StopMusic()                       { CGSoundSystem.StopMusic(); }
	public void  PlayMusicMenu()                   { CGSoundSystem.PlayMusicMenu();  }
	public void  PlayMusicInGame()                 { CGSoundSystem.PlayMusicInGame();  }
	public void  AchievementPopupStep()            { AchievementPopup.Step(); }

	public void  InitFirstScreen() 
	{ 
		UIScreen.SetCurrentScreen(new SplashScreen());  //start first screen
	}
	
	public int init()
	{
		dormerix.graphic2d.Plane2D.Init();
		
		CGDynamicObj.Initialize();
		//ALWAYS Initialize particle object class 
		CGDynamicObj.SetParticlePlanarObject(new CGParticlePlanarObject());
		//DO object
		CGDynamicObj.SetGlobalScale(30);
		// Registers the templates under the short names that pile code passes to
		// AddToCurrentDynamics, such as "card_pop.do".
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/level_win.do", "level_win.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/card_pop.do", "card_pop.do");
		AchievementPopup.Init();
		
		RandSync.Init();
		// Seeds RandSync from the clock, reduced modulo 1000, so deck shuffles vary between runs.
		RandSync.SetStartValue((int)(System.currentTimeMillis()) % 1000);
		
		return CGEngine.Init();
	}
	
	public void destroy()
	{
		CGDynamicObj3D.Uninitialize();
		CGEngine.Destroy();
	}
	
	public int startLoading(String fileName)
	{
		TextureManager.ClearTextures();
		m_dis = null;
		m_nLoadingStepNr = 0;
		return 1;
	}
	/**
	 * Advances at most one stage per call. Once the stage reaches 4, calls do nothing and return
	 * 1. Any exception is logged and gives 0 without advancing the stage.
	 */
	public int stepLoading(String fileName)
	{
		int nRes = 1;
		try
		{
			if(m_nLoadingStepNr == 0)
			{
				m_nLoadingStepNr = 1;
			}
			else if(m_nLoadingStepNr == 1)
			{
				m_nLoadingStepNr = 2;
			}
			else if(m_nLoadingStepNr == 2)
			{			
				CGEngine.Load1(m_dis);
				m_nLoadingStepNr = 3;
			}
			else if(m_nLoadingStepNr == 3)
			{			
				CGEngine.Load2(m_dis);
				m_nLoadingStepNr = 4;
			}
		}
		catch(Exception e)
		{ 
			Log.DEBUG_LOG(16, "Engine " + fileName + " loading error!!!");
			nRes = 0;
		}
		
		return nRes;
	}
	public int endLoading(String fileName)	
	{ 
		//start new screen
		UIScreen.SetNextScreen(new HudScreen());
	
		ApplicationData.setGameMode();
		ApplicationData.PlayMusicInGame();
	
		return 1;
	}
	
	public void updateLogic(long deltaTimeInMs)
	{
		CGEngine.Update((int)(deltaTimeInMs) );
	}
	public void drawGamePlay()
	{
		CGEngine.Render();
	}
	
	public void ResetSterring()
	{
		m_nLastTouchX = -1;
		m_nLastTouchY = -1;
		m_nLastTouchT = -1;
	}
	
	public void processTouchCommand(TouchCommand cmd)
	{
		// Touches are dropped entirely while the game is inactive, including releases, so the
		// stored press is not reset then.
		if(CGEngine.m_bGameActive == false) 
			return;
		
		try
		{
			// 1 records the press, 0 clears it, and any other value leaves it unchanged. Every
			// command is still forwarded to Board.
			if (cmd.onPressed == 1) //on touch press / move
			{
				m_nLastTouchX = cmd.areaX;
				m_nLastTouchY = cmd.areaY;
				m_nLastTouchT = ApplicationData.getAppTime(); 
			}
			else if (cmd.onPressed == 0)	 
			{
				ResetSterring();
			}
			
			Board.onTouchAction(cmd);
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(8, "Warning: Exception when processing touch commands");
			e.printStackTrace();
		}
	}
	
	public void processKeyCommand(KeyCommand cmd)
	{
	}
	
}
