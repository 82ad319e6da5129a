// Stand-in for the bot framework's API (not the real framework): queries over the scripted world's 28 inventory slots ("first" = lowest slot; strings are names).
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Item;
import standin.Match;
import standin.World;

public final class Inventory
{
	private Inventory()
	{
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		List<Item> out = new ArrayList<>();
		for (Item item : World.current().inventory)
		{
			if (item != null && filter.test(item))
			{
				out.add(item);
			}
		}
		return out;
	}

	public static List<Item> getAll(int... ids)
	{
		return getAll(i -> Match.anyId(i.getId(), ids));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		List<Item> all = getAll(filter);
		return all.isEmpty() ? null : all.get(0);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(i -> Match.anyId(i.getId(), ids));
	}

	public static Item getFirst(String... names)
	{
		return getFirst(i -> Match.any(i.getName(), names));
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static boolean contains(String... names)
	{
		return getFirst(names) != null;
	}

	/** Total quantity (stack sizes summed) of the items with those ids. */
	public static int getCount(int... ids)
	{
		int count = 0;
		World world = World.current();
		for (Item item : getAll(ids))
		{
			count += world.quantityOf(item);
		}
		return count;
	}

	public static int getFreeSlots()
	{
		int free = 0;
		for (Item item : World.current().inventory)
		{
			free += item == null ? 1 : 0;
		}
		return free;
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}
}
