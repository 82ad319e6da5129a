// Stand-in for the game client's API (not the real client): a spot graphic played on a tile.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface GraphicsObject
{
	int getId();

	int getFrame();

	LocalPoint getLocation();
}
