// Stand-in for the game client's API (not the real client): bank loadout actions.
package net.runelite.client.plugins.squire;

import java.util.ArrayList;
import java.util.List;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import standin.ItemImpl;
import standin.Recorder;
import standin.World;

public final class BankLoadouts
{
	private BankLoadouts()
	{
	}

	/**
	 * Action: with the bank open, the loadout's items that the inventory lacks move there from the bank at the next tick
	 * (TRUE); with the bank closed, or one of them not in the bank, nothing moves (FALSE).
	 */
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Recorder.record("BankLoadouts.withdrawWithRetries " + loadout + " retries=" + retries);
		World world = World.current();
		List<ItemImpl> items = new ArrayList<>();
		for (int id : loadout.getIds())
		{
			if (Inventory.contains(id))
			{
				continue;
			}
			ItemImpl item = world.bank.stream().filter(i -> i.getId() == id).findFirst().orElse(null);
			if (item == null)
			{
				return Boolean.FALSE;
			}
			items.add(item);
		}
		if (!world.bankOpen)
		{
			return Boolean.FALSE;
		}
		world.later(() -> items.forEach(world::withdraw));
		return Boolean.TRUE;
	}
}
