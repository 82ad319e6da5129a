// Stand-in for the game client's API (not the real client): an object placed on a tile.
package net.runelite.api;

import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface TileObject extends Locatable
{
	int getId();

	String getName();

	boolean hasAction(String... actions);

	void interact(String... actions);

	default LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(net.unethicalite.client.Static.getClient(), getWorldLocation());
	}

	default int distanceTo(WorldPoint point)
	{
		return getWorldLocation().distanceTo(point);
	}

	default Polygon getCanvasTilePoly()
	{
		return Perspective.getCanvasTilePoly(net.unethicalite.client.Static.getClient(), getLocalLocation());
	}
}
