/*
 * Hosts the game as a full-screen activity. On creation it publishes itself through static fields
 * read by the storage, file, sound and application classes, places the GL renderer view in a
 * layout and creates the game object. Lifecycle and window-focus events both forward to the
 * renderer's and ApplicationData's pause and resume, so gaining focus right after onResume repeats
 * the resume calls.
 */
package com.calsalio.solitaire6in1;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import dormerix.core.ApplicationData;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.MyGame;
import dormerix.system.FileManager;
import dormerix.system.InternalStorage;
import dormerix.system.OpenGLRenderer;
import dormerix.system.SoundEngine;

public class AppActivity extends Activity
{
  public static AppActivity  instance = null;
  public static Context  context = null;
  protected static Vibrator vibrator = null;
  
  OpenGLRenderer renderer;
  RelativeLayout layout;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
  	// These static handles always point at the most recently created activity, so a recreated
  	// activity replaces the old references.
  	context = this;
  	instance = this;
  	vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
  	
  	InternalStorage.m_Context = this;
  	FileManager.m_Context = this;
  	
  	ApplicationData.m_AppActivity = this;
    SoundEngine.m_AppActivity = this;
  	CGSoundSystem.m_AppActivity = this;
    
    super.onCreate(savedInstanceState);

    // The title feature has to be requested before setContentView adds content, or Android rejects
    // the request.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    renderer = new OpenGLRenderer(this);

    layout = new RelativeLayout(this);
    setContentView(layout);
    layout.addView(renderer);

    ApplicationData.game = new MyGame();
  }

  /**
   * True when the keyguard is not restricting input, i.e. the lock screen is not showing.
   */
  public boolean isScreenUnlocked()
  {
    KeyguardManager myKM = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
    return !myKM.inKeyguardRestrictedInputMode();
  }

  public void onWindowFocusChanged (boolean hasFocus)
  {
  	super.onWindowFocusChanged(hasFocus);

  	if (hasFocus)
  	{
  		renderer.onResume();
  		ApplicationData.resumeApp();
    }
    else
    {
      renderer.onPause();
      ApplicationData.pauseApp();
    }  	
  }

  @Override
  protected void onResume()
  {
  	super.onResume();
    renderer.onResume();
    ApplicationData.resumeApp();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    renderer.onPause();
    ApplicationData.pauseApp();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // Without the flag the process outlives the activity, so static state such as the renderer's
    // one-time init flag stays set for the next instance.
    if (ApplicationData.m_bDestroyApp)
      System.exit(0);
  }

  @Override
  public void onBackPressed()
  {
    // The default handling is not called, so the activity is not finished here; ApplicationData
    // decides what back does.
    ApplicationData.backPressed();
  }

	public void adWhirlGeneric()
	{
    System.out.println("In adWhirlGeneric()");
	}

	public void vibrate(int nMiliseconds)
	{
		// vibrator can be null when the device has no vibrator service.
		if (vibrator != null)
			vibrator.vibrate(nMiliseconds);
	}

}
