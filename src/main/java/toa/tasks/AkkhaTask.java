package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * A task of the Akkha room (region 14676): Akkha, the room's quadrants, and what SpawnMonitor tracks there (Akkha's NPC,
 * the shadows, the memory puzzle's queue).
 */
public abstract class AkkhaTask extends BaseTask
{
	private static final int REGION_ID = 14676;
	// Akkha's fighting forms (AkkhaPrayerTask's ids)
	private static final int[] ATTACKABLE_IDS = {11790, 11791, 11792, 11795};

	@Inject
	private SpawnMonitor spawnMonitor;

	protected AkkhaTask(Client client, PluginContext gearSwap, TOAConfig config)
	{
		super(client, gearSwap, config);
	}

	@Override
	public int getRegionId()
	{
		return REGION_ID;
	}

	/**
	 * @return the boss the game shows (varp 1683), or null
	 */
	public NPC getBoss()
	{
		return autoToa.findTargetNpc();
	}

	/**
	 * @return true when the NPC is Akkha in one of his fighting forms, alive
	 */
	public boolean isAttackable(NPC npc)
	{
		return npc != null && !npc.isDead() && Arrays.stream(ATTACKABLE_IDS).anyMatch(id -> id == npc.getId());
	}

	/**
	 * @return the quadrant the player stands in, or null
	 */
	public AkkhaArea getRoom()
	{
		WorldPoint player = Players.getLocal().getWorldLocation();
		return Arrays.stream(AkkhaArea.values())
			.filter(area -> area.toWorldPoint(client) != null)
			.min(Comparator.comparingInt(area -> area.toWorldPoint(client).distanceTo2D(player)))
			.orElse(null);
	}

	/**
	 * @return the walk pattern for the fight; none is set, so null
	 */
	public MovementPattern getMovementPattern()
	{
		return null;
	}

	public void walkTo(WorldPoint target)
	{
		walkTo(target, point -> true);
	}

	/**
	 * @return true while SpawnMonitor has seen the phase begin (its chat message) and not end
	 */
	public boolean isActive()
	{
		return spawnMonitor.isActive();
	}

	/**
	 * Called each run while the player walks; nothing to do here.
	 */
	public void onPlayerMoving()
	{
	}

	/**
	 * @return true while one of the shadows SpawnMonitor watches is alive
	 */
	public boolean isShadowAlive()
	{
		return getShadows().stream().anyMatch(npc -> !npc.isDead());
	}

	public List<NPC> getShadows()
	{
		return spawnMonitor.getWatchedNpcs();
	}

	public NPC getTargetNpc()
	{
		return spawnMonitor.getTargetNpc();
	}

	/**
	 * @return true when the NPC is not attacking the player (it attacks another, or nothing)
	 */
	public boolean isAttackingOther(NPC npc)
	{
		return npc.getInteracting() != Players.getLocal();
	}

	/**
	 * @return true while the memory puzzle has quadrants left to go to
	 */
	public boolean isMemoryPuzzle()
	{
		return !spawnMonitor.getAreas().isEmpty();
	}
}
