// Stand-in for the bot framework's API (not the real framework): the open side panel tab of the scripted world.
package net.unethicalite.api.widgets;

import standin.Recorder;
import standin.World;

public final class Tabs
{
	private Tabs()
	{
	}

	public static boolean isOpen(Tab tab)
	{
		return tab != null && World.current().openTab == tab;
	}

	/** Action: the tab is open from the next tick. */
	public static void open(Tab tab)
	{
		World world = World.current();
		Recorder.record("open tab " + tab);
		world.later(() -> world.openTab = tab);
	}
}
