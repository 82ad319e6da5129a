// Stand-in for the game client's API (not the real client): stats of an item.
package net.runelite.client.game;

public class ItemStats
{
	private ItemEquipmentStats equipment;

	public ItemStats()
	{
	}

	public ItemStats(ItemEquipmentStats equipment)
	{
		this.equipment = equipment;
	}

	/** Null for an item that cannot be equipped. */
	public ItemEquipmentStats getEquipment()
	{
		return equipment;
	}
}
