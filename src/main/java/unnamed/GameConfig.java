package unnamed;

/**
 * Sound tracks: 0 plays in the menus, 1 in a level.
 */
public final class GameConfig {

	/**
	 * Indexed by the SoundPlayer track, and soundTypes must follow the same order.
	 */
	public static final String[] soundFiles = { "/menu.wav", "/play.wav" };
	public static final String[] soundTypes = { "audio/x-wav", "audio/x-wav" };
}
