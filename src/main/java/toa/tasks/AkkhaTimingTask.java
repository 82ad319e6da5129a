package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * An Akkha room task (region 14676), listed after GrabPickaxeTask, before AkkhaPrayerTask. It takes no step of its own.
 */
@TaskDesc(name = "Timing Akkha")
public class AkkhaTimingTask extends AkkhaTask
{
	@Inject
	protected AkkhaTimingTask(Client client, PluginContext gearSwap, TOAConfig config)
	{
		super(client, gearSwap, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
