package toa.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

/**
 * What the Scabaras room shows: the x of the wall ahead (set by WardenRoomTask), the pressure plates and the order the
 * puzzle lights them in, the plates the player pressed, and the projectiles in flight.
 */
@Singleton
public class RoomState
{
	// the pressure plate and the lit plate (PressureOrderTask)
	private static final int PLATE_ID = 45340;
	private static final int LIT_PLATE_ID = 45341;

	@Inject
	private Client client;

	private int targetX;
	// tiles the puzzle lit, in order: the queue the task walks and empties, and the whole list
	private final Queue<WorldPoint> pressurePath = new LinkedList<>();
	private final List<WorldPoint> worldPoints = new ArrayList<>();
	// tiles the player lit by stepping on them, in order
	private final List<WorldPoint> pathPoints = new ArrayList<>();
	private final Set<GroundObject> groundObjects = new HashSet<>();
	// per plate: how often the puzzle lit it, and how often the player did
	private final Map<GroundObject, Integer> objectCounts = new HashMap<>();
	private final Map<GroundObject, Integer> altObjectCounts = new HashMap<>();
	// projectiles launched since the last tick, and those launched before
	private final List<Projectile> pendingProjectiles = new ArrayList<>();
	private final List<Projectile> projectiles = new ArrayList<>();

	public void reset()
	{
		targetX = 0;
		pressurePath.clear();
		worldPoints.clear();
		pathPoints.clear();
		groundObjects.clear();
		objectCounts.clear();
		altObjectCounts.clear();
		pendingProjectiles.clear();
		projectiles.clear();
	}

	@Subscribe
	public void onGroundObjectSpawned(GroundObjectSpawned event)
	{
		GroundObject object = event.getGroundObject();
		if (object.getId() == PLATE_ID)
		{
			groundObjects.add(object);
			return;
		}
		if (object.getId() != LIT_PLATE_ID)
		{
			return;
		}

		WorldPoint tile = object.getWorldLocation();
		GroundObject plate = groundObjects.stream().filter(p -> p.getWorldLocation().equals(tile)).findFirst().orElse(object);
		if (tile.equals(client.getLocalPlayer().getWorldLocation()))
		{
			pathPoints.add(tile);
			altObjectCounts.merge(plate, 1, Integer::sum);
		}
		else
		{
			pressurePath.add(tile);
			worldPoints.add(tile);
			objectCounts.merge(plate, 1, Integer::sum);
		}
	}

	@Subscribe
	public void onGroundObjectDespawned(GroundObjectDespawned event)
	{
		groundObjects.remove(event.getGroundObject());
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned event)
	{
		pendingProjectiles.add(event.getProjectile());
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		projectiles.addAll(pendingProjectiles);
		pendingProjectiles.clear();
	}

	/**
	 * Records the x of the wall ahead of the player.
	 */
	public void setTargetX(int x)
	{
		targetX = x;
	}

	/**
	 * @return the x of the wall ahead of the player, last recorded
	 */
	public int getTargetX()
	{
		return targetX;
	}

	public Queue<WorldPoint> getPressurePath()
	{
		return pressurePath;
	}

	public List<WorldPoint> getWorldPoints()
	{
		return worldPoints;
	}

	public List<WorldPoint> getPathPoints()
	{
		return pathPoints;
	}

	public Set<GroundObject> getGroundObjects()
	{
		return groundObjects;
	}

	public Map<GroundObject, Integer> getObjectCounts()
	{
		return objectCounts;
	}

	public Map<GroundObject, Integer> getAltObjectCounts()
	{
		return altObjectCounts;
	}

	public List<Projectile> getProjectiles()
	{
		return projectiles;
	}

	public List<Projectile> getPendingProjectiles()
	{
		return pendingProjectiles;
	}
}
