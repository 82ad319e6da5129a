// Stand-in for the bot framework's API (not the real framework): the scripted world list, hopping and the world hopper.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.World;
import net.unethicalite.api.commons.Rand;
import standin.Query;
import standin.Recorder;

public final class Worlds
{
	private Worlds()
	{
	}

	/** The entry of the list with the current world's id, or null. */
	public static World getCurrentWorld()
	{
		standin.World world = standin.World.current();
		for (World w : world.worlds)
		{
			if (w.getId() == world.currentWorld)
			{
				return w;
			}
		}
		return null;
	}

	/** A random matching world (drawn with Rand), or null when none matches. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matching = Query.filter(standin.World.current().worlds, filter);
		return matching.isEmpty() ? null : matching.get(Rand.nextInt(0, matching.size()));
	}

	public static boolean isHopperOpen()
	{
		return standin.World.current().hopperOpen;
	}

	/** Action: the hopper is open from the next tick. */
	public static void openHopper()
	{
		standin.World world = standin.World.current();
		Recorder.record("open world hopper");
		world.later(() -> world.hopperOpen = true);
	}

	/** Action: the current world is that one from the next tick. */
	public static void hopTo(World target)
	{
		standin.World world = standin.World.current();
		Recorder.record("hop to " + (target == null ? "null" : "world " + target.getId()));
		if (target != null)
		{
			int id = target.getId();
			world.later(() -> world.currentWorld = id);
		}
	}
}
