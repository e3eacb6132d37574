package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 10 and 16: the weapon shop, and the saved game across a restart.
 */
public class ShopTest {

	@Test
	public void theShopTeachesThenSellsWithMoneyAndSavesAndALockedSlotsSmsFails() throws Exception {
		final GameCanvas2 canvas = Phone.startedGame(true);
		// Starting at 1000, the 200 left after the shotgun means it costs 800.
		Config.money = 1000;
		Phone.toReady(canvas);
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(17);
		assertEquals(Boolean.TRUE, Phone.field(canvas.game, "tutorialActive"));
		// Steps the tutorial until tip 0 is shown; never ends if it isn't.
		while (Config.tipShown[0] == 0) {
			Phone.press("DOWN");
		}

		// the shop opens on slot 1; slot 3, the machine gun, costs more than the money: the
		// money prompt
		assertEquals(1, Phone.field(canvas.game, "selection"));
		// Two steps right from slot 1 reach slot 3.
		Phone.press("RIGHT");
		Phone.press("RIGHT");
		Phone.press("SELECT");
		assertEquals(7, GameCanvas.dialogMode);
		Phone.press("SOFT2");
		assertEquals(Boolean.FALSE, Phone.field(canvas.game, "dialogOpen"));

		// slot 2, the shotgun: bought
		Phone.press("LEFT");
		Phone.press("SELECT");
		assertEquals(1, Config.weaponActive[2]);
		assertEquals(200, Config.money);
		assertEquals(WeaponTable.baseAmmo[2], Config.ammo[2]);

		// its options move up and down; the left soft key shows its help
		Phone.press("DOWN");
		assertEquals(1, Phone.field(canvas.game, "optionIndex"));
		Phone.press("UP");
		Phone.press("UP");
		assertEquals(2, Phone.field(canvas.game, "optionIndex"));
		Phone.press("SOFT1");
		assertEquals(4, GameCanvas.dialogMode);
		Phone.press("SOFT2");

		// slot 4 is locked: its SMS fails and the shop comes back with it still locked
		Phone.press("RIGHT");
		Phone.press("RIGHT");
		Phone.press("SELECT");
		assertEquals(6, GameCanvas.dialogMode);
		// NetworkClient.getSendResult gives -1 here, so this SMS fails.
		Phone.press("SOFT1");
		Phone.waitForScreen(24);
		Phone.waitForScreen(17);
		assertEquals(0, Config.weaponUnlocked[4]);
		assertEquals(4, Phone.field(canvas.game, "selection"));

		// What was bought and seen above must survive newGame and a return to the main menu.
		Config.newGame();
		Phone.toMainMenu(false, false);
		assertEquals(1, Config.weaponActive[2]);
		assertEquals(200, Config.money);
		assertEquals(1, Config.tipShown[0]);
		assertTrue(Config.gameStarted == 1);
	}
}
