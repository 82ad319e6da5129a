// Stand-in for the bot framework's API (not the real framework): elapsed-time text.
package net.unethicalite.api.commons;

import java.time.Duration;

public final class Time
{
	private Time()
	{
	}

	/** "HH:MM:SS" (hours may exceed 24; null or negative counts as zero). */
	public static String format(Duration duration)
	{
		long s = duration == null ? 0 : Math.max(0, duration.getSeconds());
		return String.format("%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
	}
}
