// Stand-in for the game client's API (not the real client): a game world (server) in the world list.
package net.runelite.api;

public interface World
{
	int getId();

	String getLocation();

	int getPlayerCount();

	boolean isMembers();

	boolean isNormal();
}
