// Stand-in for the game client's API (not the real client): a plain top-down projection: scene tile (sx, sy) is the 16 px canvas square at x = sx * 16, y = (103 - sy) * 16.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public final class Perspective
{
	/** Canvas pixels per tile. */
	public static final int TILE_PX = 16;
	/** Local units per canvas pixel. */
	private static final int UNITS_PER_PX = LocalPoint.TILE / TILE_PX;
	/** Canvas width and height (1664 px). */
	public static final int CANVAS_SIZE = LocalPoint.SCENE_SIZE * TILE_PX;

	private Perspective()
	{
	}

	/** Canvas point of a local position (height is ignored: top-down); null when off-scene. */
	public static Point localToCanvas(Client client, int localX, int localY, int height)
	{
		if (localX < 0 || localY < 0 || localX >= LocalPoint.SCENE_SIZE * LocalPoint.TILE || localY >= LocalPoint.SCENE_SIZE * LocalPoint.TILE)
		{
			return null;
		}
		return new Point(localX / UNITS_PER_PX, CANVAS_SIZE - localY / UNITS_PER_PX);
	}

	public static Point localToCanvas(Client client, LocalPoint point, int plane)
	{
		return point == null ? null : localToCanvas(client, point.getX(), point.getY(), 0);
	}

	/** Square of the tile holding the point; null when the point is null or off-scene. */
	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		if (point == null || !point.isInScene())
		{
			return null;
		}
		return squarePoly(point.getSceneX(), point.getSceneY(), 1, 1);
	}

	/** Outline of an area's tiles clipped to the scene; null when no tile of it is in the scene. */
	public static Polygon getCanvasAreaPoly(Client client, WorldArea area)
	{
		if (client == null || area == null)
		{
			return null;
		}
		int sx0 = Math.max(0, area.getX() - client.getBaseX());
		int sy0 = Math.max(0, area.getY() - client.getBaseY());
		int sx1 = Math.min(LocalPoint.SCENE_SIZE - 1, area.getX() + area.getWidth() - 1 - client.getBaseX());
		int sy1 = Math.min(LocalPoint.SCENE_SIZE - 1, area.getY() + area.getHeight() - 1 - client.getBaseY());
		if (sx0 > sx1 || sy0 > sy1)
		{
			return null;
		}
		return squarePoly(sx0, sy0, sx1 - sx0 + 1, sy1 - sy0 + 1);
	}

	private static Polygon squarePoly(int sx, int sy, int w, int h)
	{
		int left = sx * TILE_PX;
		int right = (sx + w) * TILE_PX;
		int top = (LocalPoint.SCENE_SIZE - sy - h) * TILE_PX;
		int bottom = (LocalPoint.SCENE_SIZE - sy) * TILE_PX;
		return new Polygon(new int[]{left, right, right, left}, new int[]{bottom, bottom, top, top}, 4);
	}

	/** Canvas centre of a world tile; null when off-scene. */
	public static Point tileCenter(Client client, WorldPoint point)
	{
		return localToCanvas(client, LocalPoint.fromWorld(client, point), 0);
	}

	/** Where to draw text centred on the point; null when off-scene (zOffset is ignored: top-down). */
	public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
	{
		Point p = localToCanvas(client, point, 0);
		if (p == null)
		{
			return null;
		}
		int width = graphics.getFontMetrics().stringWidth(text == null ? "" : text);
		return new Point(p.getX() - width / 2, p.getY());
	}
}
