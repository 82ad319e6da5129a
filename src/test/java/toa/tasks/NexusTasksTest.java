/*
 * Tests the nexus tasks and the supply withdrawals in a Wardens room. Each test builds a JSON
 * scenario, runs it with Play.run, and keeps only the lines that contain a chosen substring. The
 * assertions can therefore focus on interactions, widget use or one widget group. The region
 * string is passed separately, so the same builder serves the nexus (14160) and the Wardens room
 * (15184). Names and actions the tasks compare with their own string table are read from it by
 * reflection.
 */
package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import standin.Play;

/**
 * J10 (jobs.md §6.2): the nexus tasks (region 14160) and the supply withdrawals, through the plug-in's task manager. Names and
 * actions the code compares with a hidden string are given the value it holds at run time ("" or null).
 */
class NexusTasksTest
{
	/**
	 * The config argument follows the empty loadout inside config, and the world argument follows
	 * levels, so both must start with a comma or be empty. The region fills the start of world and
	 * needs no comma.
	 */
	private static List<String> run(int ticks, String config, String region, String world, String events, String filter) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "seed": 1, "config": {"loadout": {"selected": {"ids": []}} %s},
			 "world": {%s, "instanced": true, "runEnabled": true, "levels": {"HITPOINTS": 99, "PRAYER": 99} %s},
			 "events": [%s]}""".formatted(ticks, config, region, world, events))
			.stream().filter(l -> l.contains(filter)).collect(Collectors.toList());
	}

	/**
	 * The nexus region with the player at (3550, 5150); the doors stand ten tiles north of it, at
	 * y 5160.
	 */
	private static final String NEXUS = "\"baseX\": 3496, \"baseY\": 5096, \"mapRegions\": [14160], \"player\": {\"location\": [3550, 5150]}";

	/** A string EnterNextPath's own code decrypted at run time (it is never written here), as JSON. */
	private static String held(int index) throws Exception
	{
		// Reads EnterNextPath's static decodedStrings array by reflection; a null element becomes
		// the JSON literal null.
		Field f = EnterNextPath.class.getDeclaredField("decodedStrings");
		f.setAccessible(true);
		return new Gson().toJson(((String[]) f.get(null))[index]);
	}

	@Test
	void enterNextPathTakesTheFirstConfiguredPathPresentElseTheNamedEntry() throws Exception
	{
		// Each door gets the id and x filled in per call. Its only action is table entry 0, so the
		// task finds the action it looks for.
		String path = "{\"id\": %d, \"location\": [%d, 5160], \"actions\": [" + held(0) + "]}";
		// The configured path order is Crondis, Het, Scabaras, Apmeken.
		String paths = ", \"firstRoom\": \"CRONDIS\", \"secondRoom\": \"HET\", \"thirdRoom\": \"SCABARAS\", \"fourthRoom\": \"APMEKEN\"";
		// the doors of Scabaras, Apmeken, Crondis and Het
		String doors = ", \"objects\": [" + path.formatted(46155, 3540) + ", " + path.formatted(46158, 3545) + ", %s" + path.formatted(46164, 3555) + "]";
		// The %s slot takes the Crondis door (46161). As the first configured room it wins over
		// the Scabaras and Apmeken doors listed earlier.
		List<String> lines = run(1, paths, NEXUS, doors.formatted(path.formatted(46161, 3550) + ", "), "", "interact");
		assertEquals(1, lines.size(), lines.toString());
		assertTrue(lines.get(0).startsWith("[tick 1] object 46161 ") && !lines.get(0).contains("no such action"), lines.toString());
		// Leaving the slot empty removes Crondis, so the next configured room, Het (46164), is
		// taken.
		lines = run(1, paths, NEXUS, doors.formatted(""), "", "interact");
		assertTrue(lines.get(0).startsWith("[tick 1] object 46164 "), "Crondis is not there: the second path, Het: " + lines);

		// With no rooms configured, the object named as table entry 1 and carrying action entry 2
		// is used instead.
		lines = run(1, "", NEXUS, ", \"objects\": [{\"id\": 1, \"name\": " + held(1) + ", \"location\": [3545, 5160], \"actions\": ["
			+ held(2) + "]}]", "", "interact");
		assertEquals(1, lines.size(), lines.toString());
		assertTrue(lines.get(0).startsWith("[tick 1] object 1 ") && !lines.get(0).contains("no such action"), lines.toString());
	}

	@Test
	void claimSuppliesTalksToTheNpcThenClaimsFromWidget777Once() throws Exception
	{
		// A world template whose %s appends extra inventory fields per case.
		String world = ", \"npcs\": [{\"index\": 3, \"id\": 11000, \"name\": \"\", \"location\": [3555, 5150]}] %s";
		String widgets = """
			{"tick": 2, "type": "state", "set": {"widgets": [{"group": 777, "child": 6}, {"group": 777, "child": 12}]}}""";
		// The NPC is talked to at tick 1, and widget 777:12 is used when the widgets appear at
		// tick 2. Ticks 3 and 4 add nothing, so the claim happens only once.
		assertEquals(List.of("[tick 1] npc 11000 #3 \"\" interact null (no such action)", "[tick 2] widget 777:12 interact null (no such action)"),
			run(4, "", NEXUS, world.formatted(""), widgets, "interact"), "no adrenaline: the second offer; claimed once");
		// Item 27339 is carried; the tests below show it makes the first offer, 777:6, the choice.
		String adrenaline = ", \"items\": {\"27339\": {\"name\": \"\"}}, \"inventory\": [{\"id\": 27339}]";
		assertEquals(List.of("[tick 2] widget 777:6 interact null (no such action)"),
			run(2, "", NEXUS, world.formatted(adrenaline), widgets, "widget"), "liquid adrenaline carried: the first offer");
		// The dehydration config picks 777:12 even with adrenaline carried.
		assertEquals(List.of("[tick 2] widget 777:12 interact null (no such action)"),
			run(2, ", \"dehydration\": true", NEXUS, world.formatted(adrenaline), widgets, "widget"), "dehydration: never the first");
	}

	/** The supplies container is an item whose name is null, as WithdrawSupplies' hidden S0 and S3 are. */
	@Test
	void withdrawSuppliesInAWardenRoomTakesEachCountedSupplyInOrder() throws Exception
	{
		String p2 = "\"baseX\": 3752, \"baseY\": 5096, \"mapRegions\": [15184], \"player\": {\"location\": [3808, 5150]}";
		// Widget 778:5 lists five counted supplies at child indices 0 to 4. The hidden flag is
		// filled per case.
		String counted = """
			{"tick": 1, "type": "widgetLoaded", "groupId": 778, "widgets": [{"group": 778, "child": 5, "hidden": %s, "children": [
			  {"itemId": 27327, "itemQuantity": 1}, {"itemId": 27323, "itemQuantity": 1}, {"itemId": 27315, "itemQuantity": 1}, {"itemId": 27347, "itemQuantity": 1}, {"itemId": 27339, "itemQuantity": 1}]}]}""";
		// One supply is taken per tick, from the last child (index 4) back to the first.
		assertEquals(List.of("[tick 1] widget 778:5[4] item 27339 interact \"\" (no such action)",
				"[tick 2] widget 778:5[3] item 27347 interact \"\" (no such action)", "[tick 3] widget 778:5[2] item 27315 interact \"\" (no such action)",
				"[tick 4] widget 778:5[1] item 27323 interact \"\" (no such action)", "[tick 5] widget 778:5[0] item 27327 interact \"\" (no such action)"),
			run(6, "", p2, ", \"inventory\": [{\"id\": 27000}]", counted.formatted(false), "778"),
			"adrenaline, ambrosia, nectar, silk, then tears");
		// When the widget is hidden, the supplies container item in the inventory is used to open
		// it.
		assertEquals(List.of("[tick 1] item 27000 null x1 (inventory slot 0) interact [\"\"] (no such action)"),
			run(1, "", p2, ", \"inventory\": [{\"id\": 27000}]", counted.formatted(true), "interact"), "supplies widget closed: open it");
		// With varp 1683 naming NPC 11753, no 778 line appears at all.
		assertEquals(List.of(), run(1, "", p2, ", \"inventory\": [{\"id\": 27000}], \"varps\": {\"1683\": 11753}", counted.formatted(false), "778"),
			"not while a boss is up (varp 1683)");
	}
}
