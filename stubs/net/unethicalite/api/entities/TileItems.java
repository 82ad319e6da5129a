// Stand-in for the bot framework's API (not the real framework): queries over the scripted world's ground items.
package net.unethicalite.api.entities;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import standin.Match;
import standin.Query;
import standin.World;

public final class TileItems
{
	private TileItems()
	{
	}

	private static List<? extends TileItem> all()
	{
		World world = World.current();
		return world == null ? Collections.emptyList() : world.groundItems;
	}

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Query.filter(all(), filter);
	}

	public static TileItem getNearest(int... ids)
	{
		return Query.nearest(all(), Query.here(), (TileItem i) -> Match.anyId(i.getId(), ids));
	}
}
