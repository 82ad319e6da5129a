package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RegionPoint;

/**
 * A task of one raid room. Each tick it runs in the room's region only: while the room's target is up it takes
 * its own step; before that it enters the room (talking to its NPC) or uses the room's object. Its state is
 * reset when the player leaves the room.
 */
public abstract class BaseTask extends ToaTask
{
	protected final PluginContext gearSwap;
	private boolean inRoom;

	protected BaseTask(Client client, PluginContext gearSwap, TOAConfig config)
	{
		super(client);
		this.gearSwap = gearSwap;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		if (getRegionId() != -1 && !isInMapRegion(getRegionId()))
		{
			if (inRoom)
			{
				inRoom = false;
				reset();
			}
			return false;
		}
		inRoom = true;
		if (hasTarget())
		{
			return execute();
		}
		if (isNpcReachable() && interactWithNpc())
		{
			return true;
		}
		return interactWithObject();
	}

	/**
	 * The task's own step, taken while the room's target is up.
	 */
	public abstract boolean execute();

	/**
	 * @return the region of the room, or -1 to run in any region
	 */
	public int getRegionId()
	{
		return -1;
	}

	/**
	 * @return true while the room's target (boss or puzzle) is up
	 */
	protected boolean hasTarget()
	{
		return true;
	}

	/**
	 * @return true when the room's NPC can be reached
	 */
	public boolean isNpcReachable()
	{
		return false;
	}

	/**
	 * Enters the room: here, puts on the room's gear.
	 *
	 * @return true when it acted
	 */
	public boolean interactWithNpc()
	{
		return swapGear();
	}

	/**
	 * Uses the room's object (door, chest, barrier).
	 *
	 * @return true when it acted
	 */
	public boolean interactWithObject()
	{
		return false;
	}

	/**
	 * @return true while the special gear is the one to wear
	 */
	public boolean isSpecial()
	{
		return false;
	}

	public ConfigStorageBox<EquipmentSetup> getGearSetup()
	{
		return null;
	}

	public ConfigStorageBox<EquipmentSetup> getSpecialGear()
	{
		return null;
	}

	/**
	 * Clears the task's state; called when the player leaves the room.
	 */
	public void reset()
	{
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
	}

	private boolean swapGear(ConfigStorageBox<EquipmentSetup> box)
	{
		return box != null && gearSwap.swapToGear(gearSwap.getSelectedIds(box));
	}

	private boolean swapGear()
	{
		return swapGear(isSpecial() && getSpecialGear() != null ? getSpecialGear() : getGearSetup());
	}

	/**
	 * Puts on the gear for the room's next interaction.
	 */
	public void prepareInteraction()
	{
		swapGear();
	}

	/**
	 * Puts on the gear to attack the target with: the special gear when asked for and isSpecial() holds.
	 */
	public void prepareAttack(NPC target, boolean special)
	{
		swapGear(special && isSpecial() && getSpecialGear() != null ? getSpecialGear() : getGearSetup());
	}

	/**
	 * Interacts with the NPC, then waits the given ticks.
	 */
	public void interact(NPC npc, String action, int ticks)
	{
		npc.interact(action);
		sleep(ticks);
	}

	public WorldPoint toWorldPoint(RegionPoint point)
	{
		return toNearestLocalPoint(point);
	}

	/**
	 * @return the tile at the given offset in the room's region, in the player's instance
	 */
	public WorldPoint toWorldPoint(Point point)
	{
		return toWorldPoint(new RegionPoint(point.getX(), point.getY(), client.getPlane(), getRegionId()));
	}
}
