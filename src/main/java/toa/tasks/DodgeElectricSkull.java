package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A Wardens P1/P2 task (region 15184), listed before AttackP1Warden, that takes no step of its own.
 */
@TaskDesc(name = "Dodging electric skull")
public class DodgeElectricSkull extends BaseWardenTask
{
	@Inject
	protected DodgeElectricSkull(Client client, PluginContext context, TOAConfig config)
	{
		super(client, context, config);
	}

	@Override
	public boolean execute()
	{
		return false;
	}
}
