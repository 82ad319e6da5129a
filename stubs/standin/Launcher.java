// Stand-in for the game client's start (not the real client): runs a plug-in in the stand-in host on a scenario file.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import net.runelite.client.plugins.Plugin;

/**
 * Usage: Launcher SCENARIO.json; -Dpng=FILE paints the overlays after the last tick; -Dplugin=CLASS picks the plug-in.
 */
public final class Launcher
{
	private Launcher()
	{
	}

	/** Plays the scenario, stops the plug-in and exits, however the run ends: 0 when all went through, else 1. */
	public static void main(String[] args)
	{
		Host host = null;
		int status = 0;
		try
		{
			Class<? extends Plugin> pluginClass = Class.forName(System.getProperty("plugin", "gg.normetro.autotoa.SquireAutoTOA")).asSubclass(Plugin.class);
			host = new Host(Scenario.load(Paths.get(args[0])), pluginClass);
			play(host);
		}
		catch (Exception | Error e)
		{
			e.printStackTrace();
			status = 1;
		}
		try
		{
			if (host != null)
			{
				host.stop();
			}
		}
		catch (Exception | Error e)
		{
			e.printStackTrace();
			status = 1;
		}
		System.exit(status);
	}

	private static void play(Host host) throws Exception
	{
		String lastTask = null;
		for (int i = 0; i < host.scenario.ticks; i++)
		{
			host.tick();
			String task = currentTask(host.plugin);
			if (task != null && !task.equals(lastTask))
			{
				System.out.println("[tick " + host.world.getTickCount() + "] task: " + task);
			}
			lastTask = task;
		}
		String png = System.getProperty("png");
		if (png != null && !png.isEmpty())
		{
			host.paint(new File(png));
		}
	}

	/** The name of the task that last acted, where the plug-in runs on a task manager (getManager().getCurrentTask()). */
	private static String currentTask(Plugin plugin) throws Exception
	{
		Method getManager;
		try
		{
			getManager = plugin.getClass().getMethod("getManager");
		}
		catch (NoSuchMethodException e)
		{
			return null;
		}
		Object manager = getManager.invoke(plugin);
		return String.valueOf(manager.getClass().getMethod("getCurrentTask").invoke(manager));
	}
}
