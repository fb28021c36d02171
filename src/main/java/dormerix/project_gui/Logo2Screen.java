/*
 * Shows the logo on white for 2.5 seconds, then loads languages, saves the configuration and moves
 * to SplashScreen with a 500 ms fade to black. A touch adds 3000 ms to lifeTime, so the next
 * update passes the limit.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

public class Logo2Screen extends UIScreen
{
	public Logo2Screen()
	{
		loadFromFile( "/logo1_view.lrs" );
		SetTransition( eTransitionType_None, eTransitionType_Black, 500);
		m_nModalScreen = 2;
	}

	public void onBack()
	{		
	}

	public boolean onTouchUpAction( int nID)
	{
		return false;
	}

	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate( deltaTimeInMs);
		
		// readyForClose makes the switch run only once.
		if( lifeTime > 2500 && !readyForClose)
		{
			ApplicationData.loadLanguages();
			SetNextScreen( new SplashScreen());
			Options.writeConfigurationToStore();
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
	}

	/**
	 * White background first, then the layout's controls, with the transition drawn over both.
	 */
	public void paint()
	{
		Graphic2D.SetColor( 0xffffffff);
		Graphic2D.FillRect( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

		drawControlls();

		drawTransition();
	}

	public boolean keyTouchEvent( TouchCommand cmd)
	{		
		// any touch skips the logo
		lifeTime += 3000;
		// super.keyTouchEvent is not called, so the layout's controls never receive touches.
		return true;
	}

}
