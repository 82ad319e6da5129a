package gg.normetro.client;

import gg.normetro.client.plugins.SquirePlugin;

/**
 * Entry point of the bot framework: keeps the plug-in that is running.
 */
public final class Squire
{
	private static SquirePlugin active;

	private Squire()
	{
	}

	public static void setActive(SquirePlugin plugin)
	{
		active = plugin;
	}

	/**
	 * Stops the running plug-in's tasks.
	 */
	public static void stop()
	{
		if (active != null)
		{
			active.forceStop();
		}
	}
}
