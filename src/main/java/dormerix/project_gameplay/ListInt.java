/*
 * Wraps one int value in a mutable object.
 */
package dormerix.project_gameplay;

public class ListInt
{
	public int nValue;
}
