package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving away from all dung", priority = 40, blocking = true, register = true)
public class MoveAwayFromDungTask extends SwarmTask
{
	private static final int DUNG_SPOT_ANIM_ID = 245;
	private static final int ANIMATION_ID = 9578;
	private static final int DUNG_OBJECT_ID = 45504;
	private int moveAttempts = 0;

	@Inject
	protected MoveAwayFromDungTask(Client client, PluginContext ctx, TOAConfig config)
	{
		super(client, ctx, config, RoomType.ATTACK);
	}

	@Override
	public void reset()
	{
		moveAttempts = 0;
	}

	@Subscribe
	public void onGameObjectSpawned(GameObjectSpawned spawned)
	{
		if (spawned.getGameObject().getId() == DUNG_OBJECT_ID)
		{
		}
	}

	private int lastAnimationTick;

	@Override
	protected boolean performStep()
	{
		final Player player = this.client.getLocalPlayer();
		if (player == null)
		{
			return false;
		}

		final NPC npc = this.getNearestNpc();
		final int animation = npc.getAnimation();
		if (animation == ANIMATION_ID)
		{
			this.lastAnimationTick = client.getTickCount();
		}

		final boolean hasSpotAnim = player.hasSpotAnim(DUNG_SPOT_ANIM_ID);
		if (!hasSpotAnim)
		{
			moveAttempts = 0;
			return false;
		}

		this.setSwarmActive(false);

		final int ticksSinceAnimation = client.getTickCount() - this.lastAnimationTick;

		if (ticksSinceAnimation > 1)
		{
			return false;
		}

		WorldPoint destination = findNextSpot();
		if (destination == null)
		{
			final List<TileObject> dungObjects = this.getObjectsById();
			destination = player.getWorldArea().offset(10).toWorldPointList().stream()
				.filter(value -> this.getNearestNpc().getWorldLocation().distanceTo(value) > 3)
				.filter(value -> dungObjects.stream().noneMatch(object -> object.getWorldLocation().toWorldArea().isInMeleeDistance(value)))
				.filter(Reachable::isWalkable)
				.max(Comparator.comparingInt(this::scoreSpot))
				.orElse(null);
		}

		// Failsafe
		if (destination == null)
		{
			return false;
		}

		Movement.setDestination(destination);
		this.moveAttempts++;

		return true;
	}

	private int scoreSpot(WorldPoint worldPoint)
	{
		// Sum of distances to the two nearest dung objects in melee distance of the NPC
		final NPC scarab = getNearestNpc();
		TileObject dung = TileObjects.getNearest(worldPoint, object ->
			object.getId() == DUNG_OBJECT_ID &&
				scarab.getWorldArea().isInMeleeDistance(object.getWorldLocation()));
		if (dung == null)
		{
			return Integer.MAX_VALUE;
		}

		TileObject secondDung = TileObjects.getNearest(worldPoint, object ->
			object.getId() == DUNG_OBJECT_ID &&
				scarab.getWorldArea().isInMeleeDistance(object.getWorldLocation()) &&
				object != dung);
		if (secondDung == null)
		{
			return worldPoint.distanceTo(dung.getWorldLocation());
		}

		return worldPoint.distanceTo(dung.getWorldLocation()) + worldPoint.distanceTo(secondDung.getWorldLocation());
	}

	private WorldPoint findNextSpot()
	{
		int bestDistance = Integer.MAX_VALUE;
		WorldPoint nearestSpot = null;
		Point nearestPoint = null;

		for (final Point spot : this.spotPoints)
		{
			final WorldPoint worldPoint = this.toWorldPoint(spot);
			final WorldPoint playerWorld = Players.getLocal().getWorldLocation();
			if (playerWorld.equals(worldPoint))
			{
				int newIndex = this.spotPoints.indexOf(spot) + 1;
				return this.toWorldPoint(this.spotPoints.get(newIndex % this.spotPoints.size()));

			}

			if (playerWorld.distanceTo(worldPoint) < bestDistance)
			{
				bestDistance = playerWorld.distanceTo(worldPoint);
				nearestSpot = worldPoint;
				nearestPoint = spot;
			}
		}

		if (nearestSpot == null)
		{
			return null;
		}

		int newIndex = this.spotPoints.indexOf(nearestPoint) + 1;
		return this.toWorldPoint(this.spotPoints.get(newIndex % this.spotPoints.size()));
	}
}
