package toa.tasks;

import java.util.Collection;
import java.util.List;

import net.runelite.api.Point;

/**
 * A walk pattern in the Akkha room: the path walked in a loop and the points of it to attack from, each tile an offset in
 * the room's region (BaseTask.toWorldPoint(Point)).
 */
public class MovementPattern
{
	private final List<Point> path;
	private final Collection<Point> attackPoints;

	public MovementPattern(List<Point> path, Collection<Point> attackPoints)
	{
		this.path = path;
		this.attackPoints = attackPoints;
	}

	public List<Point> getPath()
	{
		return path;
	}

	public Collection<Point> getAttackPoints()
	{
		return attackPoints;
	}
}
