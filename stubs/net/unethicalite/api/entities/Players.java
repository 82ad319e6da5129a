// Stand-in for the bot framework's API (not the real framework): the local player of the scripted world.
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import standin.World;

public final class Players
{
	private Players()
	{
	}

	public static Player getLocal()
	{
		return World.current().getLocalPlayer();
	}
}
