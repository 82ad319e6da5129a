// Stand-in for the bot framework's API (not the real framework): varbits and varps of the scripted world (0 when unset).
package net.unethicalite.api.game;

import standin.World;

public final class Vars
{
	private Vars()
	{
	}

	public static int getBit(int varbit)
	{
		return World.current().getVarbitValue(varbit);
	}

	public static int getVarp(int varp)
	{
		return World.current().varps.getOrDefault(varp, 0);
	}
}
