// Stand-in for the game client's API (not the real client): item data looked up by id.
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;

public class ItemManager
{
	private final Map<Integer, ItemStats> stats;

	public ItemManager()
	{
		this(new HashMap<>());
	}

	/** Holds (does not copy) the given table. */
	public ItemManager(Map<Integer, ItemStats> stats)
	{
		this.stats = stats;
	}

	/** Stats of the item, or null when unknown (the second argument is ignored). */
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		return stats.get(itemId);
	}
}
