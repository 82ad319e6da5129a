// Stand-in for the bot framework's API (not the real framework): a tile given by its offset inside a 64x64 region.
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;

public final class RegionPoint
{
	private final int x;
	private final int y;
	private final int plane;
	private final int regionId;

	/** (x, y) inside the region (0..63), plane, region id ((regionX << 8) | regionY). */
	public RegionPoint(int x, int y, int plane, int regionId)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
		this.regionId = regionId;
	}

	public WorldPoint toWorld()
	{
		return new WorldPoint(((regionId >> 8) << 6) + x, ((regionId & 0xFF) << 6) + y, plane);
	}

	@Override
	public String toString()
	{
		return "RegionPoint(" + x + ", " + y + ", " + plane + ", region " + regionId + ")";
	}
}
