package dormerix.core;

import java.util.Vector;

/**
 * Input queues filled by the UI thread and drained by the frame loop; Vector keeps each call
 * synchronized.
 */
public class MsgManager
{
	private static Vector<TouchCommand> m_arrTouch = new Vector<TouchCommand>();
	private static Vector<KeyCommand> m_arrKey = new Vector<KeyCommand>();

	/**
	 * nState follows TouchCommand.onPressed: 1 press, 2 move, 0 release.
	 */
	public static void onTouch(int x, int y, int nState)
	{
		TouchCommand cmd = new TouchCommand();
		cmd.areaX = x;
		cmd.areaY = y;
		cmd.onPressed = nState;
		// Appended at the end, so commands are handled in arrival order.
		m_arrTouch.addElement(cmd);
	}

	/**
	 * Returns the oldest command, or null when the queue is empty; the frame loop removes it with
	 * removeTouchCommand once it is handled.
	 */
	public static TouchCommand getTouchCommand(boolean bRemove)
	{
		// The lock keeps isEmpty and firstElement as one step against a remove from another
		// thread.
		synchronized (m_arrTouch)
		{
			// The command stays queued, so calling this again returns the same one until
			// removeTouchCommand.
			return m_arrTouch.isEmpty() ? null : m_arrTouch.firstElement();
		}
	}

	public static void removeTouchCommand()
	{
		synchronized (m_arrTouch)
		{
			if (!m_arrTouch.isEmpty())
				m_arrTouch.removeElementAt(0);
		}
	}

	/**
	 * Drops every queued command, including one being handled.
	 */
	public static void clearTouchCommands()
	{
		m_arrTouch.removeAllElements();
	}

	public static KeyCommand getKeyCommand(boolean bRemove)
	{
		synchronized (m_arrKey)
		{
			return m_arrKey.isEmpty() ? null : m_arrKey.firstElement();
		}
	}

	public static void removeKeyCommand()
	{
		synchronized (m_arrKey)
		{
			if (!m_arrKey.isEmpty())
				m_arrKey.removeElementAt(0);
		}
	}

	public static void clearKeyCommands()
	{
		m_arrKey.removeAllElements();
	}
}
