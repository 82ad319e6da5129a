package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.SquirePlugin;
import java.util.List;
import net.runelite.api.events.GameTick;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Play;
import standin.Recorder;

/**
 * The task manager's rules (issue 4), shown through the plug-in's own task list in the lobby (region 13454):
 * RunToggleTask (P MAX, listed 62nd), CreateToaPartyTask (P5, blocking, listed 3rd), EnterToaTask (P0),
 * WorldHopTask (P1000, blocking, sleeps 40 ticks after a hop), SkullAttackTask (register = true); and in the Wardens'
 * P3 room DodgeTiles, which pauses the whole manager through the Sleeper.
 */
class TaskManagerTest
{
	private static final String PARTY = "object 46068 null at (3338, 9098, 0) interact \"\"";

	@Test
	void higherPriorityFirstBlockingEndsTheTickAndCurrentTaskIsTheLastThatActed() throws Exception
	{
		Host host = Play.start("""
			{"config": {"loadout": {"selected": {"ids": []}}, "disableHopping": true},
			 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnergy": 80, "player": {"location": [3340, 9100, 0]},
			   "objects": [{"id": 46068, "location": [3338, 9098], "actions": [""]}, {"id": 46089, "location": [3342, 9098], "actions": [""]}]},
			 "events": [{"tick": 2, "type": "state", "set": {"varbits": {"14345": 1}}}]}
			""");
		TaskManager manager = ((SquirePlugin) host.plugin).getManager();
		host.tick();
		List<String> lines = Recorder.lines();
		int run = lines.indexOf("[tick 1] toggle run");
		assertTrue(run >= 0 && run < lines.indexOf("[tick 1] " + PARTY), lines.toString());
		assertFalse(lines.contains("[tick 1] open tab INVENTORY"), "the blocking party task ended the tick");
		assertEquals("Creating TOA Party", manager.getCurrentTask());

		host.tick(); // party formed: the party task holds, so EnterToaTask (P0) and then PreventLogoutTask (P0) act
		lines = Recorder.lines();
		assertTrue(lines.contains("[tick 2] open tab INVENTORY"), lines.toString());
		assertFalse(lines.contains("[tick 2] " + PARTY));
		assertEquals("Preventing Logout", manager.getCurrentTask());
		host.stop();
	}

	@Test
	void aTasksSleepLeavesOnlyThatTaskOutForThatManyTicks() throws Exception
	{
		List<String> lines = Play.run("""
			{"ticks": 42, "seed": 1, "config": {"loadout": {"selected": {"ids": [385]}}},
			 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnergy": 80, "player": {"location": [3340, 9100, 0]},
			   "hopperOpen": true, "currentWorld": 330,
			   "worlds": [{"id": 330, "location": "US", "playerCount": 100}, {"id": 331, "location": "US", "playerCount": 100}]},
			 "events": [{"tick": 2, "type": "state", "set": {"currentWorld": 330, "runEnabled": false}}]}
			""");
		// WorldHopTask hops and sleeps 40 ticks; back on world 330 from tick 2, it hops again only at tick 42
		assertEquals(List.of("[tick 1] hop to world 331", "[tick 42] hop to world 331"),
			lines.stream().filter(l -> l.contains("hop to")).toList());
		assertTrue(lines.contains("[tick 2] toggle run"), "the other tasks go on meanwhile");
	}

	@Test
	void theSleeperPausesTheWholeManager() throws Exception
	{
		// Wardens P3 (region 15696): DodgeTiles, 7 tiles from local (32, 37), walks there and pauses the manager 7 / 2 ticks
		List<String> lines = Play.run("""
			{"ticks": 5, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3880, "baseY": 5096, "mapRegions": [15696], "runEnergy": 5, "player": {"location": [3936, 5150, 0]},
			   "npcs": [{"index": 1, "id": 11762, "location": [3934, 5165], "size": 5, "animation": 9675}],
			   "levels": {"HITPOINTS": 99, "PRAYER": 99}, "varps": {"1683": 11762}}}
			""").stream().filter(l -> !l.contains("] key ")).toList();
		assertTrue(lines.contains("[tick 1] set destination (3936, 5157, 0)"), lines.toString());
		assertTrue(lines.stream().noneMatch(l -> l.matches("\\[tick [234]].*")), "no task runs in ticks 2-4: " + lines);
		assertTrue(lines.contains("[tick 5] set destination (3935, 5157, 0)"), "then the dodge tile of anim 9675: " + lines);
	}

	@Test
	void registeredTasksHearEventsOnlyWhileThePluginRuns() throws Exception
	{
		Host host = Play.start("""
			{"ticks": 2, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnabled": true, "varbits": {"14345": 1},
			   "player": {"location": [3340, 9100, 0]}},
			 "events": [{"tick": 1, "type": "npcSpawned", "npc": {"index": 5, "id": 11772, "location": [3345, 9100]}},
			            {"tick": 2, "type": "npcDespawned", "index": 5},
			            {"tick": 3, "type": "npcSpawned", "npc": {"index": 6, "id": 11772, "location": [3345, 9100]}},
			            {"tick": 4, "type": "npcDespawned", "index": 6}]}
			""");
		host.run();
		host.stop();
		host.tick();
		host.tick();
		List<String> walks = Recorder.lines().stream().filter(l -> l.contains("set destination")).toList();
		// SkullAttackTask.onNpcDespawned (skull 11772 gone) walks back; after stop its handler is off the EventBus
		assertEquals(1, walks.size(), walks.toString());
		assertTrue(walks.get(0).startsWith("[tick 2] "), walks.toString());
	}

	@Test
	void aTaskThatThrowsIsSkippedAndTheTickGoesOn() throws Exception
	{
		// DrinkStamina (P100) throws on its hidden (null) name prefix as soon as an item is carried
		List<String> lines = Play.run("""
			{"ticks": 1, "config": {"loadout": {"selected": {"ids": []}}, "disableHopping": true},
			 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnabled": true, "player": {"location": [3340, 9100, 0]},
			   "items": {"385": {"name": "Shark"}}, "inventory": [{"id": 385}],
			   "objects": [{"id": 46068, "location": [3338, 9098], "actions": [""]}]}}
			""");
		assertTrue(lines.contains("[tick 1] " + PARTY), lines.toString());
	}

	@Test
	void aTaskThatStopsThePluginEndsTheTickCleanly() throws Exception
	{
		// EnterToaTask (P0) on the standard spellbook calls forceStop() and returns false
		Host host = Play.start("""
			{"config": {"loadout": {"selected": {"ids": []}}, "disableHopping": true},
			 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnabled": true, "varbits": {"14345": 1},
			   "player": {"location": [3340, 9100, 0]}, "openTab": "INVENTORY",
			   "objects": [{"id": 46089, "location": [3342, 9098], "actions": [""]}]}}
			""");
		SquirePlugin plugin = (SquirePlugin) host.plugin;
		assertDoesNotThrow(() -> plugin.onGameTick(new GameTick()));
		assertTrue(plugin.getManager().getTasks().isEmpty());
		assertNull(plugin.getManager().getCurrentTask(), "no task after EnterToaTask ran");
		host.stop();
	}
}
