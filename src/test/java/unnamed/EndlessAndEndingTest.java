/*
 * Checks endless mode and the ending by pressing buttons on the emulated phone. The first test
 * marks the game cleared and sets a high-score table. It then enters endless from the mode menu
 * and buys in its shop, which changes only the endless copies of money and weapons. It plays a
 * stage and checks where the score ranks. The second test wins the last stage and follows the
 * ending and credits back to the main menu, where endless is then open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 14 and 15: endless mode and the ending.
 */
public class EndlessAndEndingTest {

	@Test
	public void endlessPlaysItsLevelsInTurnOnItsOwnMoneyAndRanksTheScore() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(true);
		Config.gameCleared = 1;
		Config.tipShown[0] = 1;
		// With 100000 above and 20 below, the stage score lands at index 1 and pushes 20 down to
		// index 2, as asserted after the stage.
		Config.highScores = new int[] { 100000, 20, 10, 0, 0 };
		Phone.press("SELECT");
		Phone.waitForScreen(15);
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(13);
		Phone.press("SELECT");
		Phone.waitForScreen(18);
		Phone.press("SOFT2");
		Phone.waitForScreen(16);
		assertEquals(5, Level.tollGateNum);

		// the shop spends endless money on endless weapons
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(17);
		Phone.press("RIGHT");
		Phone.press("SELECT");
		// The purchase changes the endless money and weapon flag, while the main save keeps its
		// 500 money and slot 2 still unbought.
		assertEquals(2200, AltSaveData.money);
		assertEquals(1, AltSaveData.weaponActive[2]);
		assertEquals(500, Config.money);
		assertEquals(0, Config.weaponActive[2]);
		Phone.press("SOFT2");
		Phone.waitForScreen(16);

		Phone.startPlay(canvas);
		Phone.playToEnd(canvas);
		Phone.waitForScreen(19);
		assertEquals(1, AltSaveData.stage);
		assertEquals(AltSaveData.score, Config.highScores[1]);
		assertEquals(20, Config.highScores[2]);
		Phone.press("SOFT1");
		Phone.waitForScreen(16);
		assertEquals(1, canvas.level.stage);
		Phone.startPlay(canvas);
		// One hp lets the next barrier hit end the endless run.
		canvas.level.player.hp = 1;
		Phone.waitForScreen(20);
		Phone.press("SOFT1");
		Phone.waitForScreen(2);
	}

	@Test
	public void clearingTheLastStageShowsTheEndingThenTheCreditsAndOpensEndless() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(true);
		Config.chapter = 3;
		Config.stage = 2;
		Config.weaponPower[1] = 500;
		Phone.toReady(canvas);
		Phone.startPlay(canvas);
		Phone.playToEnd(canvas);
		Phone.waitForScreen(22);
		// Clearing the last stage marks the game cleared and sets the chapter back to 0.
		assertEquals(1, Config.gameCleared);
		assertEquals(0, Config.chapter);
		Phone.press("SOFT2");
		assertEquals(22, GameCanvas.state);
		Phone.waitFor("the ending text to scroll out", new Phone.Check() {
			public boolean done() {
				return TextRenderer.scrollDone;
			}
		});
		Phone.press("SOFT2");
		Phone.waitForScreen(2);
		Phone.press("SELECT");
		Phone.waitForScreen(15);
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(13);
		assertTrue(AltSaveData.endless);
	}
}
