package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 6: the first start runs through the story and the tutorial level.
 */
public class FirstStartTest {

	@Test
	public void storyThenTutorialLevelThenStoryThenRoleSelectAndLaterTheModeMenu() throws Exception {
		// A fresh save runs the story and the tutorial, which Phone.startedGame would skip.
		final GameCanvas2 canvas = Phone.toMainMenu(true, false);
		Phone.press("SELECT");
		Phone.waitForScreen(23);
		Phone.press("SOFT2");
		Phone.waitForScreen(16);
		// scene 5, the tutorial level, with every weapon
		assertEquals(1, Level.tollGateNum);
		assertEquals(6, canvas.level.player.guns.length);
		Phone.startPlay(canvas);
		Phone.playToEnd(canvas);
		Phone.waitForScreen(23);
		Phone.press("SOFT2");
		Phone.waitForScreen(13);
		assertEquals(1, Config.storyRead);
		assertEquals(1, Config.gameStarted);
		assertEquals(1, Config.gameType);
		// Having every gun in the tutorial does not make slot 2 owned.
		assertEquals(0, Config.weaponActive[2]);

		// Config is reset here, yet the restarted MIDlet goes straight to the mode menu, so the
		// flags above reached the record store.
		Config.newGame();
		Phone.toMainMenu(false, false);
		Phone.press("SELECT");
		Phone.waitForScreen(15);
		// the chapters follow: chapter 0 has three stages
		Phone.press("SELECT");
		Phone.waitForScreen(13);
		Phone.press("SELECT");
		Phone.waitForScreen(14);
		Phone.press("SOFT2");
		Phone.waitForScreen(16);
		assertEquals(3, Level.tollGateNum);
	}
}
