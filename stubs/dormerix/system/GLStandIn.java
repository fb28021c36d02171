package dormerix.system;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

/**
 * STAND-IN for the phone's GPU: a GL11 that draws nothing. It hands out texture names, and counts
 * the draw calls made with each texture bound, so a run can see what was drawn.
 */
public class GLStandIn implements InvocationHandler
{
	public int m_nNextTexture = 1;
	public int m_nBoundTexture = 0;
	public int m_nDrawCalls = 0;
	public HashMap<Integer, Integer> m_DrawsByTexture = new HashMap<Integer, Integer>();

	public static GLStandIn m_Last = null;

	public static GL11 create()
	{
		m_Last = new GLStandIn();
		return (GL11)Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, m_Last);
	}

	public Object invoke(Object proxy, Method m, Object[] args)
	{
		String szName = m.getName();
		if (szName.equals("glGenTextures"))
		{
			int[] arrNames = (int[])args[1];
			for (int i = 0; i < (Integer)args[0]; i++)
				arrNames[(Integer)args[2] + i] = m_nNextTexture++;
		}
		else if (szName.equals("glBindTexture"))
			m_nBoundTexture = (Integer)args[1];
		else if (szName.equals("glDrawArrays"))
		{
			m_nDrawCalls++;
			m_DrawsByTexture.merge(m_nBoundTexture, 1, Integer::sum);
		}
		// Queries give false, 0 or null and fill no arrays, unlike a real GL11.
		Class<?> ret = m.getReturnType();
		if (ret == boolean.class)
			return false;
		if (ret == int.class)
			return 0;
		if (ret == float.class)
			return 0.0f;
		return null;
	}
}
