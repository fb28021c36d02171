/*
 * Holds the static game-session state and lifecycle for a card game with six modes. Load1 fits the
 * 800x480 layout into the real screen and shares the scale and offsets, and Load2 then sets up
 * cards and board and starts a level. Each frame Update advances the board and, after EventWin or
 * EventLost, counts down 1000 ms before switching to the score, time or lost screen. RestartLevel
 * clears all per-level state, including the game-over fields.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.LostScreen;
import dormerix.project_gui.ScoreScreen;
import dormerix.project_gui.TimeScreen;

import java.io.DataInputStream;

public class CGEngine {

  public static final int eLevelsPerWorld   = 15;

  public static final int eModeSolitaire    = 0;
  public static final int eModeGolf         = 1;
  public static final int eModeFreeCell     = 2;
  public static final int eModePyramid      = 3;
  public static final int eModeBlackHole    = 4;
  public static final int eModeMonteCarlo   = 5;
  
  protected static int m_nUpdateDeltaTime = 0;
  protected static int m_nTime = 0;
  protected static int m_nUpdateTick = 0;
  
  /**
   * Level index within a galaxy, 0 to 14, matching eLevelsPerWorld.
   */
  public static int m_nCurrentLevel = 0;
  public static int m_nCurrentGalaxy = 0;
  public static int m_nCurrentMode = 0;
  
  public static void IncCurrentLevel()
  {
	  // Level 14 is the last in a galaxy: the next call wraps to level 0 of the next galaxy.
	  if (m_nCurrentLevel < 14)
	  {
	    m_nCurrentLevel++;
	  }
	  else
	  {
	    m_nCurrentLevel = 0;
	    m_nCurrentGalaxy++;
	  }
  }
  
  public static void Load1(DataInputStream dis)
  {    
    int nScreenX = 800;
    int nScreenY = 480;
                      
	float fScaleX = (float)ApplicationData.screenWidth / nScreenX;
	float fScaleY = (float)ApplicationData.screenHeight / nScreenY;
	
	// Uniform scale by the tighter axis keeps the aspect ratio; e.g. 1280x720 gives 1.6 and 1.5,
	// so 1.5 is used.
	if (fScaleX < fScaleY)
	{
		Game.m_fScreenScale = fScaleX;
	}
	else
	{
		Game.m_fScreenScale = fScaleY;
	}

    // Centres the scaled layout; for 1280x720, (1280 - 1200)/2 = 40 horizontally and (720 - 720)/2
    // = 0 vertically.
    Game.m_fScreenOffsetX = (ApplicationData.screenWidth - Game.m_fScreenScale * nScreenX) / 2;
    Game.m_fScreenOffsetY = (ApplicationData.screenHeight - Game.m_fScreenScale * nScreenY) / 2;        
    
    
    // CGEngineRenderer keeps its own copy, so Load1 must run before anything renders through it.
    CGEngineRenderer.m_fScreenOffsetX = Game.m_fScreenOffsetX;
    CGEngineRenderer.m_fScreenOffsetY = Game.m_fScreenOffsetY;
    
    
    Destroy();
 
  }
  
  public static void Load2(DataInputStream dis)
  {
    CGEngineRenderer.Init();
    
    Card.Initialize();
    Board.Initialize();
    
    m_nTime = 0;
    m_bGameActive = true;
     
    // Runs after Card and Board are initialized, because it calls Board.Reset.
    RestartLevel();
    
    ApplicationData.setGameMode();
    ApplicationData.CheckMusic();
  }

  public static void RestartLevel()
  {    
    Game.m_bPause = false; 
    
    m_nUpdateTick = 0;   
    ApplicationData.setGameMode();
    CGLevelStats.Reset();
    
    m_bGameOver = false;
    m_nGameOverDelay = 0;
    m_nGameResult = 0;
    
	CGDynamicObj.ClearCurrentDynamics();
	
	Board.Reset();
    
    return;        
  }
  
  public static int Init()
  {
    return 1;
  }
  
  public static void Destroy()
  {
  }


  public static boolean m_bGameActive = false;
  public static boolean m_bGameOver = false;
  public static int m_nGameOverDelay = 0;
  public static int m_nGameResult = 0;
  public static void Update(int nDeltaTimeInMs) 
  {
    // Paused or inactive frames are skipped entirely, so m_nTime counts only active play time.
    if (m_bGameActive && !Game.m_bPause)
    {
      m_nUpdateDeltaTime = nDeltaTimeInMs;
      m_nTime += m_nUpdateDeltaTime;
          
      UpdateInternal(nDeltaTimeInMs);
    }
  }
    
  public static void UpdateInternal(int nDeltaTimeInMs) 
  {
    m_nUpdateTick++;        
    
    Board.UpdateAll(nDeltaTimeInMs);

    if (m_bGameActive && m_bGameOver)
    {
      if (m_nGameOverDelay > 0)
      {
        m_nGameOverDelay -= nDeltaTimeInMs;
        
        // Clamped to zero so the screen switch below happens once per game over.
        if (m_nGameOverDelay <= 0)
        {
          m_nGameOverDelay = 0;

          // Positive result means a win; Board.timeOnly picks the time screen over the score
          // screen. A result of 0 switches nothing.
          if (m_nGameResult > 0)
          {
			  // Both current and next screen are cleared before the result screen is set.
			  UIScreen.SetCurrentScreen(null);
			  UIScreen.SetNextScreen(null);
            if (!Board.timeOnly)
            {
                UIScreen.SetCurrentScreen(new ScoreScreen());
            }
            else
            {
                UIScreen.SetCurrentScreen(new TimeScreen());
            }
          }
          else if (m_nGameResult < 0)
          {            
			  UIScreen.SetCurrentScreen(null);
			  UIScreen.SetNextScreen(null);
			  UIScreen.SetCurrentScreen(new LostScreen());
          } 
        }
      }
    }

  }

  public static void Render() 
  {
	    Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY); 

	    // fill all screen
	    Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	    
	    Board.RenderAll();
	    
		
	    if (!Game.m_bPause)
	    {
	    	// Dynamic objects advance here with the last update's delta, not in Update, so they
	    	// step once per rendered frame.
	    	CGDynamicObj.StepCurrentDynamics(m_nUpdateDeltaTime, 0);
	    }
  }  
  
  public static void EventWin()
  {
    // Only the first end event counts; later win or lost events are ignored until RestartLevel
    // clears m_bGameOver.
    if (!m_bGameOver)
    {
      m_bGameOver = true;
      m_nGameOverDelay = 1000;
      m_nGameResult = 1;
        
      CGSoundSystem.Play(CGSoundSystemEnums.eApplause, false);
    }
  }
  
  public static void EventLost()
  {
    if (!m_bGameOver)
    {
      m_bGameOver = true;
      m_nGameOverDelay = 1000;
      m_nGameResult = -1;
    }
  }
}
