// Stand-in for the bot framework's API (not the real framework): item prices from the scripted world's item definitions.
package net.unethicalite.api.game;

import standin.World;

public final class Prices
{
	private Prices()
	{
	}

	/** The definition's price (0 when the item has none). */
	public static int getItemPrice(int id)
	{
		return World.current().def(id).getPrice();
	}
}
