/*
 * Test helpers that find a control by ID on the current UIScreen and cast it to the type each
 * accessor expects; a control of another type fails the cast.
 */
package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.system.PhoneDriver;

/**
 * Reads the controls of the current screen, and taps them where the layout puts them.
 */
public class Screens
{
	public static UIControll control(int nID)
	{
		return UIScreen.GetCurrentScreen().findByID(nID);
	}

	public static String text(int nID)
	{
		return ((UIStaticText)control(nID)).getText();
	}

	public static float scroll(int nID)
	{
		return ((UIStaticText)control(nID)).m_fMultiLineOffset;
	}

	public static boolean checked(int nID)
	{
		return control(nID).getCheck();
	}

	public static CGTexture texture(int nID)
	{
		return ((UIImage)control(nID)).texture;
	}

	public static void tap(PhoneDriver d, int nID)
	{
		UIControll c = control(nID);
		// Turns the control's centre from layout units into screen pixels: for example left 100,
		// width 40 and scale 1.5 give the layout offset plus 180.
		float x = c.ownScreen.GetOffsetXForLayout(c.m_nLayout) + (c.getLeft() + c.width / 2) * UIScreen.m_fScreenScale;
		float y = c.ownScreen.GetOffsetYForLayout(c.m_nLayout) + (c.getTop() + c.height / 2) * UIScreen.m_fScreenScale;
		d.tap((int)x, (int)y);
	}
}
