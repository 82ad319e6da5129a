// Stand-in for the game client's API (not the real client): item container ids.
package net.runelite.api;

public enum InventoryID
{
	EQUIPMENT,
	TOA_REWARD_CHEST
}
