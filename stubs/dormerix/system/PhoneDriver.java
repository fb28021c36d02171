package dormerix.system;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calsalio.solitaire6in1.AppActivity;
import com.calsalio.solitaire6in1.R;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gui.MainMenuScreen;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * STAND-IN for the phone's GL thread and touch screen: it starts AppActivity under Robolectric,
 * gives its OpenGLRenderer a surface of 800x480 on the GL stand-in, then frames, touches and
 * Back as an input file says. Each frame advances the game clock by FRAME_MS.
 *
 * Input lines: "wait <seconds>", "tap <x> <y>", "drag <x1> <y1> <x2> <y2>", "back".
 * Run: mvn -q test -Dtest=PhoneDriver -Dinput=stubs/start.txt
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDriver
{
	public static final int FRAME_MS = 20;

	public ActivityController<AppActivity> m_Controller;
	public AppActivity m_Activity;
	public OpenGLRenderer m_Renderer;
	public GL11 m_GL;
	public GLStandIn m_GLStandIn;
	// names of the screens that became current, in order
	public ArrayList<String> m_arrScreens = new ArrayList<String>();
	private Class<?> m_LastScreen = null;

	@Test
	public void run() throws Exception
	{
		start();
		for (String szLine : Files.readAllLines(new File(System.getProperty("input", "stubs/start.txt")).toPath()))
			command(szLine.trim().split("\\s+"));
	}

	/**
	 * Starts the app as the launcher does and brings the surface up.
	 */
	public PhoneDriver start() throws Exception
	{
		newProcess();
		Platform.STEP_DELTA_TIME_IN_MS = FRAME_MS;
		for (int nRes : new int[] { R.raw.mainmenu, R.raw.mainmenu_midi, R.raw.gameplay })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.calsalio.solitaire6in1/" + nRes), new ShadowMediaPlayer.MediaInfo(60000, 0));
		m_Controller = Robolectric.buildActivity(AppActivity.class).setup();
		m_Activity = m_Controller.get();
		ViewGroup layout = (ViewGroup)((ViewGroup)m_Activity.findViewById(android.R.id.content)).getChildAt(0);
		m_Renderer = (OpenGLRenderer)layout.getChildAt(0);
		m_GL = GLStandIn.create();
		m_GLStandIn = GLStandIn.m_Last;
		m_Renderer.onSurfaceCreated(m_GL, null);
		m_Renderer.onSurfaceChanged(m_GL, 800, 480);
		frame();
		return this;
	}

	/**
	 * Robolectric keeps static fields from one run to the next in a JVM; a phone starts a new
	 * process. This brings the statics that a start reads back to their initial values.
	 */
	private static void newProcess() throws Exception
	{
		Field f = OpenGLRenderer.class.getDeclaredField("firstTimeInit");
		f.setAccessible(true);
		f.setBoolean(null, true);
		ApplicationData.modeFirstFrame = true;
		ApplicationData.bReadyForPlayMusic = false;
		ApplicationData.m_bDestroyApp = false;
		UIScreen.SetCurrentScreen(null);
		UIScreen.SetNextScreen(null);
		UIScreen.m_bOnBackFlag = false;
		Game.m_bPause = false;
		MainMenuScreen.currItem = 0;
		Options.reset();
		Options.languageID = 0;
		Options.isLanguageSelected = false;
		CGSoundSystem.m_bInitialized = false;
		CGDynamicObj.ClearCurrentDynamics();
		CGDynamicObj.ClearTemplatesMap();
		MsgManager.clearTouchCommands();
		MsgManager.clearKeyCommands();
	}

	public void command(String[] arrArgs)
	{
		if (arrArgs[0].equals("wait"))
			waitSeconds(Float.parseFloat(arrArgs[1]));
		else if (arrArgs[0].equals("tap"))
			tap(Integer.parseInt(arrArgs[1]), Integer.parseInt(arrArgs[2]));
		else if (arrArgs[0].equals("drag"))
			drag(Integer.parseInt(arrArgs[1]), Integer.parseInt(arrArgs[2]), Integer.parseInt(arrArgs[3]), Integer.parseInt(arrArgs[4]));
		else if (arrArgs[0].equals("back"))
			back();
	}

	/**
	 * One frame of the GL thread; prints the screen when another one has become current.
	 */
	public void frame()
	{
		// Draws on the calling thread, whereas a phone's GLSurfaceView calls onDrawFrame on its
		// own GL thread.
		m_Renderer.onDrawFrame(m_GL);
		UIScreen s = UIScreen.GetCurrentScreen();
		Class<?> c = s != null ? s.getClass() : null;
		if (c != m_LastScreen && c != null)
		{
			System.out.println("SCREEN " + c.getSimpleName());
			m_arrScreens.add(c.getSimpleName());
		}
		m_LastScreen = c;
	}

	public void frames(int n)
	{
		for (int i = 0; i < n; i++)
			frame();
	}

	public void waitSeconds(float f)
	{
		frames((int)(f * 1000 / FRAME_MS));
	}

	private void touch(int nAction, int x, int y)
	{
		long t = SystemClock.uptimeMillis();
		// Down time equals event time for every event, so each move of a drag looks like a new
		// press; on a phone moves keep the down's time.
		MotionEvent ev = MotionEvent.obtain(t, t, nAction, x, y, 0);
		m_Renderer.dispatchTouchEvent(ev);
		ev.recycle();
		frame();
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Press, ten moves with a frame after each, release.
	 */
	public void drag(int x1, int y1, int x2, int y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back()
	{
		m_Activity.onBackPressed();
		frame();
	}
}
