// Stand-in for the game client's API (not the real client): a (possibly multi-tile) game object.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;

public interface GameObject extends TileObject
{
	int getOrientation();

	WorldArea getWorldArea();
}
