// Stand-in for the game client's API (not the real client): scene-local coordinates, 128 units per tile.
package net.runelite.api.coords;

import net.runelite.api.Client;

public final class LocalPoint
{
	/** Local units per tile. */
	public static final int TILE = 128;
	/** Scene width and height in tiles. */
	public static final int SCENE_SIZE = 104;

	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/** Centre of the scene tile (sceneX, sceneY). */
	public static LocalPoint fromScene(int sceneX, int sceneY)
	{
		return new LocalPoint(sceneX * TILE + TILE / 2, sceneY * TILE + TILE / 2);
	}

	/** Centre of the world tile's scene tile; null when the point is null or off the 104x104 scene. */
	public static LocalPoint fromWorld(Client client, WorldPoint point)
	{
		if (client == null || point == null)
		{
			return null;
		}
		int sx = point.getX() - client.getBaseX();
		int sy = point.getY() - client.getBaseY();
		if (sx < 0 || sy < 0 || sx >= SCENE_SIZE || sy >= SCENE_SIZE)
		{
			return null;
		}
		return fromScene(sx, sy);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getSceneX()
	{
		return x >> 7;
	}

	public int getSceneY()
	{
		return y >> 7;
	}

	public boolean isInScene()
	{
		return x >= 0 && y >= 0 && x < SCENE_SIZE * TILE && y < SCENE_SIZE * TILE;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LocalPoint && ((LocalPoint) o).x == x && ((LocalPoint) o).y == y;
	}

	@Override
	public int hashCode()
	{
		return 31 * x + y;
	}

	@Override
	public String toString()
	{
		return "LocalPoint(" + x + ", " + y + ")";
	}
}
