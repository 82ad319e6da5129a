// Stand-in for the game client (not the real client): a projectile in flight (Gson-loaded: id, target tile, interacting actor ref, end cycle).
package standin;

import net.runelite.api.Actor;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class ProjectileImpl implements Projectile
{
	int id;
	WorldPoint target;
	/** Actor it flies at: -1 none, -2 the local player, otherwise an NPC index. */
	int interacting = -1;
	int endCycle;

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public int getEndCycle()
	{
		return endCycle;
	}

	@Override
	public Actor getInteracting()
	{
		World world = World.current();
		return world == null ? null : world.actor(interacting);
	}

	@Override
	public LocalPoint getTarget()
	{
		return LocalPoint.fromWorld(World.current(), target);
	}
}
