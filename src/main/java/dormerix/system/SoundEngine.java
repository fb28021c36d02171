package dormerix.system;

import dormerix.project_gameplay.CGSoundSystem;

/**
 * The engine's name for the game's sound system; both names set the one activity field.
 */
public class SoundEngine extends CGSoundSystem
{
}
