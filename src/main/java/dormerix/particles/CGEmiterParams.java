package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * How an emiter emits. Distances are in effect units, which the emiter multiplies by
 * CGDynamicObj.GetGlobalScale().
 */
public class CGEmiterParams
{
    public String m_szName = "";
    int   m_nLooped;         // 1: emits until StopWait or Stop; 0: only for m_nEmitTimeInMs
    int   m_nEmitTimeInMs;   // how long a non-looped emiter emits at m_fRate
    int   m_nBurst;          // particles spawned at once on the first update
    float m_fRate;           // particles per second while emitting
    float m_fSpreadX;        // half size of the box around the emiter where particles appear
    float m_fSpreadY;

    public void Load(DataInputStream dis) throws IOException
    {
        // Fields are read in the order the data stores them, so moving or dropping a read shifts
        // every later value. If a read fails, the fields before it have already been overwritten.
        m_szName        = CGDIS.readString(dis);
        m_nLooped       = CGDIS.readInt(dis);
        m_nEmitTimeInMs = CGDIS.readInt(dis);
        m_nBurst        = CGDIS.readInt(dis);
        m_fRate         = CGDIS.readFloat(dis);
        m_fSpreadX      = CGDIS.readFloat(dis);
        m_fSpreadY      = CGDIS.readFloat(dis);
    }
}
