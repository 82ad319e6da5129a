// Stand-in for the bot framework's API (not the real framework): the scripted world's worn items.
package net.unethicalite.api.items;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import standin.World;

public final class Equipment
{
	private Equipment()
	{
	}

	/** The item worn in that slot, or null. */
	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return World.current().equipment.get(slot.getSlotIdx());
	}
}
