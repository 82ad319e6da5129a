// Stand-in for the bot framework's API (not the real framework): random numbers from one seedable generator.
package net.unethicalite.api.commons;

import java.util.Random;

public final class Rand
{
	private static Random random = new Random();

	private Rand()
	{
	}

	/** Restarts the generator with a seed (the scenario's), so runs repeat. */
	public static synchronized void setSeed(long seed)
	{
		random = new Random(seed);
	}

	/** Uniform in [min, max) (min when max <= min). */
	public static synchronized int nextInt(int min, int max)
	{
		return max <= min ? min : min + random.nextInt(max - min);
	}
}
