package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Avoiding Blood Cloud", priority = 15, blocking = true)
public class AvoidBloodCloudTask extends AbstractWaveTask
{
	@Inject
	protected AvoidBloodCloudTask(Client client, PluginContext ctx, TOAConfig cfg)
	{
		super(client, ctx, cfg);
	}

	@Override
	public boolean isWaveComplete()
	{
		NPC cloud = getNearestTargetNpc();
		if (cloud == null) return false;

		Player local = Players.getLocal();
		// if not too close
		if (cloud.distanceTo(local) > 2)
		{
			return false;
		}

		WorldPoint targetPoint = local.getWorldArea().offset(3).toWorldPointList().stream().filter(point -> !hasWaveObjectAt(point)).filter(Reachable::isWalkable).max(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(cloud.getWorldLocation()))).orElse(null);
		if (targetPoint == null)
		{
			return false;
		}
		Movement.setDestination(findPath(local.getWorldLocation(), targetPoint));

		return true;
	}
}
