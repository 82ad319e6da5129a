// Stand-in for the game client (not the real client): an item in one of the world's containers (Gson-loaded: id, quantity; the rest comes from its ItemDef).
package standin;

import java.util.function.Predicate;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;

public class ItemImpl implements Item
{
	int id;
	int quantity = 1;

	ItemDef def()
	{
		World world = World.current();
		return world == null ? new ItemDef(id) : world.def(id);
	}

	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return def().name;
	}

	@Override
	public boolean isTradable()
	{
		return def().tradable;
	}

	@Override
	public boolean hasAction(String... wanted)
	{
		return Match.anyAction(def().actions, wanted);
	}

	@Override
	public boolean hasAction(Predicate<String> filter)
	{
		String[] actions = def().actions;
		if (actions != null)
		{
			for (String a : actions)
			{
				if (filter.test(a))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** Records the action; a consumable item used with one of its actions leaves the inventory at the next tick. */
	@Override
	public void interact(String... wanted)
	{
		ItemDef def = def();
		int i = Match.firstIndex(def.actions, wanted);
		Recorder.record(describe() + " interact " + (i >= 0 ? Match.q(def.actions[i]) : Match.q(wanted) + " (no such action)"));
		World world = World.current();
		if (i >= 0 && def.consumable && world != null)
		{
			world.later(() -> world.removeFromInventory(this));
		}
	}

	@Override
	public void useOn(Item target)
	{
		Recorder.record(describe() + " use on " + (target instanceof ItemImpl ? ((ItemImpl) target).describe() : String.valueOf(target)));
	}

	@Override
	public void useOn(NPC target)
	{
		Recorder.record(describe() + " use on " + target);
	}

	@Override
	public void useOn(TileObject target)
	{
		Recorder.record(describe() + " use on " + target);
	}

	/** "item 385 "Shark" x1 (inventory slot 3)". */
	String describe()
	{
		World world = World.current();
		return "item " + id + " " + Match.q(getName()) + " x" + quantity + (world == null ? "" : " (" + world.whereIs(this) + ")");
	}

	@Override
	public String toString()
	{
		return describe();
	}
}
