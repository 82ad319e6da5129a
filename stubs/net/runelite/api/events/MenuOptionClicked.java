// Stand-in for the game client's API (not the real client): event, a menu option was clicked; a handler may consume it.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public class MenuOptionClicked
{
	private final MenuEntry menuEntry;
	private final String menuOption;
	private final String menuTarget;
	private boolean consumed;

	public MenuOptionClicked(MenuEntry menuEntry, String menuOption, String menuTarget)
	{
		this.menuEntry = menuEntry;
		this.menuOption = menuOption;
		this.menuTarget = menuTarget;
	}

	public MenuEntry getMenuEntry()
	{
		return menuEntry;
	}

	public String getMenuOption()
	{
		return menuOption;
	}

	/** May hold colour tags such as {@code <col=ffff00>}. */
	public String getMenuTarget()
	{
		return menuTarget;
	}

	public void setConsumed(boolean consumed)
	{
		this.consumed = consumed;
	}

	public boolean isConsumed()
	{
		return consumed;
	}
}
