package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Ba-Ba room task (region 15188), listed after MoveNextToRubbleTask. It takes no step of its own; the player's own
 * healing is EatFoodTask's.
 */
@TaskDesc(name = "Healing")
public class HealTask extends AbstractBabaTask
{
	@Inject
	protected HealTask(Client client, PluginContext gearSwap, TOAConfig config)
	{
		super(client, gearSwap, config);
	}

	@Override
	public boolean checkReady()
	{
		return false;
	}
}
