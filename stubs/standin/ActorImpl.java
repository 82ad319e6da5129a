// Stand-in for the game client (not the real client): the state shared by the scripted NPCs and the local player (Gson-loaded).
package standin;

import net.runelite.api.Actor;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class ActorImpl implements Actor
{
	String name;
	WorldPoint location = new WorldPoint(0, 0, 0);
	/** Footprint side in tiles. */
	int size = 1;
	int animation = -1;
	int animationFrame;
	int poseAnimation = -1;
	int orientation;
	int healthRatio = -1;
	int healthScale = -1;
	int[] spotAnims;
	boolean dead;
	boolean moving;
	/** Who this actor interacts with: -1 nobody, -2 the local player, otherwise an NPC index. */
	int interacting = -1;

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

	@Override
	public WorldArea getWorldArea()
	{
		return new WorldArea(location, Math.max(1, size), Math.max(1, size));
	}

	@Override
	public int getAnimation()
	{
		return animation;
	}

	@Override
	public int getAnimationFrame()
	{
		return animationFrame;
	}

	@Override
	public int getPoseAnimation()
	{
		return poseAnimation;
	}

	@Override
	public int getOrientation()
	{
		return orientation;
	}

	@Override
	public int getHealthRatio()
	{
		return healthRatio;
	}

	@Override
	public int getHealthScale()
	{
		return healthScale;
	}

	@Override
	public Actor getInteracting()
	{
		World world = World.current();
		return world == null ? null : world.actor(interacting);
	}

	@Override
	public boolean hasSpotAnim(int spotAnimId)
	{
		return spotAnims != null && Match.anyId(spotAnimId, spotAnims);
	}

	@Override
	public boolean isDead()
	{
		return dead;
	}

	@Override
	public boolean isMoving()
	{
		return moving;
	}
}
