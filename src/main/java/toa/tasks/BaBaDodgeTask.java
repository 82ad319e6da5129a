package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ba-ba boulder", priority = 101)
public class BaBaDodgeTask extends WardenTask
{
	@Inject
	protected BaBaDodgeTask(final Client client, final PluginContext context, final TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean execute()
	{
		if (isTrue(Players.getLocal().isMoving() ? 1 : 0))
		{
			return false;
		}

		if (isTrue(autoToa.isBusy() ? 1 : 0))
		{
			return false;
		}

		Set<WorldPoint> tiles = getGraphicsTiles(8);
		if (isTrue(tiles.isEmpty() ? 1 : 0))
		{
			return false;
		}

		WorldPoint local = Players.getLocal().getWorldLocation();
		if (isFalse(tiles.contains(local) ? 1 : 0))
		{
			return false;
		}

		if (isTrue(Players.getLocal().isMoving() ? 1 : 0))
		{
			return false;
		}

		WorldPoint walkable = Stream.of(local.dy(1))
			.filter(Reachable::isWalkable)
			.findFirst().orElse(null);
		if (isNull(walkable)) {
			return false;
		}

		Movement.setDestination(walkable);
		return true;
	}

	private static boolean isTrue(int i)
	{
		return i != 0;
	}

	private static boolean isFalse(int i)
	{
		return i == 0;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

}
