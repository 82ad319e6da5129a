// Stand-in for the game client (not the real client): an entry of the world list (Gson-loaded).
package standin;

import net.runelite.api.World;

public class WorldImpl implements World
{
	int id;
	String location;
	int playerCount;
	boolean members = true;
	boolean normal = true;

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public String getLocation()
	{
		return location;
	}

	@Override
	public int getPlayerCount()
	{
		return playerCount;
	}

	@Override
	public boolean isMembers()
	{
		return members;
	}

	@Override
	public boolean isNormal()
	{
		return normal;
	}

	@Override
	public String toString()
	{
		return "world " + id;
	}
}
