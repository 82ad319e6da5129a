// Stand-in for the game client's API (not the real client): a non-player character.
package net.runelite.api;

public interface NPC extends Actor
{
	int getIndex();

	int getGraphic();

	boolean hasAction(String... actions);

	void interact(String action);
}
