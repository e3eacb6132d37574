/*
 * Checks the mode menu and role select. Endless stays behind a dialog until the game is cleared,
 * and a restart wipes the saved game back to new-game values. Role select wraps between roles,
 * offers a purchase for a locked role, and opens the chapter or, from endless, another screen.
 * Building a new SaveStore reloads from the record store, which shows what was really written.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 7 and 8: the mode menu and role select.
 */
public class ModeAndRoleTest {

	@Test
	public void endlessIsLockedUntilTheGameIsClearedAndRestartWipesTheSave() throws Exception {
		GameCanvas2 canvas = Phone.startedGame(true);
		Config.money = 900;
		// Saving 900 money first lets the restart check show the save was wiped back to 500.
		GameCanvas2.store.save();
		Phone.press("SELECT");
		Phone.waitForScreen(15);
		Phone.press("SELECT");
		Phone.waitForScreen(13);
		assertFalse(AltSaveData.endless);
		Phone.press("SOFT2");
		Phone.waitForScreen(2);

		Phone.press("SELECT");
		Phone.waitForScreen(15);
		Phone.press("DOWN");
		Phone.press("SELECT");
		// While endless is locked, choosing it opens a dialog and stays on the mode menu.
		assertEquals(Boolean.TRUE, Phone.field(canvas.game, "dialogOpen"));
		assertEquals(15, GameCanvas.state);
		Phone.press("SOFT2");
		assertEquals(Boolean.FALSE, Phone.field(canvas.game, "dialogOpen"));
		Config.gameCleared = 1;
		Phone.press("SELECT");
		Phone.waitForScreen(13);
		assertTrue(AltSaveData.endless);
		Phone.press("SOFT2");
		Phone.waitForScreen(15);

		Phone.press("DOWN");
		Phone.press("SELECT");
		assertEquals(Boolean.TRUE, Phone.field(canvas.game, "dialogOpen"));
		Phone.press("SOFT1");
		Phone.waitForScreen(23);
		assertEquals(0, Config.gameStarted);
		assertEquals(0, Config.gameCleared);
		assertEquals(500, Config.money);
		Config.money = 1;
		// Setting money to 1 and reloading shows the record store itself holds the 500 of the new
		// game.
		new SaveStore();
		assertEquals(500, Config.money);
	}

	@Test
	public void rolesSwitchALockedRoleOpensItsPurchaseAndSelectOpensTheChapterOrTheScores() throws Exception {
		GameCanvas2 canvas = Phone.startedGame(true);
		Phone.press("SELECT");
		Phone.waitForScreen(15);
		Phone.press("SELECT");
		Phone.waitForScreen(13);
		Phone.press("RIGHT");
		assertEquals(1, Phone.field(canvas.game, "selection"));
		Phone.press("SELECT");
		assertEquals(Boolean.TRUE, Phone.field(canvas.game, "dialogOpen"));
		// A locked role's SELECT opens dialog mode 5, and cancelling leaves the role locked.
		assertEquals(5, GameCanvas.dialogMode);
		Phone.press("SOFT2");
		assertEquals(Boolean.FALSE, Phone.field(canvas.game, "dialogOpen"));
		assertEquals(0, Config.heroineUnlocked);
		Phone.press("LEFT");
		Phone.press("LEFT");
		// Two LEFT presses from role 1 come back to role 1, and RIGHT then reaches role 0, the
		// role chosen here.
		assertEquals(1, Phone.field(canvas.game, "selection"));
		Phone.press("RIGHT");
		Phone.press("SELECT");
		Phone.waitForScreen(14);
		assertEquals(0, canvas.game.selectedRole);

		// With the game marked cleared, the same role choice made from the endless entry leads to
		// screen 18 instead of the chapter intro.
		Config.gameCleared = 1;
		Phone.press("SOFT2");
		Phone.waitForScreen(16);
		Phone.press("SOFT2");
		Phone.press("SELECT");
		Phone.waitForScreen(2);
		Phone.press("SELECT");
		Phone.waitForScreen(15);
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(13);
		Phone.press("SELECT");
		Phone.waitForScreen(18);
	}
}
