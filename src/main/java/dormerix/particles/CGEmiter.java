/*
 * Load reads the names and the particle cap from a little-endian stream. The parameter blocks are
 * attached with the setters, after which Bezier bakes the size and colour tables and
 * PrepareTexture fetches the texture through the shared planar object. Initialize starts a run.
 * Each Update then ages and moves particles, turns elapsed time into owed particles, draws, and
 * rebuilds the flags. Particles are taken from and returned to the static pool in CGDynamicObj,
 * and all emiters share one static Random.
 */
package dormerix.particles;

import dormerix.core.CGDIS;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/**
 * Spawns particles at the translation of its world matrix, moves, fades and draws them, and gives
 * them back to the CGDynamicObj pool when they die. Particles live in screen layout units; the
 * parameter blocks are in effect units scaled by CGDynamicObj.GetGlobalScale().
 */
public class CGEmiter
{
    /**
     * Set while new particles are still owed or added; StopWait, Stop and the end of a non-looped
     * run clear it.
     */
    public static final int eFlag_Emiting = 1;
    /**
     * Update sets this whenever at least one particle is live, so GetFlag returns 0 once the
     * emiter neither emits nor holds particles.
     */
    public static final int eFlag_Alive   = 2;

    // Size and colour are sampled at BEZIER_STEPS + 1 points of a particle's life.
    static final int BEZIER_STEPS = 16;

    public String m_szName = "";
    /**
     * Names of the parameter blocks; Load fills them and the setters overwrite them with the
     * block's own name.
     */
    public String m_szEmiterParamsName = "";
    public String m_szParticleParamsName = "";

    CGEmiterParams   m_pEmiterParams;
    CGParticleParams m_pParticleParams;
    CGTexture        m_pTexture;
    /**
     * Cap on live particles; owed particles beyond it are dropped, not deferred.
     */
    int              m_nMaxParticles;

    /**
     * Only the translation a[12..14] is read, as the spawn point.
     */
    MatrixF44          m_WorldMatrix  = new MatrixF44();
    Vector<CGParticle> m_arrParticles = new Vector<CGParticle>();
    int   m_nFlag;
    /**
     * Effect time of the last unfrozen update, where the next emission interval starts.
     */
    int   m_nLastTime;
    float m_fEmitCount;      // particles owed: the burst plus the rate's fraction so far
    /**
     * Global scale captured by Initialize; it is 1 when the global scale is not positive.
     */
    float m_fScale = 1.0f;
    byte  m_bDisplay = 1;
    byte  m_bDisplayEmiter;

    /**
     * Size at life fractions 0, 1/16 up to 1, which makes 17 entries.
     */
    float[] m_arrSize  = new float[BEZIER_STEPS + 1];
    /**
     * RGBA for each of the 17 steps, four floats per step.
     */
    float[] m_arrColor = new float[(BEZIER_STEPS + 1) * 4];

    /**
     * A Random separate from RandSync, so particle scatter never draws from the game's seeded
     * sequence.
     */
    private static Random m_Random = new Random();

    /**
     * Reads three strings and the cap. The parameter blocks are not read here and must be attached
     * with the setters before Initialize can start emitting.
     */
    public void Load(DataInputStream dis) throws IOException
    {
        m_szName               = CGDIS.readString(dis);
        m_szEmiterParamsName   = CGDIS.readString(dis);
        m_szParticleParamsName = CGDIS.readString(dis);
        m_nMaxParticles        = CGDIS.readInt(dis);
    }

    public void SetEmiterParams(CGEmiterParams p)
    {
        m_pEmiterParams = p;
        m_szEmiterParamsName = p.m_szName;
    }

    public void SetParticleParams(CGParticleParams p)
    {
        m_pParticleParams = p;
        m_szParticleParamsName = p.m_szName;
    }

    /**
     * Samples the quadratic Bezier curves (start, mid, end) of size and colour into the tables that
     * Display reads by life fraction.
     */
    public void Bezier()
    {
        CGParticleParams p = m_pParticleParams;
        for (int i = 0; i <= BEZIER_STEPS; i++)
        {
            // t runs 0, 1/16, ... up to 1.
            float t = (float) i / BEZIER_STEPS;
            m_arrSize[i] = Bezier(p.m_arrSize, 1, 0, t);
            for (int c = 0; c < 4; c++)
            {
                m_arrColor[i * 4 + c] = Bezier(p.m_arrColor, 4, c, t);
            }
        }
    }

