/*
 * Adapts one self-seeded java.util.Random to the Generator interface, so next() returns any
 * uniformly drawn long.
 */
package app.random;

import random.Generator;

import java.util.Random;

public final class RandomSource implements Generator {
	public final Random random = new Random();

	/** Any long, negative ones included. */
	public final long nextLong() {
		return random.nextLong();
	}

	@Override
	public final long next() {
		return nextLong();
	}
}
