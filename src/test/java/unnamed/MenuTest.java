/*
 * Checks the app's start and its main menu on the emulated phone: the sound prompt and the logo,
 * menu moves and wrapping, the sound setting, the about screen, and the two ways to quit. Quitting
 * is read from GameCanvas2.running turning false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 1, 2, 4 and 5: the start, the main menu, about and exit.
 */
public class MenuTest {

	@Test
	public void startAsksForSoundThenPlaysTheLogoIntoTheMenuWithItsMusic() throws Exception {
		GameCanvas2 canvas = Phone.start(true);
		Phone.waitForScreen(9);
		Phone.press("SOFT1");
		Phone.waitForScreen(25);
		// The logo screen plays no music even with sound on; menu track 0 starts only on reaching
		// the main menu.
		assertEquals(-1, canvas.game.soundPlayer.track);
		Phone.waitForScreen(2);
		assertTrue(canvas.game.soundEnabled);
		assertEquals(0, canvas.game.soundPlayer.track);
	}

	@Test
	public void noToSoundKeepsTheMenuSilent() throws Exception {
		GameCanvas2 canvas = Phone.toMainMenu(true, false);
		assertFalse(canvas.game.soundEnabled);
		assertEquals(-1, canvas.game.soundPlayer.track);
	}

	@Test
	public void menuMovesAndTheSoundSettingTurnsMusicOffAndOn() throws Exception {
		GameCanvas2 canvas = Phone.toMainMenu(true, true);
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(12);
		// The sound settings open on their first item, and choosing the second turns sound off.
		// The main menu then still selects item 1, the one the settings were opened from.
		assertEquals(0, Phone.field(canvas.game, "selection"));
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(2);
		assertFalse(canvas.game.soundEnabled);
		assertEquals(-1, canvas.game.soundPlayer.track);
		assertEquals(1, Phone.field(canvas.game, "selection"));
		Phone.press("SELECT");
		Phone.waitForScreen(12);
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitForScreen(2);
		assertEquals(0, canvas.game.soundPlayer.track);
		// up from the first item wraps to the last, exit
		Phone.press("UP");
		// From item 1, the first UP reaches item 0 and the second wraps to the exit item.
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitForScreen(26);
	}

	@Test
	public void aboutShowsItsTextAndReturnsToItsMenuItem() throws Exception {
		GameCanvas2 canvas = Phone.toMainMenu(true, false);
		for (int i = 0; i < 3; i++) {
			Phone.press("DOWN");
		}
		Phone.press("SELECT");
		Phone.waitForScreen(3);
		Phone.sleepFrames(5);
		Phone.press("SOFT2");
		Phone.waitForScreen(2);
		// About returns with the menu on item 3, the item it was opened from.
		assertEquals(3, Phone.field(canvas.game, "selection"));
	}

	@Test
	public void exitAsksThenShowsItsTextsAndConfirmQuits() throws Exception {
		Phone.toMainMenu(true, false);
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitForScreen(26);
		Phone.press("SOFT2");
		Phone.waitForScreen(2);
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitForScreen(26);
		Phone.press("SOFT1");
		// The first confirm only moves on to the exit texts, and the second quits.
		assertTrue(GameCanvas2.running);
		Phone.press("SOFT1");
		assertFalse(GameCanvas2.running);
	}

	@Test
	public void backOnTheExitTextsAndThePortalItemQuit() throws Exception {
		Phone.toMainMenu(true, false);
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitForScreen(26);
		Phone.press("SOFT1");
		Phone.press("SOFT2");
		assertFalse(GameCanvas2.running);

		Phone.toMainMenu(true, false);
		Phone.press("UP");
		// From item 0, two UP presses reach the item before exit, which quits without asking.
		Phone.press("UP");
		Phone.press("SELECT");
		assertFalse(GameCanvas2.running);
	}
}
