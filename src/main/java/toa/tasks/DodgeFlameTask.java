package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Wardens P1/P2 task (region 15184), listed before AttackP1Warden. Nothing in the project tells what the flame is:
 * no id, animation, graphic, tile or string of it in any file, so it takes no step of its own.
 */
@TaskDesc(name = "Dodging flame")
public class DodgeFlameTask extends BaseWardenTask
{
	@Inject
	protected DodgeFlameTask(Client client, PluginContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
