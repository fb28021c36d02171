package dormerix.graphic3d;

/**
 * A 3D part of the engine that this game does not use; only Init is called.
 */
public class CGShadowPlanar
{
	/**
	 * Does nothing, so it may be called any number of times.
	 */
	public static void Init()
	{
	}
}
