/*
 * Plain 3D vector with two shared static scratch instances.
 */
package dormerix.graphic3d;

public class VectorF3
{
	public float x, y, z;

	public static VectorF3 g_Vector7 = new VectorF3();
	public static VectorF3 g_Vector8 = new VectorF3();
}
