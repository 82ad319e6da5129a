// Stand-in for the game client's API (not the real client): a menu entry (the raw action behind a click).
package net.runelite.api;

public interface MenuEntry
{
	int getIdentifier();

	MenuAction getType();

	int getParam0();

	int getParam1();
}
