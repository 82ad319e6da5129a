package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J20, the Akkha room (region 14676, base (3648, 5376); scene base (3624, 5352)): the AkkhaTask family through
 * BaseTask.run(). The player stands on the south-west quadrant's tile, local (16, 16) = (3664, 5392). Run energy is 5, so
 * RunToggleTask (which toggles run above 10) stays out of the way.
 */
class AkkhaRoomTest
{
	private static List<String> play(int ticks, String player, String npcs, String events, int hud) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "config": {"loadout": {"selected": {"needsToBank": false}}},
			 "world": {"baseX": 3624, "baseY": 5352, "mapRegions": [14676], "runEnergy": 5, "player": {"location": %s},
			   "npcs": [%s], "levels": {"HITPOINTS": 99, "PRAYER": 99}, "varps": {"1683": %d}},
			 "events": [%s]}
			""".formatted(ticks, player, npcs, hud, events));
	}

	@Test
	void memoryPuzzleSolverWalksToTheQueuedQuadrants() throws Exception
	{
		// AkkhaArea's object ids are placeholders: the spawns use the ids the enum holds. Queue: north-east (48, 48), then
		// south-west (16, 16); graphic 2259 two ticks after the last spawn takes the head off the queue
		String events = """
			{"tick": 1, "type": "objectSpawned", "object": {"id": %d, "location": [3690, 5420]}},
			{"tick": 1, "type": "objectSpawned", "object": {"id": %d, "location": [3660, 5390]}},
			{"tick": 4, "type": "graphicsObject", "graphic": {"id": 2259, "location": [3690, 5420]}}
			""".formatted(AkkhaArea.NORTH_EAST.getObjectId(), AkkhaArea.SOUTH_WEST.getObjectId());
		List<String> lines = play(4, "[3668, 5396, 0]", "", events, 0);
		assertTrue(lines.contains("[tick 1] toggle run"), lines.toString());
		// one path step (2 tiles) at a time toward (3696, 5424), then back toward (3664, 5392)
		assertTrue(lines.contains("[tick 1] set destination (3670, 5398, 0)"), lines.toString());
		assertTrue(lines.contains("[tick 3] set destination (3674, 5402, 0)"), lines.toString());
		assertTrue(lines.contains("[tick 4] set destination (3672, 5400, 0)"), lines.toString());
	}

	@Test
	void attackAkkhaShadowAttacksTheShadowUnlessAWatchedOneLives() throws Exception
	{
		// the shadow's name is a hidden string (null): the null-named NPC nearest the player's quadrant; action "" (hidden)
		String shadow = "{\"index\": 4, \"id\": 11709, \"location\": [3666, 5392]}";
		List<String> lines = play(1, "[3664, 5392, 0]", shadow, "", 0);
		assertTrue(lines.contains("[tick 1] npc 11709 #4 null interact \"\" (no such action)"), lines.toString());
		// a live 11708 that SpawnMonitor watches holds the attack
		String watched = "{\"tick\": 1, \"type\": \"npcSpawned\", \"npc\": {\"index\": 5, \"id\": 11708, \"location\": [3650, 5420]}}";
		assertFalse(play(1, "[3664, 5392, 0]", shadow, watched, 0).stream().anyMatch(l -> l.contains(" interact ")));
	}

	@Test
	void skipAkkhaDpsStepsOntoTheNearOrFarTileOfTheNpc() throws Exception
	{
		// NPC_NAME is a hidden string (""): the ""-named NPC within 6 of the quadrant; here 11805 itself (3x3 at (3666, 5394));
		// the boss (varp 1683) must be present
		String boss = "{\"index\": 1, \"id\": 11790, \"name\": \"\", \"location\": [3680, 5410], \"size\": 3}, ";
		String npc = "{\"index\": 2, \"id\": 11805, \"name\": \"\", \"location\": [3666, 5394], \"size\": 3, \"healthRatio\": %d, \"healthScale\": 30, \"animationFrame\": %d}";
		assertTrue(play(1, "[3664, 5392, 0]", boss + npc.formatted(30, 0), "", 11790).contains("[tick 1] set destination (3666, 5394, 0)"));
		assertTrue(play(1, "[3664, 5392, 0]", boss + npc.formatted(30, 2), "", 11790).contains("[tick 1] set destination (3668, 5396, 0)"));
		// health bar more than 5 below full and no animation 9777: hold
		assertFalse(play(1, "[3664, 5392, 0]", boss + npc.formatted(10, 0), "", 11790).stream().anyMatch(l -> l.contains("set destination")));
	}
}
