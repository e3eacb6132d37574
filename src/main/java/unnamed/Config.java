package unnamed;

/**
 * The saved game (SaveStore writes it). Arrays of 7 are per weapon slot, as in WeaponTable.
 */
public final class Config {

	public static int chapter;
	public static int stage;
	public static int money;
	/** 0 plays the tutorial level (scene 5), 1 the chapters. */
	public static int gameType;
	public static int gameStarted;
	public static int storyRead;
	/** Set once the last chapter is cleared; opens endless mode. */
	public static int gameCleared;
	public static int heroUnlocked;
	public static int heroineUnlocked;
	public static int totalScore;
	public static int barrierHp;
	public static int barrierMaxHp;
	public static int[] weaponUnlocked;
	public static int[] weaponActive;
	public static int[] weaponLevel;
	public static int[] weaponPower;
	public static int[] ammo;
	public static int[] ammoLimit;
	public static int[] ammoUpgrades;
	public static int[] reinforceLeft;
	public static int[] stunnerFitted;
	/** 0 the shop tutorial, 1 the control tutorial, 2 to 6 the tip of gun type n. */
	public static int[] tipShown;
	public static int[] smsCounts;
	public static int[] highScores;

	static {
		// Runs newGame so every field exists before SaveStore loads a record, including every
		// array it reads into.
		newGame();
	}

	/**
	 * Puts back a new game's values.
	 */
	public static void newGame() {
		chapter = 0;
		stage = 0;
		money = 500;
		gameType = 0;
		gameStarted = 0;
		storyRead = 0;
		gameCleared = 0;
		heroUnlocked = 1;
		heroineUnlocked = 0;
		totalScore = 0;
		barrierHp = 1000;
		barrierMaxHp = 1000;
		// SaveStore writes each array by its length. These lengths fix the record layout, so
		// changing one misreads earlier saves.
		weaponUnlocked = new int[] { 1, 1, 1, 1, 0, 0, 0 };
		weaponActive = new int[] { 1, 1, 0, 0, 0, 0, 0 };
		weaponLevel = new int[] { 1, 1, 1, 1, 1, 1, 1 };
		// Cloned, so upgrades change the game's own copy and never WeaponTable's base values.
		weaponPower = (int[]) WeaponTable.basePower.clone();
		ammo = (int[]) WeaponTable.baseAmmo.clone();
		ammoLimit = (int[]) WeaponTable.baseAmmo.clone();
		ammoUpgrades = new int[7];
		reinforceLeft = new int[] { 3, 0, 0, 0, 0, 0, 0 };
		stunnerFitted = new int[7];
		tipShown = new int[7];
		smsCounts = new int[8];
		highScores = new int[5];
	}
}
