// Stand-in for the game client's API (not the real client): a stored bank loadout (item ids).
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Arrays;
import net.unethicalite.api.items.Inventory;

public class BankLoadout
{
	int[] ids;

	public int[] getIds()
	{
		return ids == null ? new int[0] : ids;
	}

	/** True while one of its items is not in the inventory. */
	public boolean needsToBank()
	{
		return Arrays.stream(getIds()).anyMatch(id -> !Inventory.contains(id));
	}

	@Override
	public String toString()
	{
		return "BankLoadout" + Arrays.toString(ids);
	}
}
