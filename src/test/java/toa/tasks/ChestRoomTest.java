package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J23, the chest room (region 14672, base (3648, 5120); scene base (3624, 5096)): LootingChestRoom through BaseTask.run().
 * The room is known by object 44942. Its strings are hidden: the chest's actions are "" and null, the widget's null, and
 * the NPC it talks to afterwards is the one named null.
 */
class ChestRoomTest
{
	private static List<String> play(String extra) throws Exception
	{
		return Play.run("""
			{"ticks": 2, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3624, "baseY": 5096, "mapRegions": [14672], "runEnergy": 5, "player": {"location": [3665, 5145, 0]},
			   "objects": [{"id": 44942, "location": [3660, 5140]}, {"id": 46220, "location": [3670, 5150], "actions": [""]}],
			   "npcs": [{"index": 9, "id": 11700, "location": [3662, 5142]}],
			   "levels": {"HITPOINTS": 99, "PRAYER": 99}%s},
			 "events": [{"tick": 2, "type": "objectDespawned", "id": 44942}]}
			""".formatted(extra));
	}

	@Test
	void opensTheChest() throws Exception
	{
		List<String> lines = play("");
		assertTrue(lines.contains("[tick 1] object 46220 null at (3670, 5150, 0) interact \"\""), lines.toString());
	}

	@Test
	void anEmptiedRewardChestIsLootedAndThenTheNpcIsTalkedTo() throws Exception
	{
		// widget 771:4 shown with the reward chest holding only ids <= 1: the widget is used and the room counts as looted
		List<String> lines = play(", \"widgets\": [{\"group\": 771, \"child\": 4}], \"rewardChest\": [{\"id\": 1}, {\"id\": -1}]");
		assertTrue(lines.contains("[tick 1] widget 771:4 interact null (no such action)"), lines.toString());
		assertFalse(lines.stream().anyMatch(l -> l.contains("object 46220")));
		// out of the room's object (44942 gone) and looted: on to the NPC
		assertTrue(lines.contains("[tick 2] npc 11700 #9 null interact null (no such action)"), lines.toString());
		// an item left in the chest (id > 1): not looted, so no NPC
		List<String> left = play(", \"widgets\": [{\"group\": 771, \"child\": 4}], \"rewardChest\": [{\"id\": 1}, {\"id\": 26219}]");
		assertTrue(left.contains("[tick 1] widget 771:4 interact null (no such action)"), left.toString());
		assertFalse(left.stream().anyMatch(l -> l.contains("npc 11700")), left.toString());
	}
}
