package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Play;
import standin.Recorder;

/**
 * J11 (jobs.md §6.3): supplies and upkeep, through the plug-in's task manager. The world's tick starts at 100 (the drink
 * tasks wait 4 ticks after the last drink, the scarab 40). Items are named "" and drunk with the action their hidden string holds.
 */
class SuppliesTest
{
	/** Wardens P1/P2 (15184), a warden room. */
	private static final String WARDENS = "\"baseX\": 3752, \"baseY\": 5096, \"mapRegions\": [15184], \"player\": {\"location\": [3808, 5150]}";
	/** Outside the raid (12850): no room task runs. */
	private static final String OUTSIDE = "\"baseX\": 3200, \"baseY\": 3200, \"mapRegions\": [12850], \"player\": {\"location\": [3250, 3250]}";

	private static List<String> run(int ticks, String region, String world, String filter) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}}}, "weaponStyles": {"4151": "MELEE"},
			 "world": {%s, "instanced": true, "tick": 100, "runEnabled": true, "varps": {"300": 1000},
			   "levels": {"HITPOINTS": 99, "PRAYER": 99, "ATTACK": 99, "STRENGTH": 99, "DEFENCE": 99, "RANGED": 99},
			   "items": {"27347": {"name": "", "actions": [""]}, "27315": {"name": "", "actions": [null]}, "27335": {"name": "", "actions": [""]},
			     "27291": {"name": "", "actions": [null], "equipSlot": 3}, "4151": {"name": "", "equipSlot": 3},
			     "12695": {"name": "S(4)", "actions": [null]}, "12697": {"name": "S(3)", "actions": [null]}, "12699": {"name": "S(2)"},
			     "12701": {"name": "S(1)"}, "2444": {"name": "R(4)", "actions": [null]}, "169": {"name": "R(3)"}, "171": {"name": "R(2)"},
			     "173": {"name": "R(1)"}} %s}}""".formatted(ticks, region, world))
			.stream().filter(l -> l.matches(".*(" + filter + ").*")).collect(Collectors.toList());
	}

	@Test
	void runToggleTurnsRunOnAboveTenEnergy() throws Exception
	{
		List<String> lines = Play.run("""
			{"ticks": 3, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3200, "baseY": 3200, "mapRegions": [12850], "player": {"location": [3250, 3250]}, "runEnergy": 11},
			 "events": [{"tick": 3, "type": "state", "set": {"runEnabled": false, "runEnergy": 10}}]}""");
		assertEquals(List.of("[tick 1] toggle run"), lines.stream().filter(l -> l.contains("run")).collect(Collectors.toList()),
			"run on from tick 2; at 10 energy it is left off");
	}

	/** Ambrosia's own action (SilkApplyTask's hidden S1 is "", so it also uses the first item, with the action null). */
	private static final String AMBROSIA = "27347 .* interact \"\"$";

	@Test
	void ambrosiaIsDrunkInAWardenRoomAtLowHealth() throws Exception
	{
		String ambrosia = ", \"boosted\": {\"HITPOINTS\": %d}, \"inventory\": [{\"id\": 27347} %s]";
		assertEquals(List.of("[tick 101] item 27347 \"\" x1 (inventory slot 0) interact \"\"", "[tick 105] item 27347 \"\" x1 (inventory slot 0) interact \"\""),
			run(5, WARDENS, ambrosia.formatted(45, ""), AMBROSIA), "45 HP: drunk, then again 4 ticks later");
		assertEquals(List.of(), run(1, WARDENS, ambrosia.formatted(46, ""), AMBROSIA));
		assertEquals(List.of(), run(1, WARDENS, ambrosia.formatted(45, ", {\"id\": 27315}"), AMBROSIA), "nectar carried: 20 HP");
		assertEquals(List.of(), run(1, OUTSIDE, ambrosia.formatted(20, ""), AMBROSIA), "only in the warden rooms");
	}

	@Test
	void boostPotionOfTheWeaponStyleIsDrunkWhenHalfTheBoostIsGone() throws Exception
	{
		String potions = ", \"equipment\": {\"3\": {\"id\": 4151}}, \"boosted\": {\"ATTACK\": %d, \"STRENGTH\": 118, \"DEFENCE\": 118, \"RANGED\": 50},"
			+ " \"inventory\": [{\"id\": 2444}, {\"id\": 12697}]";
		assertEquals(List.of("[tick 101] item 12697 \"S(3)\" x1 (inventory slot 1) interact null"),
			run(1, WARDENS, potions.formatted(108), "interact"), "melee weapon: super combat (boost 19), attack 99 + 9 >= 108");
		assertEquals(List.of(), run(1, WARDENS, potions.formatted(109), "interact"), "ranged drained, but not the weapon's style");
	}

	@Test
	void brewIsDrunkBelow70HealthInAWardenRoom() throws Exception
	{
		// 90 HP at most: less than 30 missing, so SilkApplyTask does not use the nectar too
		String nectar = ", \"levels\": {\"HITPOINTS\": 90, \"PRAYER\": 99}, \"boosted\": {\"HITPOINTS\": %d}, \"inventory\": [{\"id\": 27315}]";
		assertEquals(List.of("[tick 101] item 27315 \"\" x1 (inventory slot 0) interact null"), run(1, WARDENS, nectar.formatted(69), "27315"));
		assertEquals(List.of(), run(1, WARDENS, nectar.formatted(70), "27315"));
		assertEquals(List.of(), run(1, OUTSIDE, nectar.formatted(36), "27315"), "elsewhere: below 30 with nobody around");
	}

	@Test
	void scarabIsCrackedWhenTenPrayerIsDrainedAtMostEvery40Ticks() throws Exception
	{
		String scarab = ", \"boosted\": {\"PRAYER\": %d}, \"inventory\": [{\"id\": 27335}]";
		assertEquals(List.of("[tick 101] item 27335 \"\" x1 (inventory slot 0) interact \"\"", "[tick 141] item 27335 \"\" x1 (inventory slot 0) interact \"\""),
			run(41, OUTSIDE, scarab.formatted(89), "27335"));
		assertEquals(List.of(), run(1, OUTSIDE, scarab.formatted(90), "27335"));
	}

	@Test
	void sunKerisSpecWieldsTheKerisAndTogglesSpecAtLowHealth() throws Exception
	{
		String keris = ", \"boosted\": {\"HITPOINTS\": 40}, \"inventory\": [{\"id\": 27291}], \"varps\": {\"300\": %d}";
		assertEquals(List.of("[tick 101] item 27291 \"\" x1 (inventory slot 0) interact null", "[tick 101] toggle spec",
				"[tick 106] item 27291 \"\" x1 (inventory slot 0) interact null", "[tick 106] toggle spec"),
			run(6, OUTSIDE, keris.formatted(750), "27291|toggle spec"),
			"at most every 5 ticks");
		assertEquals(List.of(), run(1, OUTSIDE, keris.formatted(749), "27291|toggle spec"), "below 75% spec");
	}

	@Test
	void preventLogoutPressesAKeyOnTheCanvasWhenIdle() throws Exception
	{
		Host host = Play.start("""
			{"config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3200, "baseY": 3200, "mapRegions": [12850], "runEnabled": true, "player": {"location": [3250, 3250]},
			   "mouseIdleTicks": 20000, "keyboardIdleTicks": 20000}}""");
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		host.tick();
		// dispatched on the task's own thread (an earlier test's may still land: only tick 1's count)
		List<String> keys = List.of();
		for (long end = System.currentTimeMillis() + 5000; keys.size() < 3 && System.currentTimeMillis() < end; Thread.sleep(20))
		{
			keys = Recorder.lines().stream().filter(l -> l.startsWith("[tick 1] key ")).collect(Collectors.toList());
		}
		host.stop();
		assertEquals(List.of("[tick 1] key pressed code 8", "[tick 1] key released code 8", "[tick 1] key typed char 8"), keys);
		// the keys sent, the task's thread ends
		List<Thread> started = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && t.getName().startsWith("pool-")).toList();
		for (Thread thread : started)
		{
			thread.join(5000);
		}
		assertEquals(List.of(), started.stream().filter(Thread::isAlive).toList());
	}
}
