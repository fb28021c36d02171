package dormerix.core_gui;

import dormerix.core.Log;

import java.io.DataInputStream;

/**
 * One animated value of a control: keys of (time in ms, value), sampled into one value every
 * 33.33 ms from 0 to the last key.
 */
public class Animation
{
	public int m_nLastKeyTimeInMs = 0;
	public float[] m_arrValues = new float[1];

	public void loadFrom(DataInputStream dis)
	{
		int nKeys = 0;
		int[] arrTimes = null;
		float[] arrKeys = null;
		try
		{
			nKeys = dis.readInt();
			arrTimes = new int[nKeys];
			arrKeys = new float[nKeys];
			for (int i = 0; i < nKeys; i++)
			{
				arrTimes[i] = dis.readInt();
				arrKeys[i] = dis.readFloat();
			}
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "Animation loading error!!!");
			// A broken block falls back to one sample of value 0.
			nKeys = 0;
		}
		m_nLastKeyTimeInMs = nKeys > 0 ? arrTimes[nKeys - 1] : 0;
		// One sample per 33.33 ms, both ends included: a last key at 100 ms gives 4 samples (0,
		// 33, 67, 100).
		m_arrValues = new float[(int)(m_nLastKeyTimeInMs / 33.33f) + 1];
		int k = 0;
		for (int j = 0; j < m_arrValues.length && nKeys > 0; j++)
		{
			float t = j * 33.33f;
			// k only moves forward, since sample times grow with j.
			while (k < nKeys - 1 && arrTimes[k + 1] <= t)
				k++;
			// Before the first key or after the last, the nearest key's value is held.
			if (k == nKeys - 1 || t <= arrTimes[k])
				m_arrValues[j] = arrKeys[k];
			else
				m_arrValues[j] = arrKeys[k] + (arrKeys[k + 1] - arrKeys[k]) * (t - arrTimes[k]) / (arrTimes[k + 1] - arrTimes[k]);
		}
	}
}
