package unnamed;

import java.util.Random;

final class RandomUtil {
	private static Random random = new Random();

	/**
	 * A random whole number from 0 to max inclusive.
	 */
	static int nextDigit(int max) {
		// nextInt excludes its bound, hence max + 1; a max below 0 throws.
		return random.nextInt(max + 1);
	}
}