    /**
     * arr holds three control points of nStride floats each, and c picks the component; for sizes
     * 2, 6 and 4 at t 0.5 the result is 0.25*2 + 0.5*6 + 0.25*4 = 4.5.
     */
    private static float Bezier(float[] arr, int nStride, int c, float t)
    {
        float s = 1.0f - t;
        return s * s * arr[c] + 2.0f * s * t * arr[nStride + c] + t * t * arr[2 * nStride + c];
    }

    public void PrepareTexture()
    {
        CGParticlePlanarObject pO = CGDynamicObj.GetParticlePlanarObject();
        // Without the shared planar object or the particle params, the texture stays as it was.
        if (pO != null && m_pParticleParams != null)
        {
            m_pTexture = pO.LoadTexture(m_pParticleParams.m_szTextureName);
        }
    }

    /**
     * Restarts the emiter: the burst is owed at once and the time runs from 0.
     */
    public void Initialize(int nMaxParticles)
    {
        // Live particles go back to the pool before the restart.
        ReleaseParticles();
        m_nMaxParticles = nMaxParticles;
        m_nLastTime = 0;
        m_fScale = CGDynamicObj.GetGlobalScale() > 0.0f ? CGDynamicObj.GetGlobalScale() : 1.0f;
        m_fEmitCount = 0.0f;
        m_nFlag = 0;
        // Without both parameter blocks the emiter stays idle with flag 0.
        if (m_pEmiterParams != null && m_pParticleParams != null)
        {
            // The whole burst is owed at once, so the first unfrozen Update spawns it, up to the
            // cap.
            m_fEmitCount = m_pEmiterParams.m_nBurst;
            m_nFlag = eFlag_Emiting;
        }
    }

    public int GetMaxParticles()
    {
        return m_nMaxParticles;
    }

    public void SetWorldMatrix(MatrixF44 mat)
    {
        MatrixF44.MatrixF44_Copy(mat, m_WorldMatrix);
    }

    /**
     * nTimeInMs is the time since the effect started. A frozen update moves nothing and only
     * draws.
     */
    public void Update(int nTimeInMs, byte bFrozen)
    {
        if (bFrozen == 0)
        {
            // Clamped at 0 so that a time earlier than the last one never ages particles
            // backwards.
            int nDt = Math.max(0, nTimeInMs - m_nLastTime);
            // Moving before emitting keeps new particles at age 0 on the update that creates them.
            MoveParticles(nDt);
            if ((m_nFlag & eFlag_Emiting) != 0)
            {
                Emit(m_nLastTime, nTimeInMs);
            }
            m_nLastTime = nTimeInMs;
        }

        if (m_bDisplay != 0)
        {
            Display();
        }

        // Emiting is kept as it is and Alive is rebuilt from the live count, so the flags are
        // right after a frozen update too.
        m_nFlag = (m_nFlag & eFlag_Emiting) | (m_arrParticles.size() > 0 ? eFlag_Alive : 0);
    }

    private void Emit(int nFrom, int nTo)
    {
        CGEmiterParams e = m_pEmiterParams;
        // A non-looped emiter only accumulates up to its emit time; with emit time 500, last 450
        // and now 483, 33 ms at rate 60 per second adds 1.98.
        int nEmitTo = e.m_nLooped != 0 ? nTo : Math.min(nTo, e.m_nEmitTimeInMs);
        if (nEmitTo > nFrom)
        {
            m_fEmitCount += e.m_fRate * (nEmitTo - nFrom) / 1000.0f;
        }

        // Whole particles are taken from the owed count and the fraction carries over; past the
        // cap they are still subtracted, so they are lost.
        while (m_fEmitCount >= 1.0f)
        {
            m_fEmitCount -= 1.0f;
            if (m_arrParticles.size() < m_nMaxParticles)
            {
                Spawn();
            }
        }

        // When time reaches the emit time, emission stops and the leftover fraction is dropped.
        if (e.m_nLooped == 0 && nTo >= e.m_nEmitTimeInMs)
        {
            StopWait();
        }
    }

