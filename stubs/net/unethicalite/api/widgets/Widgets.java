// Stand-in for the bot framework's API (not the real framework): the scripted world's widgets.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import standin.World;

public final class Widgets
{
	private Widgets()
	{
	}

	/** By packed id (group << 16 | child), or null. */
	public static Widget get(int packedId)
	{
		return World.current().widget(packedId);
	}

	public static Widget get(int group, int child)
	{
		return get(group << 16 | child);
	}

	/** False for null. */
	public static boolean isVisible(Widget widget)
	{
		return World.current().isVisible(widget);
	}
}
