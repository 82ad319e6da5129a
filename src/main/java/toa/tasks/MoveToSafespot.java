package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Wardens P3 task (region 15696), listed before FinalPhaseTask. It takes no step of its own:
 * SkullAttackTask already walks to its own safe tile.
 */
@TaskDesc(name = "Moving to safespot")
public class MoveToSafespot extends WardenTask
{
	@Inject
	protected MoveToSafespot(Client client, PluginContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
