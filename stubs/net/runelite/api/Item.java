// Stand-in for the game client's API (not the real client): an item in a container (inventory, equipment, bank...).
package net.runelite.api;

import java.util.function.Predicate;

public interface Item
{
	int getId();

	String getName();

	boolean isTradable();

	boolean hasAction(String... actions);

	boolean hasAction(Predicate<String> filter);

	void interact(String... actions);

	void useOn(Item target);

	void useOn(NPC target);

	void useOn(TileObject target);
}
