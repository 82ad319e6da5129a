// Stand-in for the game client's API (not the real client): an immutable world tile (x, y, plane) with value equality.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.api.movement.Reachable;

public final class WorldPoint implements Locatable
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	@Override
	public int getWorldX()
	{
		return x;
	}

	@Override
	public int getWorldY()
	{
		return y;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return this;
	}

	public WorldPoint dx(int d)
	{
		return new WorldPoint(x + d, y, plane);
	}

	public WorldPoint dy(int d)
	{
		return new WorldPoint(x, y + d, plane);
	}

	/** 64x64 region id: (x >> 6) << 8 | (y >> 6). */
	public int getRegionID()
	{
		return ((x >> 6) << 8) | (y >> 6);
	}

	/** Chebyshev distance, ignoring the plane. */
	public int distanceTo2D(WorldPoint o)
	{
		if (o == null)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(o.x - x), Math.abs(o.y - y));
	}

	/** Chebyshev distance; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint o)
	{
		if (o == null || o.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return distanceTo2D(o);
	}

	public int distanceTo(Locatable l)
	{
		return l == null ? Integer.MAX_VALUE : distanceTo(l.getWorldLocation());
	}

	/** Straight-line distance, ignoring the plane. */
	public float distanceTo2DHypotenuse(WorldPoint o)
	{
		if (o == null)
		{
			return Float.MAX_VALUE;
		}
		return (float) Math.hypot(o.x - x, o.y - y);
	}

	/** Straight-line distance; Float.MAX_VALUE on another plane. */
	public float distanceToHypotenuse(WorldPoint o)
	{
		if (o == null || o.plane != plane)
		{
			return Float.MAX_VALUE;
		}
		return distanceTo2DHypotenuse(o);
	}

	/** Square of side 2 * radius + 1 centred on this tile. */
	public WorldArea createWorldArea(int radius)
	{
		return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
	}

	/** width x height area whose south-west corner is this tile. */
	public WorldArea createWorldArea(int width, int height)
	{
		return new WorldArea(x, y, width, height, plane);
	}

	/** 1x1 area on this tile. */
	public WorldArea toWorldArea()
	{
		return new WorldArea(x, y, 1, 1, plane);
	}

	public boolean isInScene(Client client)
	{
		int sx = x - client.getBaseX();
		int sy = y - client.getBaseY();
		return sx >= 0 && sy >= 0 && sx < LocalPoint.SCENE_SIZE && sy < LocalPoint.SCENE_SIZE;
	}

	public static WorldPoint fromScene(Client client, int sceneX, int sceneY, int plane)
	{
		return new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane);
	}

	/** World tile of a local point on the client's current plane; null for a null point. */
	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		if (local == null)
		{
			return null;
		}
		return fromScene(client, local.getSceneX(), local.getSceneY(), client.getPlane());
	}

	/** Instances map one to one onto their template here: same as fromLocal. */
	public static WorldPoint fromLocalInstance(Client client, LocalPoint local)
	{
		return fromLocal(client, local);
	}

	/** Instances map one to one onto their template here: the point itself. */
	public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint template)
	{
		return template == null ? Collections.emptyList() : Collections.singletonList(template);
	}

	/**
	 * Shortest path (8 directions, no corner cutting) over tiles that Reachable.isWalkable accepts, from this tile
	 * to the target, both included; the start tile itself need not be walkable. Empty when unreachable or on
	 * another plane. The search stays inside the client's scene (or a 104-tile box around this tile without a client).
	 */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		if (target == null || target.plane != plane)
		{
			return Collections.emptyList();
		}
		if (target.equals(this))
		{
			return Collections.singletonList(this);
		}
		int minX, minY;
		if (client != null)
		{
			minX = client.getBaseX();
			minY = client.getBaseY();
		}
		else
		{
			minX = x - LocalPoint.SCENE_SIZE / 2;
			minY = y - LocalPoint.SCENE_SIZE / 2;
		}
		int maxX = minX + LocalPoint.SCENE_SIZE - 1;
		int maxY = minY + LocalPoint.SCENE_SIZE - 1;
		if (target.x < minX || target.x > maxX || target.y < minY || target.y > maxY)
		{
			return Collections.emptyList();
		}

		Map<WorldPoint, WorldPoint> cameFrom = new HashMap<>();
		Map<WorldPoint, Boolean> walkable = new HashMap<>();
		ArrayDeque<WorldPoint> queue = new ArrayDeque<>();
		cameFrom.put(this, this);
		queue.add(this);
		while (!queue.isEmpty())
		{
			WorldPoint cur = queue.poll();
			for (int ddx = -1; ddx <= 1; ddx++)
			{
				for (int ddy = -1; ddy <= 1; ddy++)
				{
					if (ddx == 0 && ddy == 0)
					{
						continue;
					}
					WorldPoint next = new WorldPoint(cur.x + ddx, cur.y + ddy, plane);
					if (next.x < minX || next.x > maxX || next.y < minY || next.y > maxY || cameFrom.containsKey(next))
					{
						continue;
					}
					if (!walkable(walkable, next))
					{
						continue;
					}
					if (ddx != 0 && ddy != 0
						&& (!walkable(walkable, new WorldPoint(cur.x + ddx, cur.y, plane))
						|| !walkable(walkable, new WorldPoint(cur.x, cur.y + ddy, plane))))
					{
						continue;
					}
					cameFrom.put(next, cur);
					if (next.equals(target))
					{
						List<WorldPoint> path = new ArrayList<>();
						for (WorldPoint p = next; !p.equals(this); p = cameFrom.get(p))
						{
							path.add(p);
						}
						path.add(this);
						Collections.reverse(path);
						return path;
					}
					queue.add(next);
				}
			}
		}
		return Collections.emptyList();
	}

	private static boolean walkable(Map<WorldPoint, Boolean> cache, WorldPoint p)
	{
		return cache.computeIfAbsent(p, Reachable::isWalkable);
	}

	/** Number of steps of pathTo; Integer.MAX_VALUE when unreachable. */
	public int distanceToPath(Client client, WorldPoint target)
	{
		List<WorldPoint> path = pathTo(client, target);
		return path.isEmpty() ? Integer.MAX_VALUE : path.size() - 1;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return (x * 31 + y) * 31 + plane;
	}

	@Override
	public String toString()
	{
		return "WorldPoint(x=" + x + ", y=" + y + ", plane=" + plane + ")";
	}
}
