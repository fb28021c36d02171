/*
 * A GL surface view that is its own renderer and touch listener. On the GL thread,
 * onSurfaceCreated sets fixed GL state, and onSurfaceChanged records the viewport size. On its
 * first call in a process it picks a quality level and initializes the texture, mesh, billboard
 * and shadow managers, later only reloading textures, and each time it sets up the camera.
 * onDrawFrame resets per-frame state, clears the screen and runs ApplicationData.Step. The GL
 * interface is kept in a static field for other classes, and touches on the UI thread become
 * MsgManager.onTouch calls with codes 1 for down, 0 for up and 2 for move.
 */
package dormerix.system;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGBillboard;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGMeshManager;
import dormerix.graphic3d.CGShadowPlanar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, View.OnTouchListener
{
    
  /**
   * Reassigned on every surface creation and every frame, so it refers to the interface of the
   * current GL context.
   */
  public static GL11  GL = null;
  
  /**
   * Static, so it survives activity recreation within the same process; only the first surface
   * change does the full initialization.
   */
  private static boolean  firstTimeInit = true;
  
  
  /**
   * Last touch position; both are set to -1 after an up, which suppresses move reports until the
   * next down.
   */
  private int nLastTouchX; 
  private int nLastTouchY; 
  
  private Context context;
  
	public OpenGLRenderer(Context context)
	{
		super(context);

		// setRenderer starts the rendering thread that calls onSurfaceCreated, onSurfaceChanged
		// and onDrawFrame on this object.
		setRenderer(this);

		this.requestFocus();
		this.setFocusableInTouchMode(true);
		this.setOnTouchListener(this);

		this.context = context;
		
		m_nStartRenderTime = 0;
		
		// detekcija ekran densitya
		DisplayMetrics ds = context.getResources().getDisplayMetrics();
		ApplicationData.screenDPI = ds.densityDpi;

	}

  private long m_nLastRenderTime = 0;
  private long m_nStartRenderTime = 0;
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
    GL = (GL11)gl;

		// Set the background color to black ( rgba ).
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		
		// Enable Smooth Shading, default not really needed.
		gl.glShadeModel(GL10.GL_SMOOTH);// Depth buffer setup.
		gl.glClearDepthf(1.0f);
		
		// Enables depth testing.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		// The type of depth testing to do.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		
		// define clockwise faces as the front face
		gl.glFrontFace(GL10.GL_CW);
		
		// do not cull the back side
		gl.glDisable(GL10.GL_CULL_FACE);
		
		// *********texture things **********
		
		// Enable Texture Mapping
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

    // Platform.m_bFilteredTexture chooses between smooth linear sampling and blocky nearest
    // sampling for minification and magnification.
    if (Platform.m_bFilteredTexture)
    {
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    }
    else
    {
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
    }

	}

	public void onDrawFrame(GL10 gl)
	{
    long nCurrentTime =System.currentTimeMillis();   // in miliseconds
  
    GL = (GL11)gl;
		
		// Every frame starts with depth testing and depth writes off and back-face culling on,
		// overriding the depth setup from onSurfaceCreated, so whatever Step changes does not
		// carry into the next frame.
		GL.glDisable(GL10.GL_DEPTH_TEST);
		GL.glFrontFace(GL10.GL_CW);
		GL.glDepthMask(false);
		GL.glEnable(GL10.GL_CULL_FACE);

    // Clears the color buffer.
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

  	ApplicationData.Step();

  	// remember time when rendering finished
  	m_nLastRenderTime = nCurrentTime;
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		CGCamera.m_nViewDX = width;
		CGCamera.m_nViewDY = height;
		CGCamera.m_nViewRectMaxX = width;
		CGCamera.m_nViewRectMaxY = height;

		ApplicationData.screenWidth = width;
		ApplicationData.screenHeight = height;
		
		// The 2D clip rectangle is reset to the whole new surface.
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight); 

		if (firstTimeInit == true)
		{
	    // maxMemory is the heap limit in bytes, divided down to megabytes. A 1280x720 surface with
	    // a 64 MB limit gives nScreenSize 1280 and Set100Percent; 800x480 with 32 MB fails the
	    // memory test and gives Set50Percent.
	    Runtime rt = Runtime.getRuntime();
	    long nTotalMemory = rt.maxMemory();
	    nTotalMemory /= (1024 * 1024);

	    int nScreenSize = ApplicationData.screenHeight;
	    if (ApplicationData.screenWidth  > ApplicationData.screenHeight) nScreenSize =  ApplicationData.screenWidth;
	    if (nScreenSize >= 800 && nTotalMemory >= 48)
	      Platform.Set100Percent();
	    else
	      Platform.Set50Percent();
	  
			TextureManager.Init();
			
			CGMeshManager.Init();
			CGBillboard.Init();
			CGShadowPlanar.Init();
			
			// The app is started only once, after the quality level is set and all managers are
			// initialized.
			ApplicationData.startApp();
			firstTimeInit = false;
		}
		else		// surface changed after init, textures have to be reloaded
		{
			TextureManager.Init();	
		}
		
		// projections and camera positioning
		CGCamera.m_fCameraX = 0.0f;
		CGCamera.m_fCameraY = 0.0f;
		CGCamera.m_fCameraZ = 0.0f;
		CGCamera.m_fTargetX = 10.0f;
		CGCamera.m_fTargetY = 0.0f;
		CGCamera.m_fTargetZ = 10.0f;
		CGCamera.SetFOV(60.0f);
		CGCamera.SetNearPlane(1.0f);
		CGCamera.SetFarPlane(500.0f);
		CGCamera.SetupCamera(gl);
	}
	
  @Override
  protected void onDraw(Canvas c)
  {
    super.onDraw(c);    
  }
  
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Every pointer in the event is checked against its own down, up and move codes (the first
	 * pointer's up arrives as a pointer-up while other fingers stay down); the single last-touch
	 * position is shared by all pointers.
	 */
	public boolean onTouch(View view, MotionEvent event)
	{
		int count = event.getPointerCount();
	
		int aDown, aUp, aMove;
		
		for (int i = 0; i < count; i++)
		{
			if (i == 0)
			{
				aDown = MotionEvent.ACTION_DOWN;
				aUp = MotionEvent.ACTION_UP;
				aMove = MotionEvent.ACTION_MOVE;
			}
			else
			{
				// The action code carries the pointer index in its upper bits; for pointer 1, a
				// down is (1 << 8) + ACTION_POINTER_DOWN.
				aDown = (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT) + MotionEvent.ACTION_POINTER_DOWN; 
				aUp = (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT) + MotionEvent.ACTION_POINTER_UP; 
				aMove= (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT) + MotionEvent.ACTION_MOVE; 
			}
			
			if (event.getAction() == aDown)
			{
				nLastTouchX = (int)event.getX(i);
				nLastTouchY = (int)event.getY(i);

				MsgManager.onTouch((int)event.getX(i), (int)event.getY(i), 1/*active*/);
			}
			else if (event.getAction() == aUp || (i == 0 && event.getAction() == MotionEvent.ACTION_POINTER_UP))
			{
				nLastTouchX = -1;
				nLastTouchY = -1;
				
				MsgManager.onTouch((int)event.getX(i), (int)event.getY(i), 0/*inactive*/);
			}
			else if (event.getAction() == aMove)
			{
				// A move is only reported while a touch is active, i.e. after a down and before an
				// up.
				if (nLastTouchX >= 0 && nLastTouchY >= 0)
					MsgManager.onTouch((int)event.getX(i), (int)event.getY(i), 2/*move*/);
				nLastTouchX = (int)event.getX(i);
				nLastTouchY = (int)event.getY(i);
			}
		}

		// Returning true consumes the event, which keeps later move and up events for the gesture
		// coming to this listener.
		return true;
	}
}
