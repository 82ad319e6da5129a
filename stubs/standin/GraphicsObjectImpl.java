// Stand-in for the game client (not the real client): a spot graphic on a tile (Gson-loaded: id, location, frame).
package standin;

import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class GraphicsObjectImpl implements GraphicsObject
{
	int id;
	WorldPoint location = new WorldPoint(0, 0, 0);
	int frame;

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public int getFrame()
	{
		return frame;
	}

	@Override
	public LocalPoint getLocation()
	{
		return LocalPoint.fromWorld(World.current(), location);
	}
}
