// Stand-in for the game client's API (not the real client): client states.
package net.runelite.api;

public enum GameState
{
	LOADING,
	LOGGED_IN
}
