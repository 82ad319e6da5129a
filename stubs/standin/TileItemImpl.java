// Stand-in for the game client (not the real client): an item lying on the ground (Gson-loaded: id, quantity, location; the name comes from its ItemDef).
package standin;

import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

public class TileItemImpl implements TileItem
{
	int id;
	int quantity = 1;
	WorldPoint location = new WorldPoint(0, 0, 0);

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		World world = World.current();
		return world == null ? null : world.def(id).name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	@Override
	public void interact(String action)
	{
		Recorder.record("ground item " + id + " " + Match.q(getName()) + " x" + quantity + " at " + Match.xyz(location) + " interact " + Match.q(action));
	}

	@Override
	public String toString()
	{
		return "ground item " + id + " " + Match.q(getName()) + " at " + location;
	}
}
