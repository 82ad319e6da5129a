// Stand-in for the game client's API (not the real client): equipment stats of an item.
package net.runelite.client.game;

public class ItemEquipmentStats
{
	private boolean twoHanded;

	public ItemEquipmentStats()
	{
	}

	public ItemEquipmentStats(boolean twoHanded)
	{
		this.twoHanded = twoHanded;
	}

	public boolean isTwoHanded()
	{
		return twoHanded;
	}
}
