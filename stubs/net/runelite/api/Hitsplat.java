// Stand-in for the game client's API (not the real client): a damage splat.
package net.runelite.api;

public interface Hitsplat
{
	int getAmount();

	boolean isMine();
}
