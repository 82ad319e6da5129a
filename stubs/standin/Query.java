// Stand-in for the game client (not the real client): the filtering and "nearest" helpers behind the entity facades.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Actor;
import net.runelite.api.GameObject;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public final class Query
{
	private Query()
	{
	}

	/** The elements matching the filter, in the world's order (empty without a world). */
	public static <T> List<T> filter(List<? extends T> all, Predicate<? super T> filter)
	{
		List<T> out = new ArrayList<>();
		if (all != null)
		{
			for (T t : all)
			{
				if (filter.test(t))
				{
					out.add(t);
				}
			}
		}
		return out;
	}

	/** The matching element closest to the point (the first on a tie), or null; elements on another plane never count. */
	public static <T extends Locatable> T nearest(List<? extends T> all, WorldPoint from, Predicate<? super T> filter)
	{
		T best = null;
		int bestDistance = Integer.MAX_VALUE;
		if (all == null || from == null)
		{
			return null;
		}
		for (T t : all)
		{
			if (!filter.test(t))
			{
				continue;
			}
			int d = area(t).distanceTo(from);
			if (d < bestDistance)
			{
				best = t;
				bestDistance = d;
			}
		}
		return best;
	}

	/** The local player's tile (null without a world). */
	public static WorldPoint here()
	{
		World world = World.current();
		return world == null ? null : world.player.getWorldLocation();
	}

	/** The tiles a thing covers: an actor's or game object's footprint, else its own tile. */
	public static WorldArea area(Locatable l)
	{
		if (l instanceof Actor)
		{
			return ((Actor) l).getWorldArea();
		}
		if (l instanceof GameObject)
		{
			return ((GameObject) l).getWorldArea();
		}
		return l.getWorldLocation().toWorldArea();
	}
}
