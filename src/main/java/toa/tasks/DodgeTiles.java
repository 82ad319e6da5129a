package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
	name = "Dodging tiles",
	priority = 50,
	blocking = true
)
public class DodgeTiles extends WardenTask
{
	private static final int LEFT_ANIMATION = 9675;
	private static final int CENTRE_ANIMATION = 9679;
	private static final int RIGHT_ANIMATION = 9677;
	private static final Point LEFT_TILE = new Point(31, 37);
	private static final Point CENTRE_TILE = new Point(32, 37);
	private static final Point RIGHT_TILE = new Point(33, 37);
	@Inject
	private Sleeper sleeper;
	private boolean sidestepped = false;

	public WorldPoint getDodgeTile()
	{
		NPC warden = findNearestNpc();
		if (warden == null)
		{
			return null;
		}
		else
		{
			int animation = warden.getAnimation();
			if (animation == LEFT_ANIMATION)
			{
				return toWorldPoint(LEFT_TILE);
			}
			else if (animation == CENTRE_ANIMATION)
			{
				return toWorldPoint(CENTRE_TILE);
			}
			return animation == RIGHT_ANIMATION ? toWorldPoint(RIGHT_TILE) : null;
		}
	}

	@Override
	public boolean execute()
	{
		if (isNpcAnimating())
			return false;

		WorldPoint player = Players.getLocal().getWorldLocation();
		WorldPoint midTile = toWorldPoint(CENTRE_TILE);
		int distanceToMidTile = midTile.distanceTo(player);
		if (!isNpcAnimating() && !autoToa.isPaused() && distanceToMidTile > 3)
		{
			sleeper.sleep(distanceToMidTile / 2);
			Movement.setDestination(midTile);
			return true;
		}
		else if (!autoToa.isPaused() && !isNpcAnimating())
		{
			WorldPoint dodgeTile = getDodgeTile();
			if (dodgeTile != null && !player.equals(dodgeTile))
			{
				Movement.setDestination(dodgeTile);
				sleep(1);
				return true;
			}
			else if (!sidestepped)
			{
				WorldPoint leftTile = toWorldPoint(LEFT_TILE);
				Movement.setDestination(new WorldPoint(leftTile.getWorldX(), player.getWorldY(), player.getPlane()));
				sleep(1);
				sidestepped = true;
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	public void reset()
	{
		sidestepped = false;
	}

	@Inject
	protected DodgeTiles(Client client, PluginContext pluginContext, TOAConfig config)
	{
		super(client, pluginContext, config);
	}
}
