// Stand-in for the game client's API (not the real client): equipment slots with their slot index in the equipment container.
package net.runelite.api;

public enum EquipmentInventorySlot
{
	WEAPON(3),
	SHIELD(5);

	private final int slotIdx;

	EquipmentInventorySlot(int slotIdx)
	{
		this.slotIdx = slotIdx;
	}

	public int getSlotIdx()
	{
		return slotIdx;
	}
}
