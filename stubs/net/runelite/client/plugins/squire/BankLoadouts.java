// Stand-in for the game client's API (not the real client): bank loadout actions.
package net.runelite.client.plugins.squire;

import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import standin.Recorder;

public final class BankLoadouts
{
	private BankLoadouts()
	{
	}

	/** Action: recorded, and reported as done. */
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Recorder.record("BankLoadouts.withdrawWithRetries " + loadout + " retries=" + retries);
		return Boolean.TRUE;
	}
}
