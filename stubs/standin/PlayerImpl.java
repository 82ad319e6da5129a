// Stand-in for the game client (not the real client): the local player (Gson-loaded); it is moving while a walk is pending.
package standin;

import net.runelite.api.Player;

public class PlayerImpl extends ActorImpl implements Player
{
	@Override
	public int getId()
	{
		return -1;
	}

	@Override
	public boolean isMoving()
	{
		World world = World.current();
		return moving || (world != null && world.destination != null);
	}

	@Override
	public String toString()
	{
		return "Player " + Match.q(name) + " at " + location;
	}
}
