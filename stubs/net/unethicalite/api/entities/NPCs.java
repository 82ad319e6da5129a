// Stand-in for the bot framework's API (not the real framework): queries over the scripted world's NPCs ("nearest" = closest to the local player or to the given tile).
package net.unethicalite.api.entities;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import standin.Match;
import standin.Query;
import standin.World;

public final class NPCs
{
	private NPCs()
	{
	}

	private static List<? extends NPC> all()
	{
		World world = World.current();
		return world == null ? Collections.emptyList() : world.npcs;
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Query.filter(all(), filter);
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(n -> Match.anyId(n.getId(), ids));
	}

	public static List<NPC> getAll(String... names)
	{
		return getAll(n -> Match.any(n.getName(), names));
	}

	public static NPC getNearest(WorldPoint from, Predicate<NPC> filter)
	{
		return Query.nearest(all(), from, filter);
	}

	public static NPC getNearest(WorldPoint from, String... names)
	{
		return getNearest(from, n -> Match.any(n.getName(), names));
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest(Query.here(), filter);
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(n -> Match.anyId(n.getId(), ids));
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Match.any(n.getName(), names));
	}
}
