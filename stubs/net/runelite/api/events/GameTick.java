// Stand-in for the game client's API (not the real client): event, one game tick passed (posted after the tick's other events).
package net.runelite.api.events;

public class GameTick
{
	public GameTick()
	{
	}
}
