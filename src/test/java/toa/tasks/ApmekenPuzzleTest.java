package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J13 (jobs.md §6.5): the Apmeken puzzle room (15186), TOAObjectTask and its tasks acting through BaseTask.run().
 * The room's hidden strings are null or "" as the code leaves them; objects and NPCs carry the names the code holds.
 */
class ApmekenPuzzleTest
{
	private static String scenario(int ticks, String world, String events)
	{
		return """
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}}, "meleeGearAkkha": {"selected": {"ids": [4151]}}},
			 "world": {"baseX": 3752, "baseY": 5224, "mapRegions": [15186], "instanced": true, "levels": {"HITPOINTS": 99},
			   "player": {"location": [3806, 5278]}, "items": {"4151": {"name": "", "actions": [""], "equipSlot": 3}}, %s},
			 "events": [%s]}""".formatted(ticks, world, events);
	}

	/** The recorded room actions (prayer, key and run lines left out). */
	private static List<String> actions(String scenario) throws Exception
	{
		return Play.run(scenario).stream().filter(l -> !l.contains("prayers") && !l.contains("] key ") && !l.contains("toggle run")).toList();
	}

	@Test
	void beforeThePuzzleTheRoomGearGoesOnThenTheRoomObjectIsUsed() throws Exception
	{
		// More than three objects named as the hidden S0 (null): the puzzle is not up, so the entry step runs
		String world = """
			"inventory": [{"id": 4151}], "objects": [{"id": 45494, "location": [3796, 5278], "actions": [null]}, {"id": 45494, "location": [3796, 5290], "actions": [null]},
			  {"id": 45499, "location": [3816, 5278], "actions": [null]}, {"id": 45499, "location": [3816, 5290], "actions": [null]}]""";
		assertEquals(List.of("[tick 1] gear swap to [4151]", "[tick 2] gear swap to [4151]", "[tick 2] object 45494 null at (3796, 5278, 0) interact null"),
			actions(scenario(2, world, "")));
	}

	@Test
	void pillarGraphicSendsThePlayerToThePillarAndLeavingTheRoomForgetsIt() throws Exception
	{
		// Objects named "" (the hidden altar name): the altar is found; walled in, neither can be used, so the step reaches the variant
		String world = """
			"objects": [{"id": 45494, "name": "", "location": [3796, 5278], "actions": [null]}, {"id": 45499, "name": "", "location": [3816, 5278], "actions": [null]}],
			"blocked": [[3796, 5278], [3795, 5278], [3797, 5278], [3796, 5277], [3796, 5279], [3816, 5278], [3815, 5278], [3817, 5278], [3816, 5277], [3816, 5279]]""";
		String events = """
			{"tick": 2, "type": "graphicsObject", "graphic": {"id": 2134, "location": [3797, 5280]}},
			{"tick": 7, "type": "state", "set": {"mapRegions": [14160]}},
			{"tick": 8, "type": "state", "set": {"mapRegions": [15186]}}""";
		assertEquals(List.of("[tick 2] set destination (3804, 5276, 0)", "[tick 3] set destination (3802, 5274, 0)", "[tick 4] set destination (3800, 5274, 0)",
			"[tick 5] set destination (3798, 5276, 0)", "[tick 6] object 45494 \"\" at (3796, 5278, 0) interact null"), actions(scenario(9, world, events)));
		// no vent loaded: the pillar decides
		List<String> lines = actions(scenario(3, world.replace(", {\"id\": 45499, \"name\": \"\", \"location\": [3816, 5278], \"actions\": [null]}", ""), events));
		assertEquals(List.of("[tick 2] set destination (3804, 5276, 0)", "[tick 3] set destination (3802, 5274, 0)"), lines);
	}

	@Test
	void volatileBaboonIsDodgedToTheNearestTileClearOfAnimatingBaboons() throws Exception
	{
		// The animating baboon within 3 is named as S0 (null); the ones to keep away from as S2 ("")
		String world = """
			"npcs": [{"index": 3, "id": 11709, "location": [3808, 5278], "animation": 9753},
			  {"index": 4, "id": 11709, "name": "", "location": [3807, 5279], "animation": 9753}]""";
		assertEquals(List.of("[tick 1] set destination (3804, 5276, 0)"), actions(scenario(2, world, "")));
		// an object in the room and no altar (named ""): the step goes on to the dodge
		assertEquals(List.of("[tick 1] set destination (3804, 5276, 0)"),
			actions(scenario(2, world + ", \"objects\": [{\"id\": 45494, \"name\": \"Statue\", \"location\": [3796, 5290]}]", "")));
	}
}
