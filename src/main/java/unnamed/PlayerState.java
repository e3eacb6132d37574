package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The player behind the barrier, whose hp it holds. Up and down change the lane, left and right
 * the gun, fire shoots the marked nearest enemy of the lane; an empty gun reloads from its
 * reserve. The guns and their ammo come from the save (AltSaveData in endless mode), and every
 * shot is taken from it.
 */
public final class PlayerState {

	/** Rounds a clip holds and frames between two shots, per gun type. */
	private static final int[] CAPACITY = { 0, 8, 6, 30, 1, 1, 1 };
	private static final int[] FIRE_FRAMES = { 0, 6, 12, 2, 15, 15, 20 };
	private static final int RELOAD_FRAMES = 20;
	/** A thrown weapon hurts every enemy this near the one aimed at. */
	private static final int BLAST = 30;

	public static final class Gun {
		public byte type = 0;
		public int ammo = 0;
		public int reserve = 0;
		public int capacity = 0;
	}

	private Level2 level = null;
	private Sprite sprite = null;
	private int cooldown = 0;
	private int reloading = 0;
	public int hp = 0;
	public int lane = 0;
	public Gun[] guns = null;
	/** Held guns (types 1 to 3): index in guns * 10 + type. */
	public int[] gunSlots = null;
	public int currentGun = 0;

	public PlayerState(Level2 level, int role) {
		this.level = level;
		sprite = new Sprite("js" + role + "_s.sprite", "js" + role + "_s.png");
		sprite.setActive(true);
		int[] active = AltSaveData.endless ? AltSaveData.weaponActive : Config.weaponActive;
		Vector list = new Vector();
		int held = 0;
		// Starts at 1 because slot 0 is the barricade, not a gun.
		for (int type = 1; type < active.length; type++) {
			if (active[type] == 1) {
				Gun gun = new Gun();
				gun.type = (byte) type;
				gun.capacity = CAPACITY[type];
				// Negative saved ammo (-1, unlimited) gives an empty reserve; reload() fills the
				// clip anyway.
				gun.reserve = Math.max(0, savedAmmo()[type]);
				// Starts the gun loaded: with 20 saved rounds a pistol gets 8 in the clip and 12
				// in reserve.
				reload(gun);
				list.addElement(gun);
				if (type <= 3) {
					held++;
				}
			}
		}
		guns = new Gun[list.size()];
		list.copyInto(guns);
		gunSlots = new int[held];
		for (int i = 0; i < held; i++) {
			// Guns are added by ascending type, so the held types 1 to 3 come first in guns. For
			// types 1, 2 and 5, gunSlots is {1, 12}.
			gunSlots[i] = i * 10 + guns[i].type;
		}
		hp = AltSaveData.endless ? AltSaveData.barrierMaxHp : Config.barrierMaxHp;
		reset();
	}

	private static int[] savedAmmo() {
		return AltSaveData.endless ? AltSaveData.ammo : Config.ammo;
	}

	/**
	 * Readies the player for a new start: the middle lane, the first gun.
	 */
	public final void reset() {
		lane = Level.roleCount / 2;
		currentGun = 0;
		cooldown = 0;
		reloading = 0;
	}

	/**
	 * Fills the clip from the reserve; saved ammo of -1 never runs out.
	 */
	private void reload(Gun gun) {
		if (savedAmmo()[gun.type] < 0) {
			gun.ammo = gun.capacity;
		} else {
			int rounds = Math.min(gun.capacity - gun.ammo, gun.reserve);
			gun.ammo += rounds;
			gun.reserve -= rounds;
		}
	}

