package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J20, the Akkha room (region 14676, base (3648, 5376); scene base (3624, 5352)): the AkkhaTask family through
 * BaseTask.run(). The player stands on the south-west quadrant's tile, local (31, 30) = (3679, 5406). Run energy is 5, so
 * RunToggleTask (which toggles run above 10) stays out of the way.
 */
class AkkhaRoomTest
{
	private static List<String> play(int ticks, String player, String npcs, String events, int hud) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3624, "baseY": 5352, "mapRegions": [14676], "runEnergy": 5, "player": {"location": %s},
			   "npcs": [%s], "levels": {"HITPOINTS": 99, "PRAYER": 99}, "varps": {"1683": %d}},
			 "events": [%s]}
			""".formatted(ticks, player, npcs, hud, events));
	}

	@Test
	void memoryPuzzleSolverWalksToTheQueuedQuadrants() throws Exception
	{
		// the south-east symbol (45869) glows, then the north-west one (45868); graphic 2259 after the last spawn takes the
		// head off the queue
		String events = """
			{"tick": 1, "type": "objectSpawned", "object": {"id": 45869, "location": [3682, 5406]}},
			{"tick": 2, "type": "objectSpawned", "object": {"id": 45868, "location": [3679, 5409]}},
			{"tick": 5, "type": "graphicsObject", "graphic": {"id": 2259, "location": [3682, 5406]}}
			""";
		List<String> lines = play(6, "[3686, 5402, 0]", "", events, 0);
		assertTrue(lines.contains("[tick 1] toggle run"), lines.toString());
		// one path step at a time to the south-east symbol, held within a tile of it until the blast, then to the north-west one
		assertEquals(List.of("[tick 1] set destination (3684, 5404, 0)", "[tick 2] set destination (3682, 5406, 0)",
			"[tick 5] set destination (3680, 5408, 0)"), lines.stream().filter(l -> l.contains("destination")).collect(Collectors.toList()));
	}

	@Test
	void attackAkkhaShadowAttacksTheShadowWhileAWatchedOneLives() throws Exception
	{
		// the shadow's name is a hidden string (null): the null-named NPC nearest the player's quadrant; action "" (hidden)
		String shadow = "{\"index\": 4, \"id\": 11709, \"location\": [3681, 5406]}";
		// a live 11708 that SpawnMonitor watches: the shadows are up
		String watched = "{\"tick\": 1, \"type\": \"npcSpawned\", \"npc\": {\"index\": 5, \"id\": 11708, \"location\": [3650, 5420]}}";
		List<String> lines = play(1, "[3679, 5406, 0]", shadow, watched, 0);
		assertTrue(lines.contains("[tick 1] npc 11709 #4 null interact \"\" (no such action)"), lines.toString());
		// none watched: no shadow to attack
		assertFalse(play(1, "[3679, 5406, 0]", shadow, "", 0).stream().anyMatch(l -> l.contains(" interact ")));
	}

	@Test
	void skipAkkhaDpsStepsOntoTheNearOrFarTileOfTheNpc() throws Exception
	{
		// NPC_NAME is a hidden string (""): the ""-named NPC within 6 of the quadrant; here 11805 itself (3x3 at (3681, 5408));
		// the boss (varp 1683) must be present
		String boss = "{\"index\": 1, \"id\": 11790, \"name\": \"\", \"location\": [3695, 5424], \"size\": 3}, ";
		String npc = "{\"index\": 2, \"id\": 11805, \"name\": \"\", \"location\": [3681, 5408], \"size\": 3, \"healthRatio\": %d, \"healthScale\": 30, \"animationFrame\": %d}";
		assertTrue(play(1, "[3679, 5406, 0]", boss + npc.formatted(30, 0), "", 11790).contains("[tick 1] set destination (3681, 5408, 0)"));
		assertTrue(play(1, "[3679, 5406, 0]", boss + npc.formatted(30, 2), "", 11790).contains("[tick 1] set destination (3683, 5410, 0)"));
		// health bar more than 5 below full and no animation 9777: hold
		assertFalse(play(1, "[3679, 5406, 0]", boss + npc.formatted(10, 0), "", 11790).stream().anyMatch(l -> l.contains("set destination")));
	}
}
