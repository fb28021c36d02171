package dormerix.core;

public class MathExt
{
	/**
	 * Linear interpolation with d clamped to 0..1, so a large step lands on f2 and never past it.
	 */
	public static float Lerp(float f1, float f2, float d)
	{
		if (d < 0.0f)
			d = 0.0f;
		else if (d > 1.0f)
			d = 1.0f;
		// Example: Lerp(2, 6, 0.25) gives 3; a d of 1.5 gives 6.
		return f1 + (f2 - f1) * d;
	}
}
