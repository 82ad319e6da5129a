// Stand-in for the game client (not the real client): a scripted tile object (Gson-loaded; "ground": true makes it a GroundObjectImpl, else a GameObjectImpl).
package standin;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class ObjectImpl implements TileObject
{
	int id;
	String name;
	String[] actions;
	WorldPoint location = new WorldPoint(0, 0, 0);
	/** Footprint in tiles (south-west corner at location); game objects only. */
	int width = 1;
	int height = 1;
	int orientation;
	/** Read by the scenario loader to pick the subclass. */
	boolean ground;

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	/** The tiles it covers. */
	WorldArea area()
	{
		return new WorldArea(location, Math.max(1, width), Math.max(1, height));
	}

	@Override
	public boolean hasAction(String... wanted)
	{
		return Match.anyAction(actions, wanted);
	}

	@Override
	public void interact(String... wanted)
	{
		int i = Match.firstIndex(actions, wanted);
		Recorder.record(this + " interact " + (i >= 0 ? Match.q(actions[i]) : Match.q(wanted) + " (no such action)"));
	}

	@Override
	public String toString()
	{
		return (ground ? "ground object " : "object ") + id + " " + Match.q(name) + " at " + Match.xyz(location);
	}
}
