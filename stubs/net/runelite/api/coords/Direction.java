// Stand-in for the game client's API (not the real client): a facing direction (no constant is needed).
package net.runelite.api.coords;

public enum Direction
{
}
