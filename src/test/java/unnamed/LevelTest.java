/*
 * Checks a level's play from the ready screen to its result on the emulated phone: the chapter
 * intro, the control tutorial and winning, losing at the barrier, gun switching and reloads, and
 * the pause menu with sound. Each test starts from a fresh save through startedGame, so Config
 * values set before toReady reach the loaded level. The game loop runs apart from the test, so
 * each check waits or polls for a screen, state or field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 9, 11, 12, 13 and 17: into a level, play, pause, the result and the music.
 */
public class LevelTest {

	@Test
	public void chapterIntroLoadsTheReadyScreenWhichStartsOrLeavesAfterAsking() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(true);
		Phone.toReady(canvas);
		assertEquals(100, Level2.loadProgress);
		assertEquals(0, canvas.level.stage);
		assertEquals(3, Level.tollGateNum);
		Phone.press("SOFT2");
		// Back on the ready screen opens a dialog instead of leaving; SOFT1 then confirms and the
		// loaded level is dropped.
		assertEquals(Boolean.TRUE, Phone.field(canvas.game, "dialogOpen"));
		Phone.press("SOFT1");
		Phone.waitForScreen(2);
		assertNull(canvas.level);

		Phone.toReady(canvas);
		Phone.press("SELECT");
		// The first SELECT keeps the ready screen, and only the second starts play, which is why
		// startPlay presses twice.
		assertEquals(16, GameCanvas.state);
		Phone.press("SELECT");
		assertEquals(2, canvas.state);
		Phone.waitFor("the intro transition", new Phone.Check() {
			public boolean done() {
				return canvas.level.introFrames <= 0;
			}
		});
	}

	@Test
	public void theControlTutorialShowsThenClearingTheBatchesWinsAndTheResultContinues() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(false);
		Phone.toReady(canvas);
		Phone.startPlay(canvas);
		assertTrue(canvas.level.hintShown);
		Phone.waitFor("the tutorial to hold play", new Phone.Check() {
			public boolean done() {
				return canvas.level.busy;
			}
		});
		// The control tutorial holds play until its tip is marked shown, so RIGHT is pressed until
		// that flag turns 1.
		while (Config.tipShown[1] == 0) {
			Phone.press("RIGHT");
		}
		Phone.playToEnd(canvas);
		Phone.waitForScreen(6);
		assertTrue(canvas.game.inResultPage);
		// The four counters of the result page add up to the stage's total score.
		int total = canvas.game.scoreCount + canvas.game.killCount + canvas.game.hitCount + canvas.game.bombCount;
		assertEquals(Config.totalScore, total);
		assertTrue(canvas.game.scoreCount > 0);
		assertEquals(1, Config.stage);
		// Reloading with the stage reset to 0 shows the advance to stage 1 was written to the
		// record store and not only held in memory.
		Config.stage = 0;
		new SaveStore();
		assertEquals(1, Config.stage);
		Phone.waitForField(canvas.game, "starDone", Boolean.TRUE);
		Phone.press("SOFT1");
		Phone.waitForScreen(16);
		assertEquals(1, canvas.level.stage);
	}

	@Test
	public void enemiesHurtTheBarrierAndHpZeroLosesThenContinueRetries() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(true);
		Phone.toReady(canvas);
		Phone.startPlay(canvas);
		// At 25 hp the stage's enemies can end the run, and the wait also stops if the level is
		// already gone.
		canvas.level.player.hp = 25;
		Phone.waitFor("a hit on the barrier", new Phone.Check() {
			public boolean done() {
				return canvas.level == null || canvas.level.shaking;
			}
		});
		Phone.waitForScreen(6);
		assertFalse(canvas.game.inResultPage);
		assertEquals(0, Config.stage);
		// SOFT1 is pressed only once shopBarState reaches 1; the retry then reloads stage 0, since
		// a lost stage is not advanced.
		Phone.waitForField(canvas.game, "shopBarState", Integer.valueOf(1));
		Phone.press("SOFT1");
		Phone.waitForScreen(16);
		assertEquals(0, canvas.level.stage);
	}

	@Test
	public void theGunsChangeFireFromTheSavedAmmoAndReloadFromTheReserve() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(true);
		Config.weaponActive[2] = 1;
		Config.tipShown[2] = 1;
		// Eight saved rounds for slot 2 give the gun 6 in its clip and 2 in reserve, as asserted
		// after switching.
		Config.ammo[2] = 8;
		Phone.toReady(canvas);
		Phone.startPlay(canvas);
		final PlayerState player = canvas.level.player;
		assertEquals(1, player.lane);
		Phone.press("UP");
		Phone.press("UP");
		assertEquals(0, player.lane);
		Phone.press("RIGHT");
		assertEquals(2, player.guns[player.currentGun].type);
		assertEquals(6, player.guns[player.currentGun].ammo);
		assertEquals(2, player.guns[player.currentGun].reserve);
		// Holding fire empties the clip, the reload moves the 2 reserve rounds in, and the saved
		// count follows at 2.
		while (player.guns[1].ammo > 0) {
			Phone.hold("SELECT", 200);
		}
		Phone.waitFor("a reload from the reserve", new Phone.Check() {
			public boolean done() {
				return player.guns[1].reserve == 0;
			}
		});
		assertEquals(2, player.guns[1].ammo);
		assertEquals(2, Config.ammo[2]);
		Phone.press("LEFT");
		assertEquals(1, player.guns[player.currentGun].type);
	}

	@Test
	public void pauseStopsTheClockAndItsMenuResumesRestartsSetsSoundHelpsAndLeaves() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(true);
		canvas.game.soundEnabled = true;
		Phone.toReady(canvas);
		Phone.startPlay(canvas);
		Phone.waitFor("the play track", new Phone.Check() {
			public boolean done() {
				return canvas.game.soundPlayer.track == 1;
			}
		});
		long elapsed = canvas.level.elapsedTime;
		Phone.press("SOFT1");
		Phone.waitForScreen(7);
		// While paused the canvas state is 0, and resuming sets it back to 2.
		assertEquals(0, canvas.state);
		Phone.sleepFrames(20);
		Phone.press("SOFT2");
		assertEquals(2, canvas.state);
		assertTrue(canvas.level.elapsedTime - elapsed >= 1000);

		// sound off, help and back, restart
		Phone.press("SOFT1");
		Phone.waitForScreen(7);
		Phone.press("DOWN");
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(11);
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(7);
		assertFalse(canvas.game.soundEnabled);
		// Turning sound off also stops the play track, leaving track -1.
		assertEquals(-1, canvas.game.soundPlayer.track);
		// a cancelled "back to the main menu" popup does not send Back from help there
		Phone.press("DOWN");
		Phone.press("DOWN");
		Phone.press("SELECT");
		// SOFT2 cancels the popup, then help is opened, and its Back must land on the pause menu
		// again with the level still paused.
		Phone.press("SOFT2");
		Phone.press("UP");
		Phone.press("SELECT");
		Phone.waitForScreen(4);
		Phone.press("SOFT2");
		Phone.waitForScreen(7);
		assertEquals(0, canvas.state);
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(16);

		// back to the main menu after asking
		Phone.startPlay(canvas);
		Phone.press("SOFT1");
		Phone.waitForScreen(7);
		Phone.press("UP");
		Phone.press("SELECT");
		// Leaving first raises a confirmation on the same screen; SOFT1 confirms, and the level is
		// dropped.
		assertEquals(7, GameCanvas.state);
		Phone.press("SOFT1");
		Phone.waitForScreen(2);
		assertNull(canvas.level);
	}
}
