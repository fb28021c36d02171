package dormerix.graphic3d;

/**
 * 4x4 matrix stored column-major as GL expects, translation in a[12..14]. A product
 * Multiply(a, b) applies a first and then b.
 */
public class MatrixF44
{
	public float[] a = new float[16];

	public static MatrixF44 g_Matrix1 = new MatrixF44();
	public static MatrixF44 g_Matrix2 = new MatrixF44();
	public static MatrixF44 g_Matrix3 = new MatrixF44();
	public static MatrixF44 g_Matrix4 = new MatrixF44();

	/**
	 * Shared scratch for MultiplyQ, so products must not run on two threads at once.
	 */
	private static float[] m_arrTmp = new float[16];

	public MatrixF44()
	{
		IdentityMatrix(a);
	}

	public static void IdentityMatrix(float[] m)
	{
		for (int i = 0; i < 16; i++)
			m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
	}

	public static void MatrixF44_Identity(MatrixF44 m)
	{
		IdentityMatrix(m.a);
	}

	public static void MatrixF44_Copy(MatrixF44 src, MatrixF44 dst)
	{
		System.arraycopy(src.a, 0, dst.a, 0, 16);
	}

	public static void MatrixF44_Scale(MatrixF44 m, float sx, float sy, float sz)
	{
		// Scale and RotZ overwrite m rather than combine with it.
		IdentityMatrix(m.a);
		m.a[0] = sx;
		m.a[5] = sy;
		m.a[10] = sz;
	}

	public static void MatrixF44_RotZ(MatrixF44 m, float fAngle)
	{
		float c = (float)Math.cos(fAngle);
		float s = (float)Math.sin(fAngle);
		IdentityMatrix(m.a);
		m.a[0] = c;
		// Column 0 becomes (c, s), so a positive angle turns +X toward +Y.
		m.a[1] = s;
		m.a[4] = -s;
		m.a[5] = c;
	}

	public static void MatrixF44_Multiply(MatrixF44 m1, MatrixF44 m2, MatrixF44 out)
	{
		MatrixF44_MultiplyQ(m1, m2, out);
	}

	/**
	 * out may be m1 or m2: the product is built aside and copied in.
	 */
	public static void MatrixF44_MultiplyQ(MatrixF44 m1, MatrixF44 m2, MatrixF44 out)
	{
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
			{
				float f = 0.0f;
				for (int k = 0; k < 4; k++)
					f += m2.a[k * 4 + r] * m1.a[c * 4 + k];
				m_arrTmp[c * 4 + r] = f;
			}
		System.arraycopy(m_arrTmp, 0, out.a, 0, 16);
	}
}
