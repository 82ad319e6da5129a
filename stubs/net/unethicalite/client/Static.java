// Stand-in for the bot framework's API (not the real framework): hands out the scripted world as the Client, and the item manager.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;
import standin.World;

public final class Static
{
	private static volatile ItemManager itemManager;

	private Static()
	{
	}

	/** The current scripted world (the same object the injector binds as Client). */
	public static Client getClient()
	{
		return World.current();
	}

	/** The manager the host set, else one over the current world's item definitions. */
	public static ItemManager getItemManager()
	{
		ItemManager m = itemManager;
		return m != null ? m : new ItemManager(World.current().itemStats());
	}

	/** Set by the host when it builds its services (the same instance the injector binds). */
	public static void setItemManager(ItemManager manager)
	{
		itemManager = manager;
	}
}
