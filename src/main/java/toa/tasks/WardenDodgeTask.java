package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Wardens P3 task (region 15696), listed after DodgeLightning. It takes no step of its own: the slams, lightning
 * and boulders are dodged by DodgeTiles, DodgeLightning and BaBaDodgeTask.
 */
@TaskDesc(name = "Dodging warden")
public class WardenDodgeTask extends WardenTask
{
	@Inject
	protected WardenDodgeTask(Client client, PluginContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
