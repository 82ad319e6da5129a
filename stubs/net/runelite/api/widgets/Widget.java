// Stand-in for the game client's API (not the real client): an interface component.
package net.runelite.api.widgets;

import java.util.Objects;

public interface Widget
{
	/** Nullable. */
	String[] getActions();

	/** Nullable. */
	Widget[] getChildren();

	int getItemId();

	int getItemQuantity();

	void interact(String action);

	/** True if any of the given actions is one of this widget's actions (null-safe, "" is an ordinary value). */
	default boolean hasAction(String... actions)
	{
		String[] mine = getActions();
		if (mine == null || actions == null)
		{
			return false;
		}
		for (String a : actions)
		{
			for (String m : mine)
			{
				if (Objects.equals(a, m))
				{
					return true;
				}
			}
		}
		return false;
	}
}
