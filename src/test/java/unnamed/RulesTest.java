/*
 * Checks game rules directly on the level objects. loadedLevel reaches the ready screen, stops the
 * game loop and empties every lane. Each test then places its own enemies and drives update and
 * key frames itself, so nothing moves unless the test calls them. The later tests stop right after
 * start and check the save round trip, sprite animation, paged text, and that every scene and
 * weapon table has the shape the code reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * The rules the jobs rest on, run on a loaded level whose loop is stopped.
 */
public class RulesTest {

	private static Level2 loadedLevel() throws Exception {
		GameCanvas2 canvas = Phone.startedGame(true);
		// Slot 4 is a thrown weapon; it is made available and its tip marked shown so no tip stops
		// the throw.
		Config.weaponActive[4] = 1;
		Config.tipShown[4] = 1;
		Phone.toReady(canvas);
		// Stopping the loop before clearing the lanes keeps the game from spawning or moving
		// enemies while the test works.
		Phone.stop();
		Level2 level = canvas.level;
		for (int i = 0; i < level.lanes.length; i++) {
			level.lanes[i].removeAllElements();
		}
		// Zero intro frames lets player updates act at once.
		level.introFrames = 0;
		return level;
	}

	private static Enemy enemy(Level2 level, int type, int lane, int x) {
		Enemy enemy = new Enemy(level, (byte) type, (byte) 0);
		enemy.active = true;
		enemy.lane = (byte) lane;
		enemy.x = (short) x;
		// The enemy takes the row y of its lane so it lines up with others placed there.
		enemy.y = Level.roleY[lane];
		level.lanes[lane].addElement(enemy);
		return enemy;
	}

	/** One frame of the player with a key down: -5 fire, -3 left, -4 right. */
	private static void press(Level2 level, int key) {
		// Pressing the key, running one player update, releasing the key and clearing the keys
		// model a single frame with the key held, so each call acts once.
		level.canvas.keyPressed(key);
		level.player.update();
		level.canvas.keyReleased(key);
		GameCanvas2.clearKeys();
	}

	@Test
	public void aThrownWeaponHitsTheLaneNearItsTargetAndTheStunnerStuns() throws Exception {
		Level2 level = loadedLevel();
		Enemy near = enemy(level, 0, 1, 150);
		Enemy close = enemy(level, 0, 1, 175);
		Enemy far = enemy(level, 0, 1, 220);
		Enemy otherLane = enemy(level, 0, 0, 150);
		level.nearestEnemies[1] = near;
		level.player.lane = 1;
		press(level, -4);
		assertEquals(4, level.player.guns[level.player.currentGun].type);
		int money = Config.money;
		press(level, -5);
		// The throw at the enemy at x 150 also takes the one at 175 in that lane, but not the one
		// at 220 nor the one in lane 0. Its reach along the lane therefore lies between 25 and 70
		// pixels. Two type-0 kills add 2 × scores[0] to both score and money, and one round is
		// used.
		assertEquals(3, near.state);
		assertEquals(3, close.state);
		assertEquals(0, far.state);
		assertEquals(0, otherLane.state);
		assertEquals(2 * Enemy.scores[0], level.score);
		assertEquals(money + 2 * Enemy.scores[0], Config.money);
		assertEquals(WeaponTable.baseAmmo[4] - 1, Config.ammo[4]);

		Enemy fat = enemy(level, 2, 1, 200);
		level.nearestEnemies[1] = fat;
		// LEFT goes back to the first gun, and 20 player updates pass before each shot.
		press(level, -3);
		for (int i = 0; i < 20; i++) {
			level.player.update();
		}
		press(level, -5);
		// Without a stunner the type-2 enemy stays in state 0. With stunnerFitted[1] the same shot
		// sets state 2, and 40 enemy updates bring it back to 0.
		assertEquals(0, fat.state);
		Config.stunnerFitted[1] = 1;
		for (int i = 0; i < 20; i++) {
			level.player.update();
		}
		press(level, -5);
		assertEquals(2, fat.state);
		for (int i = 0; i < 40; i++) {
			fat.update();
		}
		assertEquals(0, fat.state);
	}

	@Test
	public void theBarrierTakesHitsStunsWithItsStunnerAndLosesAtZero() throws Exception {
		Level2 level = loadedLevel();
		level.player.hp = 100;
		// The walker starts one pixel past the barrier's right edge, so two updates bring it into
		// state 1 at the barrier.
		Enemy walker = enemy(level, 0, 1, Level.barrierX + Level.barrierW + 1);
		walker.update();
		walker.update();
		assertEquals(1, walker.state);
		for (int i = 0; i < 20; i++) {
			walker.update();
		}
		// Twenty updates in state 1 take 20 hp. Twenty more with the barrier's stunner take
		// another 20 and set the walker to state 2. From 15 hp, 70 updates stop hp at 0 and end
		// the level lost.
		assertEquals(80, level.player.hp);
		assertTrue(level.shaking);
		Config.stunnerFitted[0] = 1;
		for (int i = 0; i < 20; i++) {
			walker.update();
		}
		assertEquals(60, level.player.hp);
		assertEquals(2, walker.state);
		Config.stunnerFitted[0] = 0;
		level.player.hp = 15;
		for (int i = 0; i < 70; i++) {
			walker.update();
		}
		assertEquals(0, level.player.hp);
		assertTrue(level.finished);
		assertFalse(level.won);
	}

