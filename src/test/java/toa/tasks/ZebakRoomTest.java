package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J16, the Zebak room (region 15700, base (3904, 5376)): the AbstractWaveTask family through BaseTask.run().
 * Zebak 11730 (5x5) stands on local (25, 35); varp 1683 names the HUD target. Zebak is named "": the blood-cloud lookup
 * compares every NPC's name with a hidden string ("", so a null name throws there), which makes Zebak itself a "cloud"
 * to the code; the player therefore stays more than 2 tiles off it unless a higher task acts first.
 */
class ZebakRoomTest
{
	private static final String ZEBAK_ATTACKED = "[tick 1] npc 11730 #3";

	/** One tick in the room: the player's tile, extra NPCs / world fields, and the HUD target. */
	private static List<String> play(int x, int y, String extra, int hud) throws Exception
	{
		return play("{\"location\": [" + x + ", " + y + ", 0]}", extra, hud);
	}

	private static List<String> play(String player, String extra, int hud) throws Exception
	{
		return play(1, player, extra, hud);
	}

	private static List<String> play(int ticks, String player, String extra, int hud) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3880, "baseY": 5350, "mapRegions": [15700], "runEnabled": true,
			   "player": %s, "levels": {"HITPOINTS": 99, "PRAYER": 99}, "varps": {"1683": %d},
			   "npcs": [{"index": 3, "id": 11730, "name": "", "location": [3929, 5411], "size": 5}%s}}
			""".formatted(ticks, player, hud, extra));
	}

	private static boolean attacked(List<String> lines)
	{
		// the action is the code's own decrypted literal: only the NPC and the interact are checked
		return lines.stream().anyMatch(l -> l.startsWith(ZEBAK_ATTACKED) && l.contains(" interact "));
	}

	@Test
	void attacksZebakInAttackModeEvenOutOfRange() throws Exception
	{
		assertTrue(attacked(play(3914, 5411, "]", 11730)));
		// the click makes Zebak the player's target: with the Zebak gear worn (none is configured) there is no second click
		List<String> lines = play(2, "{\"location\": [3914, 5411, 0]}", "]", 11730);
		assertEquals(1, lines.stream().filter(l -> l.contains("npc 11730 #3") && l.contains(" interact ")).count(), lines.toString());
	}

	@Test
	void attackHoldsInWaveModeOutOfRangeAndWhenZebakIsNotTheTarget() throws Exception
	{
		// out of range (4 tiles off, 6 from local (21,32)); a wave NPC 11738 outside the player's row makes the mode WAVE
		assertTrue(attacked(play(3931, 5407, "]", 11730)), "ATTACK mode attacks from here");
		assertFalse(attacked(play(3931, 5407, ", {\"index\": 5, \"id\": 11738, \"location\": [3936, 5412], \"orientation\": 1024}]", 11730)));
		// BaseTask.run: the HUD target (varp 1683) must be Zebak for the room's own step
		assertFalse(attacked(play(3914, 5411, "]", 0)));
	}

	@Test
	void waveDodgerStepsOutOfTheWavesRow() throws Exception
	{
		// wave NPC facing south (orientation 0) one tile north in the player's column: step one south; while moving, two north
		String wave = ", {\"index\": 5, \"id\": 11738, \"location\": [3931, 5410], \"orientation\": 0}]";
		List<String> idle = play(3931, 5409, wave, 11730);
		assertTrue(idle.contains("[tick 1] walk to (3931, 5408, 0)"), idle.toString());
		assertFalse(attacked(idle), "the dodge blocks the attack");
		List<String> moving = play("{\"location\": [3931, 5409, 0], \"moving\": true}", wave, 11730);
		assertTrue(moving.contains("[tick 1] walk to (3931, 5411, 0)"), moving.toString());
	}

	@Test
	void avoidsABloodCloudBeforeAttacking() throws Exception
	{
		List<String> lines = play(3914, 5411, ", {\"index\": 6, \"id\": 11743, \"name\": \"\", \"location\": [3915, 5411]}]", 11730);
		// two tiles toward the tile within 3 that lies farthest from the cloud
		assertTrue(lines.contains("[tick 1] set destination (3912, 5409, 0)"), lines.toString());
		assertFalse(attacked(lines));
	}

	@Test
	void movesOffPoisonSplatsAndPoisonObjects() throws Exception
	{
		// projectile 1555 poisons the 5x5 around its target: the nearest clean tile more than 4 from Zebak
		List<String> splat = play(3914, 5411, "], \"projectiles\": [{\"id\": 1555, \"target\": [3914, 5411]}]", 11730);
		assertTrue(splat.contains("[tick 1] set destination (3911, 5408, 0)"), splat.toString());
		// a poison object (45570) under the player: a step to the nearest tile without one
		List<String> pool = play(3914, 5411, "], \"objects\": [{\"id\": 45570, \"location\": [3914, 5411]}]", 11730);
		assertTrue(pool.contains("[tick 1] set destination (3913, 5410, 0)"), pool.toString());
		assertEquals(1, pool.stream().filter(l -> l.contains("set destination")).count());
	}
}
