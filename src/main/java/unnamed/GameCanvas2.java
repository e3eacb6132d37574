package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP canvas and main loop. Host state 0 draws the menus (GameCanvas), 1 loads a level
 * behind the loading screen and then opens the ready screen, 2 plays the level.
 */
public final class GameCanvas2 extends Canvas implements Runnable {

	private static final int FRAME_TIME = 50;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static MIDlet midlet = null;
	public static boolean running = true;
	public static SaveStore store = null;

	// keys: pressed since the last clearKeys(); held: still down. A key pressed and released
	// between two frames is kept for one frame.
	private static int keys = 0;
	private static int held = 0;

	public GameCanvas game = null;
	public Level2 level = null;
	byte state = 0;

	public GameCanvas2() {
		// Set before the size is read, so the sizes taken are the full-screen ones.
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		running = true;
		store = new SaveStore();
		game = new GameCanvas(this);
	}

	public static boolean isKeyPressed(int mask) {
		return (keys & mask) != 0;
	}

	public static void clearKeys() {
		keys = 0;
		held = 0;
	}

	public final void setState(byte state0) {
		state = state0;
		if (state0 == 1) {
			// The level is built here and loaded off the paint thread; paint shows the
			// loading screen until load() reports 100.
			Level2.loadProgress = 0;
			// Endless mode always plays chapter 4 at its own stage.
			final Level2 loading = AltSaveData.endless ? new Level2(this, 4, AltSaveData.stage)
					: new Level2(this, Config.chapter, Config.stage);
			// level is set before loading ends. paint in state 1 reads only loadProgress, so the
			// unloaded level is never drawn.
			level = loading;
			new Thread(new Runnable() {
				public void run() {
					loading.load();
				}
			}).start();
		}
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			repaint();
			serviceRepaints();
			// Sleeps the rest of the 50 ms frame: a 20 ms frame sleeps 30. A slow frame still
			// sleeps 1 ms so the other threads get to run.
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 0 ? wait : 1);
			} catch (InterruptedException e) {
			}
		}
		// Reached once destroyApp clears running.
		game.soundPlayer.stop();
		midlet.notifyDestroyed();
	}

	protected void paint(Graphics g) {
		// The clip is reset every frame because ColorText lays text out against it, and drawing
		// code may narrow it.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (state) {
		case 0:
			game.paint(g);
			break;
		case 1:
			if (Level2.loadProgress < 100) {
				game.drawLoading(g);
			} else {
				setState((byte) 0);
				game.setState((byte) GameCanvas.STATE_READY);
				game.paint(g);
			}
			break;
		case 2:
			if (isKeyPressed(GameCanvas.KEY_SOFT_LEFT)) {
				// The pause key stops the level's clock; the pause menu's resume shifts it by
				// the time spent paused.
				clearKeys();
				level.busy = true;
				level.tickTime = System.currentTimeMillis();
				setState((byte) 0);
				game.setState((byte) GameCanvas.STATE_PAUSE_MENU);
				game.paint(g);
				break;
			}
			level.update();
			// level.update() may switch the host to the menus; then the menu is drawn this frame
			// instead of the level.
			if (state == 2) {
				level.render(g);
			} else {
				game.paint(g);
			}
			break;
		}
		// Drops keys already released. A key still held stays set, so it counts as pressed again
		// next frame.
		keys &= held;
	}

	protected void keyPressed(int keyCode) {
		int bit = keyBit(keyCode);
		keys |= bit;
		held |= bit;
	}

	protected void keyReleased(int keyCode) {
		held &= ~keyBit(keyCode);
	}

	private int keyBit(int keyCode) {
		// -6 and -7 are checked before getGameAction, so they always map to the soft-left and back
		// bits.
		if (keyCode == -6) {
			return GameCanvas.KEY_SOFT_LEFT;
		}
		if (keyCode == -7) {
			return GameCanvas.KEY_BACK;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return GameCanvas.KEY_UP;
		case DOWN:
			return GameCanvas.KEY_DOWN;
		case LEFT:
			return GameCanvas.KEY_LEFT;
		case RIGHT:
			return GameCanvas.KEY_RIGHT;
		case FIRE:
			return GameCanvas.KEY_FIRE;
		}
		// An unmapped key gives 0 and sets no bit.
		return 0;
	}
}
