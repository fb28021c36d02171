/*
 * Draws textures centred on world positions, turning them into screen rectangles using the camera
 * position, the shared screen scale and the letterbox offsets that CGEngine.Load1 copies in.
 */
package dormerix.project_gameplay;

import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

public class CGEngineRenderer {

   
  public static float m_fScreenOffsetX = 0;
  public static float m_fScreenOffsetY = 0;
  
  public static void Init()
  {    
  }
  
  public static void RenderTexture(CGTexture t, float posX, float posY, float sizeX, float sizeY)
  {
	  // Defaults to no rotation and scale 1.
	  RenderTexture(t, posX, posY, sizeX, sizeY, 0, 1);
  }
  
  public static void RenderTexture(CGTexture t, float posX, float posY, float sizeX, float sizeY, float fAngle, float fScale)
  {
    float fXX = m_fScreenOffsetX + (posX - Game.m_fCameraX) * Game.m_fScreenScale;
    float fYY = m_fScreenOffsetY + (posY - Game.m_fCameraY) * Game.m_fScreenScale;
    
    // Example: posX 400, camera 0, scale 1.5, offset 40 gives fXX = 640; sizeX 100 then spans 565
    // to 715. UVs 0 to 1 draw the whole texture.
    Graphic2D.DrawRegion(t, 
    		fXX - 0.5f * sizeX*fScale *Game.m_fScreenScale,                        fYY - 0.5f * sizeY*fScale * Game.m_fScreenScale,
    		0, 0, 
    		fXX + 0.5f*sizeX*fScale * Game.m_fScreenScale,     fYY +0.5f* sizeY*fScale * Game.m_fScreenScale,     1, 1, fAngle);
  }
  
}
