package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * How the particles of an emiter look and move. Speeds, sizes and gravity are in effect units
 * (per second), multiplied by CGDynamicObj.GetGlobalScale(). Size and colour run along a quadratic
 * Bezier curve from start through mid to end over the particle's life.
 */
public class CGParticleParams
{
    public String m_szName = "";
    String m_szTextureName = "";     // e.g. "fx\\spark.png", loaded from /Particles/
    int    m_nAdditive;
    int    m_nLifeInMs;
    int    m_nLifeRandInMs;          // life is m_nLifeInMs +- this
    float  m_fSpeed;
    float  m_fSpeedRand;             // speed is m_fSpeed +- this
    float  m_fDirection;             // degrees: 0 right, 90 down the screen
    float  m_fDirectionSpread;       // direction is m_fDirection +- this
    float  m_fGravity;               // added to the downward speed every second
    float[] m_arrSize  = new float[3];   // start, mid, end
    /**
     * Indices 0-3 hold the start rgba, 4-7 the mid rgba and 8-11 the end rgba.
     */
    float[] m_arrColor = new float[12];  // rgba start, rgba mid, rgba end

    /**
     * The read order is the record layout: ten scalars, then 3 sizes, then 12 colour floats.
     * Moving any read shifts every value after it.
     */
    public void Load(DataInputStream dis) throws IOException
    {
        m_szName           = CGDIS.readString(dis);
        m_szTextureName    = CGDIS.readString(dis);
        m_nAdditive        = CGDIS.readInt(dis);
        m_nLifeInMs        = CGDIS.readInt(dis);
        m_nLifeRandInMs    = CGDIS.readInt(dis);
        m_fSpeed           = CGDIS.readFloat(dis);
        m_fSpeedRand       = CGDIS.readFloat(dis);
        m_fDirection       = CGDIS.readFloat(dis);
        m_fDirectionSpread = CGDIS.readFloat(dis);
        m_fGravity         = CGDIS.readFloat(dis);
        // The array lengths set how many floats are read, so resizing either array changes the
        // record format.
        for (int i = 0; i < m_arrSize.length; i++)
        {
            m_arrSize[i] = CGDIS.readFloat(dis);
        }
        for (int i = 0; i < m_arrColor.length; i++)
        {
            m_arrColor[i] = CGDIS.readFloat(dis);
        }
    }
}
