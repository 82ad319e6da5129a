// Stand-in for the game client's API (not the real client): a stored bank loadout.
package net.runelite.client.plugins.squire.bankloadouts;

public class BankLoadout
{
	boolean needsToBank;

	public BankLoadout()
	{
	}

	public BankLoadout(boolean needsToBank)
	{
		this.needsToBank = needsToBank;
	}

	public boolean needsToBank()
	{
		return needsToBank;
	}

	@Override
	public String toString()
	{
		return "BankLoadout(needsToBank=" + needsToBank + ")";
	}
}
