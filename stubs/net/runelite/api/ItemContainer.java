// Stand-in for the game client's API (not the real client): a container of items by slot.
package net.runelite.api;

public interface ItemContainer
{
	/** Item in that slot, or null. */
	Item getItem(int slot);

	Item[] getItems();
}
