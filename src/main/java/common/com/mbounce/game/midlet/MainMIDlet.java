package common.com.mbounce.game.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas2;

/**
 * Starts the game: one GameCanvas2 is shown and its loop runs on its own thread until
 * GameCanvas2.running is cleared.
 */
public class MainMIDlet extends MIDlet {

	private GameCanvas2 canvas = null;

	protected void startApp() {
		// startApp runs again after a pause; this check keeps a second canvas and loop thread from
		// starting.
		if (canvas == null) {
			GameCanvas2.midlet = this;
			canvas = new GameCanvas2();
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameCanvas2.running = false;
	}
}
