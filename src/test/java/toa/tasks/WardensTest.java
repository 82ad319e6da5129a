package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J21 and J22, the Wardens: P1/P2 (region 15184, base (3776, 5120); ObeliskSetupTask family) and P3 (region 15696, base
 * (3904, 5120); WardenTask family), through BaseTask.run(). In P3 the warden 11762 (5x5) stands on (3934, 5165) and is
 * the HUD target (varp 1683).
 */
class WardensTest
{
	private static List<String> p1(int ticks, String player, String objects, String events) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3752, "baseY": 5096, "mapRegions": [15184], "runEnergy": 5, "player": {"location": %s},
			   "objects": [%s], "levels": {"HITPOINTS": 99, "PRAYER": 99}},
			 "events": [%s]}
			""".formatted(ticks, player, objects, events));
	}

	private static List<String> p3(int ticks, String player, String warden, String npcs, String graphics, int hud, String events) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3880, "baseY": 5096, "mapRegions": [15696], "runEnergy": 5, "player": {"location": %s},
			   "npcs": [{"index": 1, "id": 11762, "location": [3934, 5165], "size": 5%s}%s],
			   "graphicsObjects": [%s], "levels": {"HITPOINTS": 99, "PRAYER": 99}, "varps": {"1683": %d}},
			 "events": [%s]}
			""".formatted(ticks, player, warden, npcs, graphics, hud, events));
	}

	@Test
	void chargeSpotWalksToLocal3434ThenStepsTo3435OnceChargingStarts() throws Exception
	{
		// from local (30, 30); object 45750 spawns (anywhere) at tick 3
		List<String> lines = p1(3, "[3806, 5150, 0]", "",
			"{\"tick\": 3, \"type\": \"objectSpawned\", \"object\": {\"id\": 45750, \"location\": [3790, 5130], \"width\": 2, \"height\": 2}}");
		assertTrue(lines.contains("[tick 1] set destination (3810, 5154, 0)"), lines.toString());
		assertFalse(lines.stream().anyMatch(l -> l.startsWith("[tick 2] set destination")), "on the first spot, not charging: hold");
		assertTrue(lines.contains("[tick 3] set destination (3810, 5155, 0)"), lines.toString());
	}

	@Test
	void dodgeUfosStepsOffTheObjectsArea() throws Exception
	{
		// a 2x2 object 45751 over the player on local (34, 34): the nearest walkable tile it does not cover
		List<String> lines = p1(1, "[3810, 5154, 0]", "{\"id\": 45751, \"location\": [3809, 5153], \"width\": 2, \"height\": 2}", "");
		assertTrue(lines.contains("[tick 1] set destination (3811, 5153, 0)"), lines.toString());
	}

	@Test
	void dodgeTilesGoesToTheTileTheWardensAnimationNames() throws Exception
	{
		// anim 9675: local (31, 37); the player on (32, 38)
		assertTrue(p3(1, "[3936, 5158, 0]", ", \"animation\": 9675", "", "", 11762, "").contains("[tick 1] set destination (3935, 5157, 0)"));
		// more than 3 from local (32, 37): back to it first
		assertTrue(p3(1, "[3936, 5150, 0]", ", \"animation\": 9675", "", "", 11762, "").contains("[tick 1] set destination (3936, 5157, 0)"));
	}

	@Test
	void baBaDodgeStepsNorthOffARipeBoulderTile() throws Exception
	{
		// graphic 2251 past frame 8 on the player's tile, local (32, 37)
		List<String> lines = p3(1, "[3936, 5157, 0]", "", "", "{\"id\": 2251, \"location\": [3936, 5157], \"frame\": 9}", 11762, "");
		assertTrue(lines.contains("[tick 1] set destination (3936, 5158, 0)"), lines.toString());
	}

	@Test
	void skullAttackHitsTheNearestUnskulledSkullAndWaitsOnTheSafeTileWhenIdle() throws Exception
	{
		String skulls = ", {\"index\": 7, \"id\": 11772, \"location\": [3927, 5168]}, {\"index\": 8, \"id\": 11772, \"location\": [3940, 5168]}";
		// #7 is nearest local (23, 48); a non-hitpoints StatChanged marks it skulled, so the next attack goes to #8
		List<String> lines = p3(2, "[3936, 5157, 0]", "", skulls, "", 11762, "{\"tick\": 2, \"type\": \"stat\", \"skill\": \"ATTACK\", \"boosted\": 90}");
		// the attack action is the code's own decrypted literal: only the NPC and the interact are checked
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("[tick 1] npc 11772 #7 null interact ")), lines.toString());
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("[tick 2] npc 11772 #8 null interact ")), lines.toString());
		// idle warden (11763): no attack, to the safe tile local (38, 42)
		List<String> idle = p3(1, "[3936, 5157, 0]", "", skulls, "", 11763, "");
		assertTrue(idle.contains("[tick 1] set destination (3942, 5162, 0)"), idle.toString());
		assertFalse(idle.stream().anyMatch(l -> l.contains("npc 11772")));
	}

	@Test
	void dodgeLightningLeavesARipeLightningTileAlongTheRow() throws Exception
	{
		// tick 1: DodgeTiles (same priority, listed first) sidesteps once onto local (31, 37) and sleeps; then the lightning
		// on that tile (2251, frame 5 > 4) sends the player to the safe tile of row y 37 nearest the warden's centre
		List<String> lines = p3(3, "[3936, 5157, 0]", "", "", "{\"id\": 2251, \"location\": [3935, 5157], \"frame\": 5}", 11762, "");
		assertTrue(lines.contains("[tick 1] set destination (3935, 5157, 0)"), lines.toString());
		assertTrue(lines.stream().anyMatch(l -> !l.startsWith("[tick 1]") && l.endsWith("] set destination (3936, 5157, 0)")), lines.toString());
	}
}
