package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving to best spot", priority = 20)
public class MoveToBestSpotTask extends SwarmTask
{
	private static final RegionPoint LOWER_REGION = new RegionPoint(34, 35, 0, 14164);
	private static final RegionPoint UPPER_REGION = new RegionPoint(34, 29, 0, 14164);

	@Inject
	protected MoveToBestSpotTask(Client client, PluginContext ctx, TOAConfig config)
	{
		super(client, ctx, config, RoomType.ATTACK);
	}

	@Override
	protected boolean performStep()
	{
		Players.getLocal();
		final NPC npc = this.getNearestNpc();
		if (npc == null)
		{
			return false;
		}

		if (hasHealingSpotAnim() || isSwarmActive())
		{
			return false;
		}

		if (!this.getGraphicsTiles().isEmpty())
		{
			return false;
		}

		final List<WorldPoint> swarmWorldPoints = this.getSwarmWorldPoints();

		final WorldPoint walkableSpot = findWalkableSpot();
		final WorldPoint bestSpot = npc.getWorldArea().offset(1).toWorldPointList().stream()
			.filter(value -> !npc.getWorldArea().contains(value)) // Not on the NPC
			.filter(value -> npc.getWorldArea().isInMeleeDistance(value)) // Is in melee distance of the NPC
			.filter(Reachable::isWalkable) // Is walkable
			.filter(value -> !swarmWorldPoints.contains(value)) // Not on a swarm tile
			.min(Comparator.comparingDouble((WorldPoint value) -> value.distanceToPath(client, walkableSpot))
				.thenComparing(value -> value.distanceTo2DHypotenuse(walkableSpot)))
			.orElse(null);

		if (bestSpot == null)
		{
			return false;
		}

		if (bestSpot.distanceTo2D(Players.getLocal().getWorldLocation()) <= 2)
		{
			return false;
		}

		Movement.setDestination(bestSpot);

		return true;
	}
}
