// Stand-in for the game client (not the real client): an item definition of the scripted world (Gson-loaded, keyed by id in World.items).
package standin;

import net.runelite.api.ItemComposition;

public class ItemDef implements ItemComposition
{
	/** Set from the key of World.items when the world is loaded. */
	int id;
	String name;
	String[] actions;
	int price;
	boolean tradable = true;
	boolean twoHanded;
	/** Equipment slot index the item goes to (3 weapon, 5 shield...), -1 when it cannot be worn. */
	int equipSlot = -1;
	/** True for food and potions: interacting with one of its actions uses it up (the item leaves the inventory). */
	boolean consumable;

	public ItemDef()
	{
	}

	ItemDef(int id)
	{
		this.id = id;
	}

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public int getPrice()
	{
		return price;
	}
}
