package toa.tasks;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The quadrants of the Akkha room. Each is marked in the memory puzzle by the symbol that glows for it, a game object, and
 * stands for that symbol's tile (an offset in the room's region, 14676).
 */
public enum AkkhaArea
{
	NORTH_WEST(45868, 31, 33),
	NORTH_EAST(45871, 34, 33),
	SOUTH_WEST(45870, 31, 30),
	SOUTH_EAST(45869, 34, 30);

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
