// Stand-in for the game client's API (not the real client): text helpers.
package net.runelite.api.util;

public final class Text
{
	private Text()
	{
	}

	/** Removes every {@code <...>} tag; null stays null. An unclosed '<' is kept as text. */
	public static String removeTags(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			int close;
			if (c == '<' && (close = s.indexOf('>', i + 1)) != -1)
			{
				i = close + 1;
				continue;
			}
			out.append(c);
			i++;
		}
		return out.toString();
	}
}
