// Stand-in for the bot framework's API (not the real framework): the scripted world's game state.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import standin.World;

public final class Game
{
	private Game()
	{
	}

	public static GameState getState()
	{
		return World.current().gameState;
	}
}
