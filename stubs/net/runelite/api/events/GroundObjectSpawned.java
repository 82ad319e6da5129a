// Stand-in for the game client's API (not the real client): event, a ground object appeared.
package net.runelite.api.events;

import net.runelite.api.GroundObject;

public class GroundObjectSpawned
{
	private final GroundObject groundObject;

	public GroundObjectSpawned(GroundObject groundObject)
	{
		this.groundObject = groundObject;
	}

	public GroundObject getGroundObject()
	{
		return groundObject;
	}
}
