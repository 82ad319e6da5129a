/*
 * Builds JSON scenarios for the instanced Ba-Ba room (region 15188), plays each through Play.run,
 * and compares the recorded action lines with the expected ones in order. The two scenario
 * overloads differ only in the player's start tile. BABA and GEAR are spliced into the world and
 * config text. actions() drops prayer and key lines and strips quoted NPC action text, so expected
 * lines end at "interact".
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J14 (jobs.md §6.6): the Ba-Ba room (15188), AbstractBabaTask and its tasks acting through BaseTask.run().
 * Ba-Ba (11778, size 5) stands at local (30, 37); AttackBabaTask and RedXCycleTask decrypt their own actions at run
 * time, so their NPC interactions are checked without the action text.
 */
class BabaRoomTest
{
	/**
	 * Same as the full overload, with the player on (3798, 5415), two tiles west of Ba-Ba's tile.
	 */
	private static String scenario(int ticks, String config, String world, String events)
	{
		return scenario(ticks, config, "[3798, 5415]", world, events);
	}

	/**
	 * config is spliced straight after the empty loadout, so a non-empty value must begin with a
	 * comma, as GEAR and ", \"redX\": true" do.
	 */
	private static String scenario(int ticks, String config, String player, String world, String events)
	{
		return """
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}} %s},
			 "world": {"baseX": 3752, "baseY": 5352, "mapRegions": [15188], "instanced": true, "levels": {"HITPOINTS": 99},
			   "player": {"location": %s}, "items": {"4151": {"name": "", "actions": [""], "equipSlot": 3}}, %s},
			 "events": [%s]}""".formatted(ticks, config, player, world, events);
	}

	/**
	 * Varp 1683 names the NPC id the tasks treat as the current boss. Here it is 11778, matching
	 * NPC index 3, a 5x5 at (3806, 5413).
	 */
	private static final String BABA = "\"varps\": {\"1683\": 11778}, \"npcs\": [{\"index\": 3, \"id\": 11778, \"name\": \"\", \"location\": [3806, 5413], \"size\": 5}]";
	private static final String GEAR = ", \"babaAttackStyle\": {\"selected\": {\"ids\": [4151]}}";

	/** The recorded room actions (prayer, key and run-toggle-task lines left out), an NPC's action text cut off. */
	private static List<String> actions(String scenario) throws Exception
	{
		// The regex needs a quote after "interact". Line `npc 11778 #3 "" interact "x"` becomes
		// `npc 11778 #3 "" interact`, but a line ending "interact null" is left unchanged.
		return Play.run(scenario).stream().filter(l -> !l.contains("prayers") && !l.contains("] key "))
			.map(l -> l.replaceAll(" interact \".*", " interact")).toList();
	}

	@Test
	void beforeBabaIsUpTheRoomGearGoesOnThenTheRoomNpcIsSpokenTo() throws Exception
	{
		String world = "\"inventory\": [{\"id\": 4151}], \"npcs\": [{\"index\": 3, \"id\": 11690, \"name\": \"\", \"location\": [3796, 5415], \"actions\": [\"\"]}]";
		assertEquals(List.of("[tick 1] toggle run", "[tick 1] gear swap to [4151]", "[tick 2] gear swap to [4151]", "[tick 2] npc 11690 #3 \"\" interact"),
			actions(scenario(2, GEAR, world, "")));
	}

	@Test
	void babaIsAttackedInItsGearButNotAs11780() throws Exception
	{
		String events = """
			{"tick": 3, "type": "npcChanged", "index": 3, "id": 11780}, {"tick": 3, "type": "state", "set": {"varps": {"1683": 11780}}}""";
		// At tick 3 both the NPC and varp 1683 switch to 11780. The list ends at tick 2, so tick 3
		// records neither a gear swap nor an attack.
		assertEquals(List.of("[tick 1] toggle run", "[tick 1] gear swap to [4151]", "[tick 1] npc 11778 #3 \"\" interact",
			"[tick 2] gear swap to [4151]", "[tick 2] npc 11778 #3 \"\" interact"),
			actions(scenario(3, GEAR, BABA + ", \"inventory\": [{\"id\": 4151}]", events)));
	}

	@Test
	void fallingBoulderOnThePlayersTileIsSteppedAwayFromWhileFresh() throws Exception
	{
		String events = """
			{"tick": 2, "type": "graphicsObject", "graphic": {"id": 2251, "frame": 46, "location": [3798, 5415]}},
			{"tick": 3, "type": "graphicsObject", "graphic": {"id": 2251, "frame": 45, "location": [3798, 5415]}}""";
		// The frame-46 graphic at tick 2 gives no step. The frame-45 one at tick 3 moves the
		// player one tile west.
		assertEquals(List.of("[tick 3] set destination (3797, 5415, 0)"),
			actions(scenario(4, "", BABA, events)).stream().filter(l -> l.contains("destination")).toList());
	}

	@Test
	void redXCycleHitsFromUnderBabaStepsOutAndBackAndHitsAgainAfterSixTicks() throws Exception
	{
		// Player under Ba-Ba with run on; run energy 5 keeps RunToggleTask out; health tier 1
		String world = BABA.replace("\"varps\"", "\"runEnabled\": true, \"runEnergy\": 5, \"varbits\": {\"6099\": 100, \"6100\": 100}, \"varps\"");
		String events = "{\"tick\": 6, \"type\": \"graphicsObject\", \"graphic\": {\"id\": 1103, \"location\": [3800, 5400]}}";
		// The start tile (3807, 5414) lies inside Ba-Ba's 5x5 square, which spans x 3806-3810 and
		// y 5413-5417.
		String scenario = scenario(18, ", \"redX\": true", "[3807, 5414]", world, events);
		// The hits fall at ticks 1, 8 and 18, and each step-out comes three ticks after the hit
		// before it.
		assertEquals(List.of("[tick 1] toggle run", "[tick 1] npc 11778 #3 \"\" interact",
			"[tick 4] toggle run", "[tick 4] set destination (3798, 5412, 0)", // at the hit's tick + 3: out to the nearer of local (22,36)/(22,28)
			"[tick 7] set destination (3807, 5414, 0)", // the tick after graphic 1103: a diagonal tile round Ba-Ba's centre
			"[tick 8] toggle run", "[tick 8] npc 11778 #3 \"\" interact",
			"[tick 11] toggle run", "[tick 11] set destination (3798, 5412, 0)",
			"[tick 18] npc 11778 #3 \"\" interact"), actions(scenario));
	}

	@Test
	void babasSlamTimesTheDiagonalStepByItsHealthTier() throws Exception
	{
		String events = """
			{"tick": 2, "type": "animation", "index": 3, "animation": 9743}, {"tick": 3, "type": "animation", "index": 3, "animation": -1}""";
		// Each pair is {varbit 6099 value, expected tick}. With the slam at tick 2, a value of 10
		// of 100 gives the step at tick 4, and 100 of 100 gives it at tick 6.
		for (int[] tier : new int[][]{{10, 4}, {100, 6}})
		{
			String world = BABA.replace("\"varps\"", "\"runEnabled\": true, \"runEnergy\": 5, \"varbits\": {\"6099\": " + tier[0] + ", \"6100\": 100}, \"varps\"");
			assertEquals("[tick " + tier[1] + "] set destination (3807, 5414, 0)",
				actions(scenario(6, ", \"redX\": true", world, events)).stream().filter(l -> l.contains("destination")).findFirst().orElse(null));
		}
	}
}
