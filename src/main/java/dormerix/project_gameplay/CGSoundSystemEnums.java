/*
 * Defines the sound effect IDs and loads each from the Sounds asset folder into CGSoundSystem
 * under its ID.
 */
package dormerix.project_gameplay;

public class CGSoundSystemEnums 
{
  public static final int eMenu1 = 0;  
  public static final int eApplause = 1;
  public static final int eCard1 = 2;  
  public static final int eCard2 = 3;
  public static final int eShuffle = 4; 
  /**
   * One past the last effect ID, so it equals the number of effects loaded below.
   */
  public static final int eLastSound = 5;
    
  
  /**
   * Runs once, until CGSoundSystem.Destroy clears the initialized flag; enum values are the keys
   * Play expects.
   */
  public static void initialize()
  {          
	  if (CGSoundSystem.m_bInitialized == true) return;

      // Init comes first because it creates the pool and tables that initSound writes into.
      CGSoundSystem.Init();
      
      CGSoundSystem.initSound(eMenu1,      "Sounds/menu.wav");
      CGSoundSystem.initSound(eApplause,   "Sounds/aplause.wav");
      CGSoundSystem.initSound(eCard1,      "Sounds/card_1.wav");
      CGSoundSystem.initSound(eCard2,      "Sounds/card_2.wav");  
      CGSoundSystem.initSound(eShuffle,    "Sounds/shuffle.wav"); 
  }
  
}
