// Stand-in for the game client (not the real client): a snapshot of one of the world's item containers, by slot.
package standin;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;

public class ContainerImpl implements ItemContainer
{
	private final Item[] items;

	ContainerImpl(Item[] items)
	{
		this.items = items;
	}

	@Override
	public Item getItem(int slot)
	{
		return slot >= 0 && slot < items.length ? items[slot] : null;
	}

	@Override
	public Item[] getItems()
	{
		return items.clone();
	}
}
