package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * An Akkha room task (region 14676), listed after AttackAkkhaButterfly. It takes no step of its own.
 */
@TaskDesc(name = "Preparing for Akkha")
public class AkkhaPrepTask extends AkkhaTask
{
	@Inject
	protected AkkhaPrepTask(Client client, PluginContext gearSwap, TOAConfig config)
	{
		super(client, gearSwap, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
