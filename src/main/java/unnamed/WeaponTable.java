package unnamed;

/**
 * Prices and upgrade tables per weapon slot: slot 0 is the barrier, slot n gun type n (1 to 3
 * held guns, 4 to 6 thrown). An ammo count of -1 is endless.
 */
public final class WeaponTable {

	/**
	 * Every table has seven entries, one per slot, and is indexed by the slot number.
	 */
	public static final int[] price = { 0, 0, 800, 1500, 1000, 1200, 2000 };
	public static final int[] basePower = { 0, 10, 30, 8, 80, 100, 150 };
	/**
	 * Slot 1's -1 never runs out, and slot 0 holds no ammo; RulesTest expects slot 4 to drop by
	 * one per throw.
	 */
	public static final int[] baseAmmo = { 0, -1, 24, 90, 5, 5, 3 };
	public static final int[] refillCost = { 0, 0, 100, 200, 150, 150, 300 };
	public static final int[] maxLevel = { 1, 3, 3, 3, 3, 3, 3 };
	/** Cost and added power of the upgrade from level n to n + 1, at index n - 1. */
	public static final int[][] upgradeCost = { {}, { 300, 600 }, { 500, 1000 }, { 800, 1500 },
			{ 600, 1200 }, { 600, 1200 }, { 1000, 2000 } };
	/**
	 * Each row is maxLevel - 1 long, which RulesTest checks. Slot 2 from level 1 to 2 costs 500
	 * and adds 10 power, so 30 becomes 40.
	 */
	public static final int[][] upgradePower = { {}, { 5, 5 }, { 10, 10 }, { 4, 4 }, { 30, 30 },
			{ 40, 40 }, { 60, 60 } };
	/**
	 * maxAmmoUpgrades times ammoPerUpgrade is the most ammo a slot can add: slot 2 gets 3 × 12 =
	 * 36.
	 */
	public static final int[] maxAmmoUpgrades = { 0, 0, 3, 3, 3, 3, 3 };
	public static final int[] ammoUpgradeCost = { 0, 0, 300, 400, 500, 500, 800 };
	public static final int[] ammoPerUpgrade = { 0, 0, 12, 30, 2, 2, 1 };
	public static final int[] stunnerCost = { 1500, 800, 1000, 1200, 1000, 1000, 1500 };
}
