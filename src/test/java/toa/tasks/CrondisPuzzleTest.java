package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J15 (jobs.md §6.7): the Crondis puzzle room (15698), GearTask and RunningWaterTask acting through BaseTask.run().
 * Local (x, y) is (3904 + x, 5248 + y).
 */
class CrondisPuzzleTest
{
	private static String scenario(int ticks, String config, String world, String events)
	{
		return """
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}} %s},
			 "world": {"baseX": 3880, "baseY": 5224, "mapRegions": [15698], "instanced": true, "levels": {"HITPOINTS": 99},
			   "player": {"location": [3939, 5293]}, "items": {"4151": {"name": "", "actions": [""], "equipSlot": 3}, "27295": {"name": "", "actions": [null]}}, %s},
			 "events": [%s]}""".formatted(ticks, config, world, events);
	}

	private static List<String> actions(String scenario) throws Exception
	{
		return Play.run(scenario).stream().filter(l -> !l.contains("prayers") && !l.contains("] key ") && !l.contains("toggle run")).toList();
	}

	@Test
	void beforeThePuzzleTheRoomGearGoesOnThenTheRoomObjectsAreUsed() throws Exception
	{
		// NPC 11704 up: gear, then the object named as the hidden S2 (""); once it is gone, the northmost (then eastmost) object named as S0 (null)
		String world = """
			"inventory": [{"id": 4151}], "npcs": [{"index": 3, "id": 11704, "name": "", "location": [3930, 5300]}],
			"objects": [{"id": 45400, "name": "", "location": [3950, 5300], "actions": [null]}, {"id": 45401, "location": [3935, 5310], "actions": [null]},
			  {"id": 45402, "location": [3940, 5310], "actions": [null]}, {"id": 45403, "location": [3945, 5305], "actions": [null]}]""";
		assertEquals(List.of("[tick 1] gear swap to [4151]", "[tick 2] gear swap to [4151]", "[tick 2] object 45400 \"\" at (3950, 5300, 0) interact null",
			"[tick 3] object 45402 null at (3940, 5310, 0) interact null"),
			actions(scenario(3, ", \"mageGearAkkha\": {\"selected\": {\"ids\": [4151]}}", world, "{\"tick\": 3, \"type\": \"npcDespawned\", \"index\": 3}")));
	}

	@Test
	void runningWaterCarriesTheContainerToLocal40_45() throws Exception
	{
		// Puzzle up (HUD target 11700); at the spot the next step looks for the water source by the hidden S4 and finds none
		String world = """
			"varps": {"1683": 11700}, "inventory": [{"id": 27295}], "npcs": [{"index": 3, "id": 11700, "name": "", "location": [3930, 5300]}],
			"objects": [{"id": 45403, "name": "", "location": [3950, 5300], "actions": [null]}]""";
		assertEquals(List.of("[tick 1] set destination (3944, 5293, 0)"), actions(scenario(3, "", world, "")));
	}
}
