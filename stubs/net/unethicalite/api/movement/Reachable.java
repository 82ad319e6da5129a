// Stand-in for the bot framework's API (not the real framework): collision queries over the scripted world's blocked tiles.
package net.unethicalite.api.movement;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import net.runelite.api.Locatable;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import standin.Query;
import standin.World;

public final class Reachable
{
	private static final int[][] STEPS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

	private Reachable()
	{
	}

	/** In the scene and not blocked. */
	public static boolean isWalkable(WorldPoint tile)
	{
		World world = World.current();
		return tile != null && world != null && tile.isInScene(world) && !world.blocked.contains(tile);
	}

	/** A blocked tile. */
	public static boolean isObstacle(WorldPoint tile)
	{
		World world = World.current();
		return tile != null && world != null && world.blocked.contains(tile);
	}

	/**
	 * The player can reach it: a tile it covers, or one next to it (north, south, east or west), can be walked to from the
	 * player's tile over walkable tiles.
	 */
	public static boolean isInteractable(Locatable target)
	{
		World world = World.current();
		if (target == null || world == null)
		{
			return false;
		}
		Set<WorldPoint> reach = reachable(world.player.getWorldLocation());
		WorldArea area = Query.area(target);
		for (WorldPoint p : area.toWorldPointList())
		{
			if (reach.contains(p))
			{
				return true;
			}
			for (int[] s : STEPS)
			{
				if (reach.contains(p.dx(s[0]).dy(s[1])))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** Tiles the player can walk to (its own tile included); moving diagonally never opens a tile that straight steps do not. */
	private static Set<WorldPoint> reachable(WorldPoint start)
	{
		Set<WorldPoint> seen = new HashSet<>();
		ArrayDeque<WorldPoint> queue = new ArrayDeque<>();
		seen.add(start);
		queue.add(start);
		while (!queue.isEmpty() && seen.size() <= LocalPoint.SCENE_SIZE * LocalPoint.SCENE_SIZE)
		{
			WorldPoint cur = queue.poll();
			for (int[] s : STEPS)
			{
				WorldPoint next = new WorldPoint(cur.getX() + s[0], cur.getY() + s[1], cur.getPlane());
				if (!seen.contains(next) && isWalkable(next))
				{
					seen.add(next);
					queue.add(next);
				}
			}
		}
		return seen;
	}
}
