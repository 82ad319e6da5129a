// Stand-in for the bot framework's API (not the real framework): queries over the scripted world's tile objects (string arguments are names).
package net.unethicalite.api.entities;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import standin.Match;
import standin.Query;
import standin.World;

public final class TileObjects
{
	private TileObjects()
	{
	}

	private static List<? extends TileObject> all()
	{
		World world = World.current();
		return world == null ? Collections.emptyList() : world.objects;
	}

	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Query.filter(all(), filter);
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(o -> Match.anyId(o.getId(), ids));
	}

	public static List<TileObject> getAll(String... names)
	{
		return getAll(o -> Match.any(o.getName(), names));
	}

	/** The first object (in the world's order) standing on that tile and named one of the names, or null. */
	public static TileObject getFirstAt(WorldPoint tile, String... names)
	{
		for (TileObject o : all())
		{
			if (o.getWorldLocation().equals(tile) && Match.any(o.getName(), names))
			{
				return o;
			}
		}
		return null;
	}

	public static TileObject getNearest(WorldPoint from, Predicate<TileObject> filter)
	{
		return Query.nearest(all(), from, filter);
	}

	public static TileObject getNearest(WorldPoint from, int... ids)
	{
		return getNearest(from, o -> Match.anyId(o.getId(), ids));
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest(Query.here(), filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Match.anyId(o.getId(), ids));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Match.any(o.getName(), names));
	}
}
