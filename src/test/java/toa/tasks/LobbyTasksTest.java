/*
 * Tests the lobby tasks end to end. Each test builds a JSON scenario with a tick count, config,
 * world state and timed events, and hands it to Play.run. The result is the list of recorded
 * action lines, one per action, each prefixed with "[tick n]". Each test then asserts the exact
 * lines, so an action that moves to another tick, or an extra action, fails it. Events change the
 * world at a given tick, which is how each test drives a task from one branch to the next.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import standin.Play;
import standin.World;

/**
 * J9 (jobs.md §6.1): the lobby tasks (region 13454) through the plug-in's task manager. Names and actions the code compares
 * with a hidden string are given the value it holds at run time ("" or null).
 */
class LobbyTasksTest
{
	/**
	 * The world argument is spliced in right after the levels object, so it must begin with a
	 * comma. The events argument fills the events array, so an empty string gives no events. Lines
	 * containing "] key " are dropped so the assertions see only the other actions.
	 */
	private static List<String> run(int ticks, String config, String world, String events) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "seed": 1, "config": {%s},
			 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnabled": true, "player": {"location": [3340, 9100]},
			   "levels": {"HITPOINTS": 99, "PRAYER": 99} %s},
			 "events": [%s]}""".formatted(ticks, config, world, events))
			.stream().filter(l -> !l.contains("] key ")).collect(Collectors.toList());
	}

	/**
	 * An empty loadout selection gives the bank task nothing to withdraw; BANK selects items 385
	 * and 2434, the loadout the withdraw line in the bank test reports.
	 */
	private static final String NO_BANK = "\"loadout\": {\"selected\": {\"ids\": []}}";
	private static final String BANK = "\"loadout\": {\"selected\": {\"ids\": [385, 2434]}}";

	/** A string the task's own code decrypted at run time (it is never written here), as JSON. */
	private static String held(Class<?> type, String table, int index) throws Exception
	{
		// Reflection reads a private static String[] field, so get(null) needs no instance. Gson
		// writes the element as a quoted JSON string, or as null if the element is null, which
		// fits straight into the scenario JSON.
		Field f = type.getDeclaredField(table);
		f.setAccessible(true);
		return new Gson().toJson(((String[]) f.get(null))[index]);
	}

	@Test
	void createPartyUsesTheWidgetOrTheObjectUntilVarbit14345() throws Exception
	{
		// At tick 1 widget 772:64 is hidden, so the object is used. Tick 2 shows the widget, so
		// the widget is used instead. Varbit 14345 turns 1 at tick 3 and no tick 3 line is
		// expected.
		assertEquals(List.of("[tick 1] object 46068 null at (3338, 9098, 0) interact \"\"", "[tick 2] widget 772:64 interact null (no such action)"),
			run(3, NO_BANK, """
				, "varbits": {"14345": 0}, "widgets": [{"group": 772, "child": 64, "hidden": true}],
				"objects": [{"id": 46068, "location": [3338, 9098], "actions": [""]}]""", """
				{"tick": 2, "type": "state", "set": {"widgets": [{"group": 772, "child": 64}]}},
				{"tick": 3, "type": "state", "set": {"varbits": {"14345": 1}}}"""));
	}

	@Test
	void enterToaEntersOnAncientsAndStopsThePluginOnAnotherSpellbook() throws Exception
	{
		// The %s is filled with the spellbook name per case; varbit 14345 is already 1 here.
		String world = """
			, "varbits": {"14345": 1}, "spellbook": "%s", "objects": [{"id": 46089, "location": [3342, 9098], "actions": [""]}]""";
		// On ANCIENT the inventory tab opens, the entry object is used next tick, and the dialog
		// opened at tick 3 is continued.
		assertEquals(List.of("[tick 1] open tab INVENTORY", "[tick 2] object 46089 null at (3342, 9098, 0) interact [null] (no such action)",
				"[tick 3] dialog continue (space)"),
			run(3, NO_BANK, world.formatted("ANCIENT"), "{\"tick\": 3, \"type\": \"state\", \"set\": {\"dialog\": {\"open\": true, \"canContinue\": true}}}"));
		// On STANDARD only the tick 1 line appears. Turning run off at tick 3 would otherwise draw
		// a toggle run line, so its absence shows nothing acts after the stop.
		assertEquals(List.of("[tick 1] open tab INVENTORY"),
			run(4, NO_BANK, world.formatted("STANDARD"), "{\"tick\": 3, \"type\": \"state\", \"set\": {\"runEnabled\": false}}"),
			"forceStop at tick 2: not even RunToggleTask acts afterwards");
	}

	@Test
	void worldHopOpensTheHopperThenHopsToAMatchingWorld() throws Exception
	{
		// Only 335 passes every check: 331 is another location, 332 is not under 600 players, 333
		// is not members, 334 is not normal, and 330 is the current world.
		String worlds = """
			, "currentWorld": 330, "worlds": [{"id": 330, "location": "US", "playerCount": 100}, {"id": 331, "location": "UK", "playerCount": 100},
			  {"id": 332, "location": "US", "playerCount": 600}, {"id": 333, "location": "US", "members": false}, {"id": 334, "location": "US",
			  "normal": false}, {"id": 335, "location": "US", "playerCount": 599}]""";
		assertEquals(List.of("[tick 1] open world hopper", "[tick 2] hop to world 335"),
			run(3, BANK, worlds, "").stream().filter(l -> l.contains("world")).collect(Collectors.toList()),
			"a normal members world of the same location under 600 players");
		// With disableHopping set, neither the hopper nor a hop shows.
		assertEquals(List.of(), run(2, BANK + ", \"disableHopping\": true", worlds, "").stream().filter(l -> l.contains("world"))
			.collect(Collectors.toList()));
	}

	@Test
	void bankLoadoutOpensTheBankThenWithdrawsTheLoadout() throws Exception
	{
		// The bank object's name and action come from the task's string table, entries 2 and 3.
		// The inventory already holds one 2434, and the bank holds five 385.
		String bank = """
			, "varbits": {"14345": 0}, "items": {"385": {"name": "Shark"}, "2434": {"name": "Prayer potion(4)"}},
			"inventory": [{"id": 2434}], "bank": [{"id": 385, "quantity": 5}],
			"objects": [{"id": 10000, "name": %s, "actions": [%s], "location": [3345, 9100]}, {"id": 46068, "location": [3338, 9098], "actions": [""]}]"""
			.formatted(held(BankLoadoutTask.class, "stringConstants", 2), held(BankLoadoutTask.class, "stringConstants", 3));
		List<String> lines = run(4, BANK + ", \"disableHopping\": true", bank, """
			{"tick": 2, "type": "state", "set": {"bankOpen": true, "bankPin": true}},
			{"tick": 3, "type": "state", "set": {"bankPin": false}}""");
		// The bank opens with a PIN window at tick 2, so tick 2 records nothing. That leaves three
		// lines, at ticks 1, 3 and 4.
		assertEquals(3, lines.size(), "a PIN window holds it at tick 2: " + lines);
		assertEquals(true, lines.get(0).startsWith("[tick 1] object 10000 ") && !lines.get(0).contains("no such action"), lines.get(0));
		assertEquals("[tick 3] BankLoadouts.withdrawWithRetries BankLoadout[385, 2434] retries=5", lines.get(1));
		assertEquals("[tick 4] object 46068 null at (3338, 9098, 0) interact \"\"", lines.get(2), "withdrawn: on to the party object");
		// The world left after the run holds the 2434 it started with plus the five 385 the
		// withdrawal moved from the bank.
		assertEquals(List.of("2434 x1", "385 x5"), Arrays.stream(World.current().inventory).filter(Objects::nonNull)
			.map(i -> i.getId() + " x" + World.current().quantityOf(i)).collect(Collectors.toList()));
	}

	@Test
	void claimRewardsOutsideUsesTheRewardWidgetOrTheObject() throws Exception
	{
		// Object 1 is used at tick 1; once widget 771:4 shows at tick 2, the widget is used
		// instead.
		assertEquals(List.of("[tick 1] object 1 \"\" at (3345, 9100, 0) interact null", "[tick 2] widget 771:4 interact null (no such action)"),
			run(2, NO_BANK + ", \"disableHopping\": true", ", \"objects\": [{\"id\": 1, \"name\": \"\", \"actions\": [null], \"location\": [3345, 9100]}]",
				"{\"tick\": 2, \"type\": \"state\", \"set\": {\"widgets\": [{\"group\": 771, \"child\": 4}]}}"));
	}
}
