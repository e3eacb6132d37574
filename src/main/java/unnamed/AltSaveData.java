package unnamed;

/**
 * Endless mode's own money, weapons and barrier, kept in memory only.
 */
public final class AltSaveData {

	public static boolean endless = false;
	public static int money;
	public static int stage;
	public static int score;
	public static int totalScore;
	public static int barrierHp;
	public static int barrierMaxHp;
	public static int[] weaponActive;
	public static int[] weaponLevel;
	public static int[] weaponPower;
	public static int[] ammo;
	public static int[] ammoLimit;
	public static int[] ammoUpgrades;
	public static int[] reinforceLeft;
	public static int[] stunnerFitted;

	/**
	 * Turns endless mode on with a fresh set of money and weapons.
	 */
	public static void begin() {
		// While this is true, Enemy and PlayerState read and spend these fields instead of
		// Config's.
		endless = true;
		money = 3000;
		stage = 0;
		score = 0;
		totalScore = 0;
		barrierHp = 1000;
		barrierMaxHp = 1000;
		weaponActive = new int[] { 1, 1, 0, 0, 0, 0, 0 };
		weaponLevel = new int[] { 1, 1, 1, 1, 1, 1, 1 };
		// clone() gives endless mode its own arrays, so its upgrades and spent ammo never reach
		// WeaponTable or Config.
		weaponPower = (int[]) WeaponTable.basePower.clone();
		ammo = (int[]) WeaponTable.baseAmmo.clone();
		ammoLimit = (int[]) WeaponTable.baseAmmo.clone();
		ammoUpgrades = new int[7];
		reinforceLeft = new int[] { 3, 0, 0, 0, 0, 0, 0 };
		stunnerFitted = new int[7];
	}
}
