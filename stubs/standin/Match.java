// Stand-in for the game client (not the real client): null-safe name and action matching ("" is an ordinary value; null matches only null).
package standin;

import java.util.Objects;
import net.runelite.api.coords.WorldPoint;

public final class Match
{
	private Match()
	{
	}

	/** True when value equals one of the wanted strings. */
	public static boolean any(String value, String... wanted)
	{
		if (wanted == null)
		{
			return false;
		}
		for (String w : wanted)
		{
			if (Objects.equals(value, w))
			{
				return true;
			}
		}
		return false;
	}

	/** Index in actions of the first wanted string that is one of them (wanted strings tried in order), or -1. */
	public static int firstIndex(String[] actions, String... wanted)
	{
		if (actions == null || wanted == null)
		{
			return -1;
		}
		for (String w : wanted)
		{
			for (int i = 0; i < actions.length; i++)
			{
				if (Objects.equals(actions[i], w))
				{
					return i;
				}
			}
		}
		return -1;
	}

	public static boolean anyAction(String[] actions, String... wanted)
	{
		return firstIndex(actions, wanted) >= 0;
	}

	public static boolean anyId(int id, int... ids)
	{
		if (ids == null)
		{
			return false;
		}
		for (int i : ids)
		{
			if (i == id)
			{
				return true;
			}
		}
		return false;
	}

	/** A string for the action log: null, or the text in quotes. */
	public static String q(String s)
	{
		return s == null ? "null" : "\"" + s + "\"";
	}

	public static String q(String[] s)
	{
		if (s == null)
		{
			return "null";
		}
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < s.length; i++)
		{
			b.append(i == 0 ? "" : ", ").append(q(s[i]));
		}
		return b.append(']').toString();
	}

	/** A tile for the action log: (x, y, plane). */
	public static String xyz(WorldPoint p)
	{
		return p == null ? "null" : "(" + p.getX() + ", " + p.getY() + ", " + p.getPlane() + ")";
	}
}
