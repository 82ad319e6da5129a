package gear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J8 (jobs.md §5): the gear swaps of gear.PluginContext, through the Crondis room's entry step (RunningWaterTask, region
 * 15698): with the room's NPC 11704 near, it puts on the room's gear box (mageGearAkkha); when the swap found nothing
 * to put on, it goes on to the room's object (named "", as the hidden name is at run time) the same tick.
 */
class PluginContextTest
{
	private static List<String> run(int ticks, String gear, String inventory, String world) throws Exception
	{
		List<String> lines = Play.run("""
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}} %s},
			 "world": {"baseX": 3880, "baseY": 5224, "mapRegions": [15698], "instanced": true, "runEnabled": true, "tick": 100,
			   "player": {"location": [3930, 5290]}, "levels": {"HITPOINTS": 99, "PRAYER": 99},
			   "npcs": [{"index": 3, "id": 11704, "name": "", "location": [3935, 5290]}],
			   "objects": [{"id": 45000, "name": "", "location": [3932, 5295], "actions": [""]}],
			   "items": {"4708": {"name": "", "actions": [""], "equipSlot": 0}, "4712": {"name": "", "actions": [""], "equipSlot": 4},
			     "4856": {"name": "", "actions": [""], "equipSlot": 0}, "4868": {"name": "", "actions": [""], "equipSlot": 4},
			     "4151": {"name": "", "actions": [""], "equipSlot": 3, "twoHanded": true},
			     "1201": {"name": "", "actions": [""], "equipSlot": 5}, "995": {"name": "", "actions": [""]}},
			   "inventory": %s %s}}""".formatted(ticks, gear, inventory, world));
		return lines.stream().filter(l -> l.contains("gear swap") || l.contains("interact")).collect(Collectors.toList());
	}

	private static final String MAGE_GEAR = ", \"mageGearAkkha\": {\"selected\": {\"ids\": [%s]}}";
	private static final String OBJECT = "object 45000 \"\" at (3932, 5295, 0) interact [null] (no such action)";

	@Test
	void entryStepPutsOnTheSelectedSetupThenMovesOn() throws Exception
	{
		assertEquals(List.of("[tick 101] gear swap to [4708, 4712]", "[tick 102] gear swap to [4708, 4712]", "[tick 102] " + OBJECT),
			run(2, MAGE_GEAR.formatted("4708, 4712"), "[{\"id\": 4708}, {\"id\": 4712}]", ""),
			"carried pieces: the swap is the step; once worn the swap finds nothing and the object is next");
		assertEquals(List.of("[tick 101] " + OBJECT), run(1, "", "[{\"id\": 4708}]", ""), "no setup selected: no swap");
	}

	@Test
	void degradedBarrowsPiecesCountForTheConfiguredId() throws Exception
	{
		assertEquals(List.of("[tick 101] gear swap to [4708]"), run(1, MAGE_GEAR.formatted("4708"), "[{\"id\": 4856}]", ""),
			"4856 is in 4708's group: something to put on");
		assertEquals(List.of("[tick 101] gear swap to [4708]", "[tick 101] " + OBJECT),
			run(1, MAGE_GEAR.formatted("4708"), "[{\"id\": 4868}]", ""), "4868 is in 4712's group, not 4708's");
	}

	/** The hidden S14 is "": the item used to free a slot is the first one with an action "". */
	@Test
	void twoHandedSwapWithAShieldOnAndAFullInventoryFirstFreesASlot() throws Exception
	{
		String shield = ", \"equipment\": {\"5\": {\"id\": 1201}}";
		assertEquals(List.of("[tick 101] item 995 \"\" x1 (inventory slot 0) interact [null] (no such action)"),
			run(1, MAGE_GEAR.formatted("4151"), inventory(28), shield), "full: an item is used instead of the swap");
		assertEquals(List.of("[tick 101] gear swap to [4151]"), run(1, MAGE_GEAR.formatted("4151"), inventory(27), shield),
			"a free slot: swap at once");
	}

	/** Coins, the two-handed weapon, then coins up to n slots. */
	private static String inventory(int n)
	{
		return "[{\"id\": 995}, {\"id\": 4151}" + ", {\"id\": 995}".repeat(n - 2) + "]";
	}
}
