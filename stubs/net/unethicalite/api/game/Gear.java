// Stand-in for the bot framework's API (not the real framework): gear setups and swapping to them.
package net.unethicalite.api.game;

import java.util.Arrays;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import standin.Recorder;
import standin.World;

public final class Gear
{
	private Gear()
	{
	}

	/** Item ids of the setup selected in the box; empty when none is selected. */
	public static int[] matching(ConfigStorageBox<EquipmentSetup> box)
	{
		EquipmentSetup setup = box == null ? null : box.selected(EquipmentSetup.class);
		int[] ids = setup == null ? null : setup.getIds();
		return ids == null ? new int[0] : ids.clone();
	}

	/** True when every id is worn (so also for no id). */
	public static boolean isEquipped(int... ids)
	{
		World world = World.current();
		for (int id : ids)
		{
			boolean worn = false;
			for (Item item : world.equipment.values())
			{
				worn |= item != null && item.getId() == id;
			}
			if (!worn)
			{
				return false;
			}
		}
		return true;
	}

	/** Action: at the next tick the first inventory item of each id is worn (see World.equip). */
	public static void swapTo(int... ids)
	{
		World world = World.current();
		int[] copy = ids.clone();
		Recorder.record("gear swap to " + Arrays.toString(copy));
		world.later(() -> world.equip(copy));
	}
}
