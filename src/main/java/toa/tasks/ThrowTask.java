package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * An Apmeken puzzle task (region 15186), listed between PillarVentTask and BaboonDodgeTask. It takes no step of its
 * own.
 */
@TaskDesc(name = "Throwing")
public class ThrowTask extends TOAObjectTask
{
	@Inject
	protected ThrowTask(Client client, PluginContext gearSwap, TOAConfig config)
	{
		super(client, gearSwap, config);
	}

	@Override
	public boolean isComplete()
	{
		return false;
	}
}
