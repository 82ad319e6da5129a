package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Ba-Ba room task (region 15188), listed before MoveNextToRubbleTask. It takes no step of its own.
 */
@TaskDesc(name = "Rubble")
public class RubbleTask extends AbstractBabaTask
{
	@Inject
	protected RubbleTask(Client client, PluginContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean checkReady()
	{
		return false;
	}
}
