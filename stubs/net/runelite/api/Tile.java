// Stand-in for the game client's API (not the real client): one scene tile.
package net.runelite.api;

public interface Tile
{
	GameObject[] getGameObjects();

	/** Ground object on this tile, or null. */
	GroundObject getGroundObject();
}