	@Test
	public void aWeakEnemyAliveFifteenSecondsBringsACompanion() throws Exception {
		Level2 level = loadedLevel();
		Enemy weak = enemy(level, 0, 0, 200);
		enemy(level, 3, 2, 200);
		java.lang.reflect.Field spawn = Level2.class.getDeclaredField("lastSpawnTime");
		spawn.setAccessible(true);
		// Moving the last spawn time 16 seconds back makes one update act as if the weak enemy had
		// been alive more than 15 seconds.
		spawn.setLong(level, System.currentTimeMillis() - 16000);
		level.update();
		Vector lane = level.lanes[0];
		// The companion is put at the front of lane 0 at the weak enemy's x, in state 5. The
		// type-3 enemy in lane 2 gets none, and a second update adds no further companion.
		assertEquals(2, lane.size());
		Enemy companion = (Enemy) lane.elementAt(0);
		assertEquals(3, companion.type);
		assertEquals(5, companion.state);
		assertEquals(weak.x, companion.x);
		assertEquals(1, level.lanes[2].size());
		level.update();
		assertEquals(2, lane.size());
	}

	@Test
	public void theSavedGameKeepsEveryValueAndClearGivesANewGame() throws Exception {
		Phone.start(true);
		Phone.stop();
		Config.chapter = 2;
		Config.stage = 1;
		Config.money = 4321;
		Config.gameCleared = 1;
		Config.barrierMaxHp = 3000;
		Config.weaponLevel[3] = 3;
		Config.smsCounts[7] = 2;
		Config.highScores[4] = 77;
		GameCanvas2.store.save();
		Config.newGame();
		// The values were saved and then reset by newGame, so each value read back here comes from
		// the record store.
		new SaveStore();
		assertEquals(2, Config.chapter);
		assertEquals(1, Config.stage);
		assertEquals(4321, Config.money);
		assertEquals(1, Config.gameCleared);
		assertEquals(3000, Config.barrierMaxHp);
		assertEquals(3, Config.weaponLevel[3]);
		assertEquals(2, Config.smsCounts[7]);
		assertEquals(77, Config.highScores[4]);
		// After clear, a reload gives new-game values: money 500 and chapter 0.
		GameCanvas2.store.clear();
		Config.money = 1;
		new SaveStore();
		assertEquals(500, Config.money);
		assertEquals(0, Config.chapter);
	}

	@Test
	public void animationsStartOverFinishOnTheirLastFrameAndLoopOnlyWhenActive() throws Exception {
		Phone.start(true);
		Phone.stop();
		javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
		Sprite crown = new Sprite("wc_s.sprite", "wc_s.png");
		for (int i = 0; i < 9; i++) {
			// Nine draws leave the sprite unfinished and the tenth finishes it; a further draw
			// keeps it finished.
			Sprite.drawAnimated(g, crown, 0, 0, 0);
			assertFalse(crown.finished);
		}
		Sprite.drawAnimated(g, crown, 0, 0, 0);
		assertTrue(crown.finished);
		Sprite.drawAnimated(g, crown, 0, 0, 0);
		assertTrue(crown.finished);
		// Drawing with 1 as the last argument restarts it: unfinished, at frame 1.
		Sprite.drawAnimated(g, crown, 0, 0, 1);
		assertFalse(crown.finished);
		assertEquals(1, crown.frameIndex);

		// The active copy loops: it finishes on its tenth draw and starts over on the next. The
		// source sprite stays at frame 1, so the copy advances apart from it.
		Sprite copy = new Sprite(crown);
		copy.setActive(true);
		for (int i = 0; i < 10; i++) {
			Sprite.drawAnimated(g, copy, 0, 0, 0);
		}
		assertTrue(copy.finished);
		Sprite.drawAnimated(g, copy, 0, 0, 0);
		assertFalse(copy.finished);
		assertEquals(1, crown.frameIndex);
	}

	@Test
	public void aPagedTextWithNoLinesDrawsNoPage() throws Exception {
		Phone.start(true);
		Phone.stop();
		javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
		TextRenderer.reset();
		// An empty text draws no page, so pageCount stays 0.
		TextRenderer.drawPagedText(g, "", javax.microedition.lcdui.Font.getDefaultFont(), 0xFFFFFF);
		assertEquals(0, TextRenderer.pageCount);
	}

	@Test
	public void everySceneAndWeaponTableFitsTheCodeThatReadsIt() throws Exception {
		GameCanvas2 canvas = Phone.start(true);
		Phone.stop();
		for (int scene = 0; scene <= 5; scene++) {
			// Scene 5 loads as game type 0, the others as type 1.
			Config.gameType = scene == 5 ? 0 : 1;
			new Level(new Level2(canvas, scene, 0));
			assertTrue(Level.roleCount >= 3);
			if (scene == 0) {
				assertTrue(GameTexts.tipTexts.length >= Level.tollGateNum);
			}
			for (int stage = 0; stage < Level.tollGateNum; stage++) {
				// Each stage's batch count must match its timing array, scene 5 allows at most 4
				// batches, and every enemy type must index Enemy.scores.
				assertEquals(Level.batchNum[stage], Level.enemyTime[stage].length);
				assertTrue(scene != 5 || Level.batchNum[stage] <= 4);
				for (int batch = 0; batch < Level.batchNum[stage]; batch++) {
					assertEquals(Level.enemyType[stage][batch].length, Level.enemyNum[stage][batch].length);
					for (int i = 0; i < Level.enemyType[stage][batch].length; i++) {
						assertTrue(Level.enemyType[stage][batch][i] < Enemy.scores.length);
					}
				}
			}
		}
		for (int slot = 0; slot < 7; slot++) {
			// Each slot needs one upgrade cost and one power per step below its max level. Slot 0,
			// with max level 1, has empty arrays, and the other slots, with max level 3, have two
			// entries each.
			assertEquals(WeaponTable.maxLevel[slot] - 1, WeaponTable.upgradeCost[slot].length);
			assertEquals(WeaponTable.maxLevel[slot] - 1, WeaponTable.upgradePower[slot].length);
		}
	}
}
