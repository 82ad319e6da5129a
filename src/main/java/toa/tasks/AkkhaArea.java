package toa.tasks;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The quadrants of the Akkha room. Each is marked in the memory puzzle by the object that spawns for it, and stands for the
 * tile at its centre (an offset in the room's region, 14676).
 * <p>
 * Neither the objects' ids nor the quadrants' tiles are in the project's files. Until they are known, each quadrant is the
 * centre of one quarter of the region, and its object id is a negative number no game object has.
 */
public enum AkkhaArea
{
	NORTH_WEST(-1, 16, 48),
	NORTH_EAST(-2, 48, 48),
	SOUTH_WEST(-3, 16, 16),
	SOUTH_EAST(-4, 48, 16);

	private static final int REGION_ID = 14676;

	private final int objectId;
	private final int x;
	private final int y;

	AkkhaArea(int objectId, int x, int y)
	{
		this.objectId = objectId;
		this.x = x;
		this.y = y;
	}

	public int getObjectId()
	{
		return objectId;
	}

	/**
	 * @return the quadrant the object marks, or null
	 */
	public static AkkhaArea forObjectId(int objectId)
	{
		for (AkkhaArea area : values())
		{
			if (area.objectId == objectId)
			{
				return area;
			}
		}
		return null;
	}

	/**
	 * @return the quadrant's tile in the player's instance (the copy nearest the player), or null
	 */
	public WorldPoint toWorldPoint(Client client)
	{
		WorldPoint player = client.getLocalPlayer().getWorldLocation();
		return WorldPoint.toLocalInstance(client, new RegionPoint(x, y, client.getPlane(), REGION_ID).toWorld()).stream()
			.min(Comparator.comparingInt(point -> point.distanceTo2D(player)))
			.orElse(null);
	}
}
