package util;

import java.util.Random;

public final class RandomUtil {
	/**
	 * One shared generator, so repeated calls do not reseed it.
	 */
	private static final Random random = new Random();

	/** A random index from 0 to 3, one of the four answer slots. */
	public static int nextRandomIndex() {
		return random.nextInt(4);
	}
}