	public final void update() {
		if (cooldown > 0) {
			cooldown--;
		}
		// The clip fills on the frame the countdown reaches 0, 20 frames after it began.
		if (reloading > 0 && --reloading == 0) {
			reload(guns[currentGun]);
		}
		if (GameCanvas2.isKeyPressed(GameCanvas.KEY_UP | GameCanvas.KEY_DOWN | GameCanvas.KEY_LEFT | GameCanvas.KEY_RIGHT)) {
			if (GameCanvas2.isKeyPressed(GameCanvas.KEY_UP) && lane > 0) {
				lane--;
			} else if (GameCanvas2.isKeyPressed(GameCanvas.KEY_DOWN) && lane < Level.roleCount - 1) {
				lane++;
			} else if (GameCanvas2.isKeyPressed(GameCanvas.KEY_LEFT | GameCanvas.KEY_RIGHT)) {
				// Adding length - 1 steps back one without going negative: with 3 guns, 0 goes to
				// 2.
				currentGun = (currentGun + (GameCanvas2.isKeyPressed(GameCanvas.KEY_LEFT) ? guns.length - 1 : 1)) % guns.length;
				// Switching cancels a reload. The check at the end starts one for the new gun if
				// it is empty.
				reloading = 0;
			}
			// Movement keys are cleared, so a held key moves one lane or gun per press. Fire is
			// never cleared, so holding it keeps shooting at the cooldown rate.
			GameCanvas2.clearKeys();
		} else if (GameCanvas2.isKeyPressed(GameCanvas.KEY_FIRE) && cooldown == 0 && reloading == 0
				&& guns[currentGun].ammo > 0) {
			fire(guns[currentGun]);
		}
		Gun gun = guns[currentGun];
		if (gun.ammo == 0 && reloading == 0 && (gun.reserve > 0 || savedAmmo()[gun.type] < 0)) {
			reloading = RELOAD_FRAMES;
		}
	}

	/**
	 * A held gun hits the target; a thrown weapon hits every enemy of the lane near it.
	 */
	private void fire(Gun gun) {
		gun.ammo--;
		// Only counted ammo is taken from the save; -1 (unlimited) and 0 stay as they are.
		if (savedAmmo()[gun.type] > 0) {
			savedAmmo()[gun.type]--;
		}
		cooldown = FIRE_FRAMES[gun.type];
		Enemy target = level.nearestEnemies[lane];
		level.bullets.addElement(new Bullet(gun.type, Level.roleX[lane], Level.roleY[lane]
				- sprite.frameHeight(0) / 2, target == null ? GameCanvas2.screenWidth : target.x));
		if (target == null) {
			return;
		}
		int power = (AltSaveData.endless ? AltSaveData.weaponPower : Config.weaponPower)[gun.type];
		boolean stun = (AltSaveData.endless ? AltSaveData.stunnerFitted : Config.stunnerFitted)[gun.type] == 1;
		if (gun.type <= 3) {
			target.hit(power, stun);
			return;
		}
		Vector enemies = level.lanes[lane];
		for (int i = 0; i < enemies.size(); i++) {
			Enemy enemy = (Enemy) enemies.elementAt(i);
			// Hurts every live enemy of the lane within 30 pixels of the target's x, the target
			// included; dying ones are skipped.
			if (enemy.active && !enemy.dead && enemy.state != 3 && Math.abs(enemy.x - target.x) <= BLAST) {
				enemy.hit(power, stun);
			}
		}
	}

	public final void draw(Graphics g) {
		Sprite.drawAnimated(g, sprite, Level.roleX[lane], Level.roleY[lane], reloading > 0 ? 2
				: cooldown > 0 ? 1 : 0);
	}

	/**
	 * The reload bar over the player's head.
	 */
	public final void drawFront(Graphics g) {
		if (reloading > 0) {
			g.setColor(0xFFFF00);
			// The bar grows from 0 to 20 pixels over the reload: with 10 frames left it is 10
			// pixels wide.
			g.fillRect(Level.roleX[lane] - 10, Level.roleY[lane] - sprite.frameHeight(0) - 6,
					20 * (RELOAD_FRAMES - reloading) / RELOAD_FRAMES, 3);
		}
	}
}
