package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Wardens P3 task (region 15696), listed after DodgeLightning. Nothing in the project tells what it dodges beyond the slams,
 * lightning and boulders that DodgeTiles, DodgeLightning and BaBaDodgeTask already dodge,
 * so it takes no step of its own.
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
