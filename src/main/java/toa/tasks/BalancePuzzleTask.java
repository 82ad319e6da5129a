package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Scabaras puzzle task (region 14162), listed between PressureOrderTask and ScabarasLightPuzzleTask. It has no target and
 * takes no step of its own.
 */
@TaskDesc(name = "Doing balance puzzle")
public class BalancePuzzleTask extends WardenRoomTask
{
	@Inject
	protected BalancePuzzleTask(Client client, PluginContext context, TOAConfig config, RoomState state)
	{
		super(client, context, config, state);
	}

	@Override
	public int getTargetX()
	{
		return 0;
	}

	@Override
	public boolean isComplete()
	{
		return false;
	}
}
