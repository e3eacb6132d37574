package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one sound track at a time on the MIDP media API. Where the host has no audio the
 * game goes on silently.
 */
public final class SoundPlayer {

	private String[] files = null;
	private String[] types = null;
	private Player player = null;
	/** The track playing, or -1. */
	int track = -1;

	public final void init(String[] files, String[] types) {
		this.files = files;
		this.types = types;
	}

	/**
	 * Starts a track; the track already playing goes on.
	 */
	public final void play(int track, boolean loop) {
		if (this.track == track) {
			return;
		}
		stop();
		this.track = track;
		try {
			player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(files[track]), types[track]);
			// A loop count of -1 repeats until the player is closed.
			player.setLoopCount(loop ? -1 : 1);
			player.start();
		} catch (Exception e) {
			// On failure (no audio, missing file) track stays set, so playing the same track again
			// does nothing until stop().
			player = null;
		}
	}

	public final void stop() {
		track = -1;
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
