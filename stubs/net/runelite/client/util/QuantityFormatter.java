// Stand-in for the game client's API (not the real client): number formatting.
package net.runelite.client.util;

public final class QuantityFormatter
{
	private QuantityFormatter()
	{
	}

	/** Digits grouped by thousands with commas, e.g. 1234567 -> "1,234,567", -1500 -> "-1,500". */
	public static String formatNumber(long value)
	{
		return String.format(java.util.Locale.ROOT, "%,d", value);
	}
}