    private void Spawn()
    {
        CGEmiterParams e = m_pEmiterParams;
        CGParticleParams p = m_pParticleParams;
        // Taken from the CGDynamicObj pool; MoveParticles and ReleaseParticles hand it back.
        CGParticle pP = CGDynamicObj.NewParticle();

        // Spread and speed are in effect units and are multiplied by m_fScale into layout units; z
        // takes the translation unscaled.
        pP.m_fX = m_WorldMatrix.a[12] + Rand(e.m_fSpreadX) * m_fScale;
        pP.m_fY = m_WorldMatrix.a[13] + Rand(e.m_fSpreadY) * m_fScale;
        pP.m_fZ = m_WorldMatrix.a[14];

        // Direction is in degrees: 0 moves along +x and 90 along +y.
        double fAngle = Math.toRadians(p.m_fDirection + Rand(p.m_fDirectionSpread));
        float fSpeed = (p.m_fSpeed + Rand(p.m_fSpeedRand)) * m_fScale;
        pP.m_fVX = (float) Math.cos(fAngle) * fSpeed;
        pP.m_fVY = (float) Math.sin(fAngle) * fSpeed;

        pP.m_nAgeInMs = 0;
        // The cast truncates the random part toward zero, and the life is at least 1 ms, so
        // Display never divides by zero.
        pP.m_nLifeInMs = Math.max(1, p.m_nLifeInMs + (int) Rand(p.m_nLifeRandInMs));
        m_arrParticles.addElement(pP);
    }

    // A random value in -f..f.
    private static float Rand(float f)
    {
        return (2.0f * m_Random.nextFloat() - 1.0f) * f;
    }

    private void MoveParticles(int nDt)
    {
        float fDt = nDt / 1000.0f;
        float fGravity = m_pParticleParams.m_fGravity * m_fScale;
        // Walking backwards means removing element i never skips the next particle.
        for (int i = m_arrParticles.size() - 1; i >= 0; i--)
        {
            CGParticle pP = m_arrParticles.elementAt(i);
            pP.m_nAgeInMs += nDt;
            // A particle whose age reaches its life is removed before it would move on this
            // update.
            if (pP.m_nAgeInMs >= pP.m_nLifeInMs)
            {
                m_arrParticles.removeElementAt(i);
                CGDynamicObj.DeleteParticle(pP);
            }
            else
            {
                // Gravity updates the velocity first, and the position then uses the new velocity.
                pP.m_fVY += fGravity * fDt;
                pP.m_fX += pP.m_fVX * fDt;
                pP.m_fY += pP.m_fVY * fDt;
            }
        }
    }

    /**
     * Draws each particle as a square quad centred on it. Corners 0 and 3 are opposite, as the
     * planar object's strip expects. SetUV flips v, so the texture's v is passed flipped.
     */
    private void Display()
    {
        CGParticlePlanarObject pO = CGDynamicObj.GetParticlePlanarObject();
        if (pO == null || m_arrParticles.size() == 0)
        {
            return;
        }

        CGTexture pT = m_pTexture;
        // Defaults for no texture: the full 0..1 square with v already flipped.
        float fU0 = 0.0f, fU1 = 1.0f, fV0 = 1.0f, fV1 = 0.0f;
        if (pT != null)
        {
            fU0 = pT.GetU(0.0f);
            fU1 = pT.GetU(1.0f);
            fV0 = 1.0f - pT.GetV(0.0f);
            fV1 = 1.0f - pT.GetV(1.0f);
        }

        // The planar object is set up once for all particles and restored after the loop.
        pO.PrepareToDisplay(pT, m_pParticleParams.m_nAdditive);
        for (int i = 0; i < m_arrParticles.size(); i++)
        {
            CGParticle pP = m_arrParticles.elementAt(i);
            // Age as a position along the 16 steps: age 310 of life 400 gives 12.4, so segment 12
            // and fraction 0.4. The min keeps n at most 15, so n + 1 stays inside the 17 entries.
            float t = (float) pP.m_nAgeInMs / pP.m_nLifeInMs * BEZIER_STEPS;
            int n = Math.min((int) t, BEZIER_STEPS - 1);
            t -= n;

            // Half the sampled size in layout units, so the quad's side equals the size.
            float h = 0.5f * m_fScale * Sample(m_arrSize, 1, n, 0, t);
            pO.SetPos(0, pP.m_fX - h, pP.m_fY - h, pP.m_fZ);
            pO.SetPos(1, pP.m_fX + h, pP.m_fY - h, pP.m_fZ);
            pO.SetPos(2, pP.m_fX - h, pP.m_fY + h, pP.m_fZ);
            pO.SetPos(3, pP.m_fX + h, pP.m_fY + h, pP.m_fZ);
            pO.SetUV(0, fU0, fV0);
            pO.SetUV(1, fU1, fV0);
            pO.SetUV(2, fU0, fV1);
            pO.SetUV(3, fU1, fV1);
            pO.SetColor(Sample(m_arrColor, 4, n, 0, t), Sample(m_arrColor, 4, n, 1, t),
                        Sample(m_arrColor, 4, n, 2, t), Sample(m_arrColor, 4, n, 3, t));
            pO.Display();
        }
        pO.RestoreAfterDisplay();
    }

