package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs the game's MIDlet on MicroEmulator's device with no display, in this JVM, and presses
 * the device's buttons the way a player does.
 */
final class Phone {

	/**
	 * The time one frame is taken to last; holds and sleeps here are counted in it.
	 */
	static final int FRAME = 50;
	private static Common emulator = null;

	/** Starts the MIDlet again; a fresh phone also wipes the saved game first. */
	static GameCanvas2 start(boolean freshSave) throws Exception {
		// The emulator is built once per JVM from Headless's private field, which drives it with
		// no window, and is reused on later starts.
		if (emulator == null) {
			java.lang.reflect.Field field = Headless.class.getDeclaredField("emulator");
			field.setAccessible(true);
			emulator = (Common) field.get(new Headless());
			// With memory RMS the "save" store lives only in this JVM; the 240 by 320 size matches
			// the images the tests draw on.
			List args = new ArrayList(Arrays.asList(new String[] { "--usesystemclassloader", "--rms",
					"memory", "--resizableDevice", "240", "320", "common.com.mbounce.game.midlet.MainMIDlet" }));
			emulator.initParams(args, new DeviceEntry("Default device", null,
					"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		}
		// The last run's loop ends first, so two loops never share the static state.
		if (GameCanvas2.midlet != null) {
			stop();
		}
		if (freshSave) {
			try {
				// Ignored when no store exists yet.
				RecordStore.deleteRecordStore("save");
			} catch (Exception e) {
			}
			// Config is static and outlives the deleted store, so it is reset too.
			Config.newGame();
		}
		// Static mode flag that would otherwise carry over from an earlier test.
		AltSaveData.endless = false;
		// Cleared so that the wait below sees only the new MIDlet.
		GameCanvas2.midlet = null;
		emulator.initMIDlet(true);
		waitFor("the MIDlet to start", new Check() {
			public boolean done() {
				return GameCanvas2.midlet != null && Display.getDisplay(GameCanvas2.midlet).getCurrent() instanceof GameCanvas2;
			}
		});
		return (GameCanvas2) Display.getDisplay(GameCanvas2.midlet).getCurrent();
	}

	static void stop() throws Exception {
		GameCanvas2.running = false;
		// Four frames give the loop time to see running false and end.
		Thread.sleep(4 * FRAME);
	}

	interface Check {
		boolean done();
	}

	static void waitFor(String what, Check check) throws Exception {
		waitFor(what, check, 30000);
	}

	/**
	 * Polls every 10 ms; the failure names the screen it was stuck on.
	 */
	static void waitFor(String what, Check check, long timeout) throws Exception {
		long end = System.currentTimeMillis() + timeout;
		while (!check.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (screen " + GameCanvas.state + ")");
			}
			Thread.sleep(10);
		}
	}

	static void waitForScreen(final int state) throws Exception {
		waitFor("screen " + state, new Check() {
			public boolean done() {
				return GameCanvas.state == state;
			}
		});
	}

	/** Presses and releases a device button: SOFT1, SOFT2, UP, DOWN, LEFT, RIGHT or SELECT. */
	static void press(String name) throws Exception {
		// Two frames so that the loop sees the key down at least once.
		hold(name, 2 * FRAME);
	}

	static void hold(String name, long millis) throws Exception {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		for (Object o : DeviceFactory.getDevice().getButtons()) {
			J2SEButton button = (J2SEButton) o;
			if (button.getName().equals(name)) {
				input.buttonPressed(button, '\0');
				Thread.sleep(millis);
				input.buttonReleased(button, '\0');
				// Waits until the canvas stops reporting the key, then one frame more, so presses
				// never overlap.
				waitFor("the key to be taken", new Check() {
					public boolean done() {
						return !GameCanvas2.isKeyPressed(-1);
					}
				});
				Thread.sleep(FRAME);
				return;
			}
		}
		// An unknown button name fails instead of pressing nothing.
		throw new IllegalArgumentException(name);
	}

	static void sleepFrames(int frames) throws Exception {
		Thread.sleep(frames * FRAME);
	}

	/** A private field of the game's objects, read as a player sees its effect on screen. */
	static Object field(Object owner, String name) throws Exception {
		// Only fields declared on the owner's own class are found; inherited ones throw
		// NoSuchFieldException.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void waitForField(final Object owner, final String name, final Object value) throws Exception {
		waitFor(name + " " + value, new Check() {
			public boolean done() {
				try {
					// The boxed type must match too: Integer 1 never equals Long 1.
					return value.equals(field(owner, name));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** Starts the MIDlet and answers the sound prompt; ends on the main menu. */
	static GameCanvas2 toMainMenu(boolean freshSave, boolean sound) throws Exception {
		GameCanvas2 canvas = start(freshSave);
		waitForScreen(9);
		press(sound ? "SOFT1" : "SOFT2");
		waitForScreen(2);
		return canvas;
	}

	/** Starts a game whose story and tutorial level are behind it, on the main menu. */
	static GameCanvas2 startedGame(boolean controlTutorialShown) throws Exception {
		GameCanvas2 canvas = toMainMenu(true, false);
		// These flags put the story and tutorial behind the game; tipShown[1] decides whether the
		// control tutorial still runs.
		Config.storyRead = 1;
		Config.gameStarted = 1;
		Config.gameType = 1;
		Config.tipShown[1] = controlTutorialShown ? 1 : 0;
		return canvas;
	}

	/** From the main menu of a started game, through the mode menu, role select and chapter
	 * intro, to the ready screen of the saved stage. */
	static void toReady(final GameCanvas2 canvas) throws Exception {
		press("SELECT");
		waitForScreen(15);
		press("SELECT");
		waitForScreen(13);
		press("SELECT");
		waitForScreen(14);
		press("SOFT2");
		waitForScreen(16);
	}

	/** From the ready screen: start, confirm, and wait out the intro transition. */
	static void startPlay(final GameCanvas2 canvas) throws Exception {
		press("SELECT");
		press("SELECT");
		waitFor("play", new Check() {
			public boolean done() {
				// State 2 with no intro frames left means play has begun.
				return canvas.state == 2 && canvas.level.introFrames <= 0;
			}
		});
	}

	/** Aims at the lane that has a marked enemy and fires until the level is over. */
	static void playToEnd(GameCanvas2 canvas) throws Exception {
		// Two minutes at most per level.
		long end = System.currentTimeMillis() + 120000;
		Level2 level;
		while ((level = canvas.level) != null && canvas.state == 2) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the level did not end");
			}
			int lane = -1;
			// Takes the lowest lane that has a nearest enemy.
			for (int i = 0; i < level.nearestEnemies.length && lane < 0; i++) {
				if (level.nearestEnemies[i] != null) {
					lane = i;
				}
			}
			// Moves one lane per step and fires only when aligned or when no lane has an enemy.
			if (lane >= 0 && lane < level.player.lane) {
				press("UP");
			} else if (lane > level.player.lane) {
				press("DOWN");
			} else {
				hold("SELECT", 200);
			}
		}
	}
}
