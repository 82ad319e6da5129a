// Stand-in for the bot framework's API (not the real framework): spellbooks, and the ancient spells that can be selected.
package net.unethicalite.api.magic;

import standin.World;

public enum SpellBook
{
	STANDARD,
	ANCIENT;

	/** The scripted world's spellbook. */
	public static SpellBook getCurrent()
	{
		return World.current().spellbook;
	}

	public enum Ancient implements Spell
	{
		ICE_BLITZ,
		ICE_BARRAGE,
		BLOOD_BLITZ,
		BLOOD_BARRAGE
	}
}
