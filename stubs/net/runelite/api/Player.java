// Stand-in for the game client's API (not the real client): a player character.
package net.runelite.api;

public interface Player extends Actor
{
}