    // Linear interpolation between table entries n and n + 1.
    private static float Sample(float[] arr, int nStride, int n, int c, float t)
    {
        float a = arr[n * nStride + c];
        return a + (arr[(n + 1) * nStride + c] - a) * t;
    }

    public int GetFlag()
    {
        return m_nFlag;
    }

    /** Kills every particle at once. */
    public void Stop()
    {
        // Flag 0 at once, so GetFlag reports the emiter finished without another Update.
        ReleaseParticles();
        m_fEmitCount = 0.0f;
        m_nFlag = 0;
    }

    /** Stops emitting; the live particles finish their lives. */
    public void StopWait()
    {
        // Live particles keep Alive set on later updates until the last one dies.
        m_fEmitCount = 0.0f;
        m_nFlag &= ~eFlag_Emiting;
    }

    private void ReleaseParticles()
    {
        // Each particle is handed back before the list is emptied, so none stays both pooled and
        // listed.
        for (int i = 0; i < m_arrParticles.size(); i++)
        {
            CGDynamicObj.DeleteParticle(m_arrParticles.elementAt(i));
        }
        m_arrParticles.removeAllElements();
    }

    public int IsTypeLooped()
    {
        // Without emiter parameters this reports not looped.
        return m_pEmiterParams != null ? m_pEmiterParams.m_nLooped : 0;
    }

    public void SetDisplay(byte bV)
    {
        m_bDisplay = bV;
    }

    public void SetDisplayEmiter(byte bV)
    {
        m_bDisplayEmiter = bV;
    }

    public byte IsDisplayedEmiter()
    {
        return m_bDisplayEmiter;
    }

    public void SetName(String szBase, String szSuffix)
    {
        m_szName = szBase + szSuffix;
    }

    public String GetName()
    {
        return m_szName;
    }

    /**
     * Copies everything but the name and the live particles. The parameter blocks are shared
     * with the source, as clones share their template's blocks.
     */
    public void CopyFrom(CGEmiter src)
    {
        // Own particles return to the pool first; the copy starts idle with flag 0 until
        // Initialize.
        ReleaseParticles();
        m_szEmiterParamsName   = src.m_szEmiterParamsName;
        m_szParticleParamsName = src.m_szParticleParamsName;
        m_pEmiterParams        = src.m_pEmiterParams;
        m_pParticleParams      = src.m_pParticleParams;
        m_pTexture             = src.m_pTexture;
        m_nMaxParticles        = src.m_nMaxParticles;
        m_bDisplay             = src.m_bDisplay;
        m_bDisplayEmiter       = src.m_bDisplayEmiter;
        // The baked tables are copied, so Bezier need not run again for the copy.
        System.arraycopy(src.m_arrSize, 0, m_arrSize, 0, m_arrSize.length);
        System.arraycopy(src.m_arrColor, 0, m_arrColor, 0, m_arrColor.length);
        MatrixF44.MatrixF44_Copy(src.m_WorldMatrix, m_WorldMatrix);
        m_nFlag = 0;
    }

    public void Destroy()
    {
        // After this, Initialize leaves the emiter idle until new parameter blocks are set.
        ReleaseParticles();
        m_pEmiterParams = null;
        m_pParticleParams = null;
        m_pTexture = null;
        m_nFlag = 0;
    }
}
