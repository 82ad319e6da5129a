package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class WardenTask extends BaseTask
{
	private static final int GRAPHICS_OBJECT_ID = 2251;
	private static final int TILE_OBJECT_ID = 44942;
	private static final int ANIMATION_ID = 9685;
	private static final int REGION_ID = 15696;

	@Override
	public int getRegionId()
	{
		return REGION_ID;
	}

	@Inject
	protected WardenTask(Client client, PluginContext ctx, TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialGear()
	{
		return config.finalWardenSpec();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return config.finalWardenGear();
	}

	@Override
	public boolean isSpecial()
	{
		return false;
	}

	/**
	 * True when the tile object is not around and no target NPC is set.
	 */
	@Override
	public boolean isNpcReachable()
	{
		return TileObjects.getNearest(TILE_OBJECT_ID) == null && getTargetNpcId() <= 0;
	}

	/**
	 * Nearest NPC with one of the tracked ids.
	 */
	public NPC findNearestNpc()
	{
		return NPCs.getNearest(11761, 11762, 11763, 11764);
	}

	/**
	 * True when the nearest tracked NPC plays the tracked animation.
	 */
	public boolean isNpcAnimating()
	{
		NPC npc = findNearestNpc();
		if (npc != null)
		{
			return npc.getAnimation() == ANIMATION_ID;
		}
		return false;
	}

	public boolean isIdle()
	{
		return getTargetNpcId() == 11763 || getTargetNpcId() == 11764;
	}

	@Override
	public boolean hasTarget()
	{
		int targetNpcId = getTargetNpcId();
		return (targetNpcId == 11761 || targetNpcId == 11762 || targetNpcId == 11763 || targetNpcId == 11764);
	}

	/**
	 * Tiles of the tracked graphics objects whose frame is past the given one.
	 */
	public Set<WorldPoint> getGraphicsTiles(int frame)
	{
		Set<WorldPoint> tiles = new HashSet<>();
		client.getGraphicsObjects()
				.forEach(o ->
				{
					if (o.getId() == GRAPHICS_OBJECT_ID && o.getFrame() > frame)
					{
						tiles.add(WorldPoint.fromLocal(client, o.getLocation()));
					}
				});
		return tiles;
	}

	public Set<WorldPoint> getGraphicsTileSet()
	{
		return getGraphicsTiles(6);
	}
}
