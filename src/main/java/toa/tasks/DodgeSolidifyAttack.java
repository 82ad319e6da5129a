package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Wardens P3 task (region 15696), listed after ElidinisP3PrayerTask, that takes no step of its own.
 */
@TaskDesc(name = "Dodging solidify attack")
public class DodgeSolidifyAttack extends WardenTask
{
	@Inject
	protected DodgeSolidifyAttack(Client client, PluginContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
