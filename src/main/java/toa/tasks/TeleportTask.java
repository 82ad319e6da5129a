package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

/**
 * A lobby task, listed after the world hop. It takes no step of its own.
 */
@TaskDesc(name = "Teleporting")
public class TeleportTask extends LobbyTask
{
	@Inject
	protected TeleportTask(Client client, TOAConfig config)
	{
		super(client, config);
	}

	@Override
	public boolean runTask()
	{
		return false;
	}
}
