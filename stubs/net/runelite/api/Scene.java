// Stand-in for the game client's API (not the real client): the loaded scene.
package net.runelite.api;

public interface Scene
{
	/** Tiles indexed [plane][sceneX][sceneY]. */
	Tile[][][] getTiles();
}
