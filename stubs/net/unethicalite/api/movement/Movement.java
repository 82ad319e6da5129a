// Stand-in for the bot framework's API (not the real framework): walking and running in the scripted world (a walk puts the player on its tile at the next tick).
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import standin.Match;
import standin.Recorder;
import standin.World;

public final class Movement
{
	private Movement()
	{
	}

	/** Action: the player stands on the tile from the next tick (until then it is the destination and the player is moving). */
	public static void setDestination(WorldPoint tile)
	{
		walk("set destination", tile);
	}

	/** Action: as setDestination. */
	public static void walkTo(WorldPoint tile)
	{
		walk("walk to", tile);
	}

	private static void walk(String what, WorldPoint tile)
	{
		World world = World.current();
		Recorder.record(what + " " + Match.xyz(tile));
		if (tile == null)
		{
			return;
		}
		world.walk(tile);
	}

	/** Where the player is walking to, or null when not walking. */
	public static WorldPoint getDestination()
	{
		return World.current().destination;
	}

	public static int getRunEnergy()
	{
		return World.current().runEnergy;
	}

	public static boolean isRunEnabled()
	{
		return World.current().runEnabled;
	}

	public static boolean isStaminaBoosted()
	{
		return World.current().staminaBoosted;
	}

	/** Action: run flips at the next tick. */
	public static void toggleRun()
	{
		World world = World.current();
		Recorder.record("toggle run");
		world.later(() -> world.runEnabled = !world.runEnabled);
	}
}
