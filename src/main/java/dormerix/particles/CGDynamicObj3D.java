package dormerix.particles;

/**
 * The 3D flavour of the dynamic objects; this game only uses the pools and statics it shares with
 * CGDynamicObj.
 */
public class CGDynamicObj3D extends CGDynamicObj
{
}
