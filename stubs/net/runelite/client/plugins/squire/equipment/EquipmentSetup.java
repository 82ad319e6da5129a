// Stand-in for the game client's API (not the real client): a stored equipment setup (item ids).
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;

public class EquipmentSetup
{
	int[] ids;

	public EquipmentSetup()
	{
	}

	public EquipmentSetup(int... ids)
	{
		this.ids = ids;
	}

	public int[] getIds()
	{
		return ids;
	}

	@Override
	public String toString()
	{
		return "EquipmentSetup" + Arrays.toString(ids);
	}
}
