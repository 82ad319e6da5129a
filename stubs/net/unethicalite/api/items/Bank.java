// Stand-in for the bot framework's API (not the real framework): whether the scripted world's bank (or its PIN window) is open.
package net.unethicalite.api.items;

import standin.World;

public final class Bank
{
	private Bank()
	{
	}

	public static boolean isOpen()
	{
		return World.current().bankOpen;
	}

	public static boolean isPinWindowOpen()
	{
		return World.current().bankPin;
	}
}
