// Stand-in for the game client (not the real client): a scripted NPC (Gson-loaded; "index" identifies it in the world); a click
// on it makes it the local player's target from the next tick.
package standin;

import net.runelite.api.NPC;

public class NpcImpl extends ActorImpl implements NPC
{
	int index;
	int id;
	int graphic = -1;
	String[] actions;

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public int getGraphic()
	{
		return graphic;
	}

	@Override
	public boolean hasAction(String... wanted)
	{
		return Match.anyAction(actions, wanted);
	}

	@Override
	public void interact(String action)
	{
		Recorder.record("npc " + id + " #" + index + " " + Match.q(name) + " interact " + Match.q(action)
			+ (hasAction(action) ? "" : " (no such action)"));
		World world = World.current();
		world.later(() -> world.player.interacting = index);
	}

	/** A copy with the same state (the old form handed out by NpcChanged). */
	NpcImpl copy()
	{
		NpcImpl c = new NpcImpl();
		c.name = name;
		c.location = location;
		c.size = size;
		c.animation = animation;
		c.animationFrame = animationFrame;
		c.poseAnimation = poseAnimation;
		c.orientation = orientation;
		c.healthRatio = healthRatio;
		c.healthScale = healthScale;
		c.spotAnims = spotAnims;
		c.dead = dead;
		c.moving = moving;
		c.interacting = interacting;
		c.index = index;
		c.id = id;
		c.graphic = graphic;
		c.actions = actions;
		return c;
	}

	@Override
	public String toString()
	{
		return "NPC " + id + " #" + index + " " + Match.q(name) + " at " + location;
	}
}
