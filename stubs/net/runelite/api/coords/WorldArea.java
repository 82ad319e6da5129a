// Stand-in for the game client's API (not the real client): a rectangle of world tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Locatable;

public final class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	/** (x, y) is the south-west corner. */
	public WorldArea(int x, int y, int width, int height, int plane)
	{
		if (width < 1 || height < 1)
		{
			throw new IllegalArgumentException("area size must be positive: " + width + "x" + height);
		}
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane && contains2D(p);
	}

	public boolean contains(Locatable l)
	{
		return l != null && contains(l.getWorldLocation());
	}

	private boolean contains2D(WorldPoint p)
	{
		return p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	/** Chebyshev distance from the nearest tile of the area, ignoring the plane (0 inside). */
	public int distanceTo2D(WorldPoint p)
	{
		if (p == null)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(axisGap(p.getX(), x, width), axisGap(p.getY(), y, height));
	}

	/** As distanceTo2D, but Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint p)
	{
		if (p == null || p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		return distanceTo2D(p);
	}

	public int distanceTo(Locatable l)
	{
		return l == null ? Integer.MAX_VALUE : distanceTo(l.getWorldLocation());
	}

	private static int axisGap(int v, int start, int size)
	{
		if (v < start)
		{
			return start - v;
		}
		if (v >= start + size)
		{
			return v - (start + size - 1);
		}
		return 0;
	}

	/** True when p is outside the area and shares an edge with it (orthogonally adjacent, same plane). */
	public boolean isInMeleeDistance(WorldPoint p)
	{
		if (p == null || p.getPlane() != plane || contains2D(p))
		{
			return false;
		}
		int gx = axisGap(p.getX(), x, width);
		int gy = axisGap(p.getY(), y, height);
		return (gx == 1 && gy == 0) || (gx == 0 && gy == 1);
	}

	/** The area grown by n tiles on every side. */
	public WorldArea offset(int n)
	{
		return new WorldArea(x - n, y - n, width + 2 * n, height + 2 * n, plane);
	}

	/** Middle tile: (x + width / 2, y + height / 2). */
	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	/** Every tile, row by row from the south-west corner. */
	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>(width * height);
		for (int dy = 0; dy < height; dy++)
		{
			for (int dx = 0; dx < width; dx++)
			{
				list.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return list;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldArea))
		{
			return false;
		}
		WorldArea a = (WorldArea) o;
		return a.x == x && a.y == y && a.width == width && a.height == height && a.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return ((((x * 31) + y) * 31 + width) * 31 + height) * 31 + plane;
	}

	@Override
	public String toString()
	{
		return "WorldArea(" + x + ", " + y + ", " + width + "x" + height + ", " + plane + ")";
	}
}
