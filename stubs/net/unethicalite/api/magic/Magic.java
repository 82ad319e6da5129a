// Stand-in for the bot framework's API (not the real framework): the spellbook and the selected spell of the scripted world.
package net.unethicalite.api.magic;

import java.util.Objects;
import standin.Recorder;
import standin.World;

public final class Magic
{
	private Magic()
	{
	}

	public static SpellBook getCurrentSpellBook()
	{
		return SpellBook.getCurrent();
	}

	public static boolean isSpellSelected(Spell spell)
	{
		return spell != null && Objects.equals(World.current().selectedSpell, spell);
	}

	/** Action: the spell is selected from the next tick. */
	public static void selectSpell(Spell spell)
	{
		World world = World.current();
		Recorder.record("select spell " + spell);
		world.later(() -> world.selectedSpell = spell instanceof SpellBook.Ancient ? (SpellBook.Ancient) spell : null);
	}
}
