// Stand-in for the game client's API (not the real client): an object lying flat on a tile.
package net.runelite.api;

public interface GroundObject extends TileObject
{
}
