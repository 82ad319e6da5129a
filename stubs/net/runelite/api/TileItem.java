// Stand-in for the game client's API (not the real client): an item lying on the ground.
package net.runelite.api;

public interface TileItem extends Locatable
{
	int getId();

	String getName();

	void interact(String action);
}
