package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J19 (jobs.md §6.11): the Het puzzle room (14674), LootingTask/GrabPickaxeTask and LightPuzzleTask with
 * LightPathFinder acting through BaseTask.run(). Local (x, y) is (3648 + x, 5248 + y); the beam runs on row 32.
 */
class HetPuzzleTest
{
	private static String scenario(int ticks, String world, String events)
	{
		return """
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3628, "baseY": 5228, "mapRegions": [14674], "instanced": true, "levels": {"HITPOINTS": 99},
			   "items": {"27296": {"name": "", "actions": [null]}}, %s},
			 "events": [%s]}""".formatted(ticks, world, events);
	}

	private static List<String> actions(String scenario) throws Exception
	{
		return Play.run(scenario).stream().filter(l -> !l.contains("prayers") && !l.contains("] key ") && !l.contains("toggle run")).toList();
	}

	/** Mirror objects (45455, named as the hidden S14 ""): {local x, local y, orientation}. */
	private static String mirrors(int[]... mirrors)
	{
		StringBuilder b = new StringBuilder("[");
		for (int[] m : mirrors)
		{
			b.append(b.length() > 1 ? ", " : "").append("{\"id\": 45455, \"name\": \"\", \"location\": [%d, %d], \"orientation\": %d, \"actions\": [null, \"\"]}"
				.formatted(3648 + m[0], 5248 + m[1], m[2]));
		}
		return b.append(']').toString();
	}

	@Test
	void pickaxeIsGrabbedWhileVarbit14440IsSetAndTheRoomIsUp() throws Exception
	{
		// 45489 up (the room's target): GrabPickaxeTask uses 45468 once varbit 14440 is set; with 45489 gone the room's entry uses it (S2 "")
		String world = """
			"player": {"location": [3678, 5278]},
			"objects": [{"id": 45468, "name": "", "location": [3680, 5278], "actions": [null, ""]}, {"id": 45489, "name": "", "location": [3690, 5290], "actions": [null]}]""";
		String events = """
			{"tick": 2, "type": "state", "set": {"varbits": {"14440": 1}}}, {"tick": 3, "type": "objectDespawned", "id": 45489},
			{"tick": 3, "type": "npcSpawned", "npc": {"index": 3, "id": 11707, "name": "", "location": [3658, 5280], "size": 3}}""";
		assertEquals(List.of("[tick 2] object 45468 \"\" at (3680, 5278, 0) interact null", "[tick 3] object 45468 \"\" at (3680, 5278, 0) interact \"\""),
			actions(scenario(3, world, events)));
	}

	@Test
	void lightPuzzleFetchesPlacesAndRotatesTheMirrorsItsSolutionNeedsThenGoesToTheStart() throws Exception
	{
		// Seal 11706 on local x 10-12, y 32-34; walls at (30,32) and (30,34). The beam comes from (63,32) heading west, meets a
		// mirror at (40,32) turned the wrong way, and can only pass x = 30 on row 33: rotate (40,32) to 1024, put a mirror at (40,33)
		String world = """
			"player": {"location": [3693, 5268]}, "npcs": [{"index": 3, "id": 11706, "name": "", "location": [3658, 5280], "size": 3}],
			"blocked": [[3678, 5280], [3678, 5282]], "objects": %s""".formatted(mirrors(new int[]{40, 32, 0}, new int[]{50, 10, 0}));
		String events = """
			{"tick": 2, "type": "state", "set": {"inventory": [{"id": 27296}, {"id": 27296}]}},
			{"tick": 4, "type": "state", "set": {"inventory": [{"id": 27296}], "objects": %s}},
			{"tick": 7, "type": "state", "set": {"objects": %s}}"""
			.formatted(mirrors(new int[]{40, 32, 0}, new int[]{40, 33, 0}, new int[]{50, 10, 0}), mirrors(new int[]{40, 32, 1024}, new int[]{40, 33, 0}, new int[]{50, 10, 0}));
		assertEquals(List.of(
			"[tick 1] object 45455 \"\" at (3698, 5258, 0) interact \"\"", // no mirror carried: take the one off the beam's way
			"[tick 2] set destination (3688, 5281, 0)", // two carried: go to (40,33)
			"[tick 3] item 27296 \"\" x1 (inventory slot 0) interact null", // put it down
			"[tick 6] object 45455 \"\" at (3688, 5280, 0) interact null", // rotate (40,32), not within 6 ticks of the next beam
			"[tick 7] set destination (3711, 5280, 0)", "[tick 8] set destination (3711, 5280, 0)"), // all right: to the start (63,32)
			actions(scenario(8, world, events)));
	}

	@Test
	void sealIsWokenThenStruckTheTickBeforeTheBeam() throws Exception
	{
		// No object named as the hidden S0 (""): the sealed 11707 is used (then 4 ticks' wait); once it turns 11706 the beam
		// comes 10 ticks later, and with nothing in its way the seal is struck on the tick before
		String world = """
			"player": {"location": [3711, 5280]}, "npcs": [{"index": 3, "id": 11707, "name": "", "location": [3658, 5280], "size": 3}]""";
		List<String> lines = actions(scenario(12, world, "{\"tick\": 3, \"type\": \"npcChanged\", \"index\": 3, \"id\": 11706}"));
		assertEquals(List.of("[tick 1] npc 11707 #3 \"\" interact null (no such action)", "[tick 12] npc 11706 #3 \"\" interact null (no such action)"),
			lines.stream().filter(l -> l.contains("npc ")).toList());
	}
}
