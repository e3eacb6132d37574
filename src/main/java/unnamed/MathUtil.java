package unnamed;

import java.util.Random;

public final class MathUtil {

	private static Random random = new Random();

	/**
	 * A whole number from min to max, both included.
	 */
	public static int random(int min, int max) {
		// nextInt() % n lies in -(n-1) to n-1, and abs folds that into 0 to n-1.
		return min + Math.abs(random.nextInt() % (max - min + 1));
	}

	/**
	 * A whole number from -n to n, both included.
	 */
	public static int randomOffset(int n) {
		return random(-n, n);
	}
}
