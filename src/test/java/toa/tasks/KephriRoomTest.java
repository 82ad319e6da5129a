package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Play;
import standin.Recorder;

/**
 * J18, the Kephri room (region 14164, base (3520, 5376); scene base (3496, 5352)): the SwarmTask family through
 * BaseTask.run(). Kephri (5x5) stands on local (30, 30) = (3550, 5406); varp 1683 names the HUD target.
 */
class KephriRoomTest
{
	private static List<String> play(int kephri, String player) throws Exception
	{
		return Play.run("""
			{"ticks": 1, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3496, "baseY": 5352, "mapRegions": [14164], "runEnabled": true, "player": %s,
			   "npcs": [{"index": 3, "id": %d, "location": [3550, 5406], "size": 5}],
			   "levels": {"HITPOINTS": 99, "PRAYER": 99}, "varps": {"1683": %d}}}
			""".formatted(player, kephri, kephri));
	}

	@Test
	void kephriAttackAttacksInAttackModeOnly() throws Exception
	{
		// the attack action is a hidden string (null): the interact goes out with it
		List<String> lines = play(11719, "{\"location\": [3535, 5416, 0]}");
		assertTrue(lines.contains("[tick 1] npc 11719 #3 null interact null (no such action)"), lines.toString());
		// the nearest of 11719-11721 being 11720 puts the room in SWARM mode: the ATTACK-mode task holds
		assertFalse(play(11720, "{\"location\": [3535, 5416, 0]}").stream().anyMatch(l -> l.contains("npc 11720 #3 null interact")));
	}

	@Test
	void moveToBestSpotWalksNextToKephriUnlessAlmostThere() throws Exception
	{
		// the tile next to Kephri (melee distance, not a swarm point) nearest by path to the first free spot point, local (39, 34)
		List<String> lines = play(11719, "{\"location\": [3535, 5416, 0]}");
		assertTrue(lines.contains("[tick 1] set destination (3555, 5410, 0)"), lines.toString());
		assertFalse(play(11719, "{\"location\": [3557, 5410, 0]}").stream().anyMatch(l -> l.contains("set destination")));
	}

	@Test
	void dungDodgeRunsToTheDungSpotAndLeavingTheRoomClearsTheSwarmFlag() throws Exception
	{
		// spot anim 2146 on the player; dung 45504 on the first spot point, local (39, 34); tick 2: the player leaves the room
		Host host = Play.start("""
			{"ticks": 2, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3496, "baseY": 5352, "mapRegions": [14164], "player": {"location": [3535, 5416, 0], "spotAnims": [2146]},
			   "npcs": [{"index": 3, "id": 11719, "location": [3550, 5406], "size": 5}], "objects": [{"id": 45504, "location": [3559, 5410]}],
			   "levels": {"HITPOINTS": 99, "PRAYER": 99}, "varps": {"1683": 11719}},
			 "events": [{"tick": 2, "type": "state", "set": {"mapRegions": [14160]}}]}
			""");
		host.tick();
		assertTrue(Recorder.lines().contains("[tick 1] set destination (3559, 5410, 0)"), Recorder.lines().toString());
		assertTrue(SwarmTask.isSwarmActive());
		host.tick();
		host.stop();
		// KephriAttackTask.reset() clears the (static) flag when the player leaves the room
		assertFalse(SwarmTask.isSwarmActive());
	}
}
