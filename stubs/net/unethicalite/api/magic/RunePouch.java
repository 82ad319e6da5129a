// Stand-in for the bot framework's API (not the real framework): the scripted world's rune pouch (its "runePouch" quantities; null = no pouch).
package net.unethicalite.api.magic;

import standin.World;

public final class RunePouch
{
	private RunePouch()
	{
	}

	public static boolean hasPouch()
	{
		return World.current().runePouch != null;
	}

	public enum RuneSlot
	{
		FIRST, SECOND, THIRD, FOURTH;

		/** Runes in this slot (0 without a pouch). */
		public int getQuantity()
		{
			int[] pouch = World.current().runePouch;
			return pouch != null && ordinal() < pouch.length ? pouch[ordinal()] : 0;
		}
	}
}
