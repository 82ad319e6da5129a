// Stand-in for the bot framework's API (not the real framework): clicking a widget's first option; on a prayer button that flips the prayer.
package net.unethicalite.api.packets;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import standin.Recorder;
import standin.World;

public final class WidgetPackets
{
	private WidgetPackets()
	{
	}

	/** Action: recorded; when the widget is a prayer's button, that prayer flips at the next tick. */
	public static void widgetFirstOption(Widget widget)
	{
		World world = World.current();
		Recorder.record(widget + " first option");
		int id = world.widgetId(widget);
		for (Prayer p : Prayer.values())
		{
			if (p.getWidgetInfo() == id)
			{
				world.later(() ->
				{
					if (!world.prayers.remove(p))
					{
						world.prayers.add(p);
					}
				});
			}
		}
	}
}
