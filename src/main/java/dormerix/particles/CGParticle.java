package dormerix.particles;

/**
 * One live particle: its position in screen layout units, velocity in units per second and age.
 */
public class CGParticle
{
    float m_fX, m_fY, m_fZ;
    float m_fVX, m_fVY;
    int   m_nAgeInMs;
    int   m_nLifeInMs;

    /**
     * Zeroes every field, life included, so a reset particle has no lifetime until one is set.
     */
    public void Reset()
    {
        m_fX = m_fY = m_fZ = 0.0f;
        m_fVX = m_fVY = 0.0f;
        m_nAgeInMs = 0;
        m_nLifeInMs = 0;
    }
}
