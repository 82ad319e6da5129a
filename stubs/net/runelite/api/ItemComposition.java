// Stand-in for the game client's API (not the real client): an item definition.
package net.runelite.api;

public interface ItemComposition
{
	int getId();

	String getName();
}
