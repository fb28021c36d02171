/*
 * One key event held in MsgManager's key queue: its code and press state.
 */
package dormerix.core;

public class KeyCommand
{
	public int keyCode;
	public boolean pressed;
}
