package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import gg.normetro.autotoa.SquireAutoTOA;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Play;

/**
 * J17, the Scabaras puzzle room (region 14162, base (3520, 5248); scene base (3496, 5224)): the WardenRoomTask family
 * through BaseTask.run(), and RoomState's puzzle tracking. WardenRoomTask.execute needs the wall object 45335 east of the
 * player and the puzzle east of that wall. Its first lookup compares every object's name with a hidden (null) string, so
 * every object here carries a name ("").
 */
class ScabarasPuzzleTest
{
	private static List<String> play(int ticks, String objects, String events) throws Exception
	{
		return Play.run("""
			{"ticks": %d, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3496, "baseY": 5224, "mapRegions": [14162], "player": {"location": [3520, 5270, 0]},
			   "levels": {"HITPOINTS": 99, "PRAYER": 99}, "objects": [%s]},
			 "events": [%s]}
			""".formatted(ticks, objects, events));
	}

	private static String object(int id, int x, int y, boolean ground)
	{
		return "{\"id\": %d, \"name\": \"\", \"location\": [%d, %d], \"ground\": %b}".formatted(id, x, y, ground);
	}

	/** 45344 at scene corner (36, 56); cells (36, 56) and (38, 56) lit by 45384. */
	private static String lightPuzzle(int wallX)
	{
		return String.join(", ", object(45335, wallX, 5270, false), object(45344, 3532, 5280, true),
			object(45384, 3532, 5280, false), object(45384, 3534, 5280, false));
	}

	@Test
	void lightPuzzleWalksToItsFirstTargetTile() throws Exception
	{
		List<String> lines = play(1, lightPuzzle(3525), "");
		// lit mask 0b11: XOR of the unlit cells' codes = 48, i.e. scene cells (40, 54) and (36, 52)
		assertTrue(lines.contains("[tick 1] set destination (3536, 5278, 0)")
			|| lines.contains("[tick 1] set destination (3532, 5276, 0)"), lines.toString());
	}

	@Test
	void roomStepNeedsTheWallAheadAndThePuzzleBeyondIt() throws Exception
	{
		String noWall = String.join(", ", object(45344, 3532, 5280, true), object(45384, 3532, 5280, false));
		assertFalse(play(1, noWall, "").stream().anyMatch(l -> l.contains("set destination")));
		assertFalse(play(1, lightPuzzle(3533), "").stream().anyMatch(l -> l.contains("set destination")));
	}

	@Test
	void roomStateRecordsTheLitPlatesInOrder() throws Exception
	{
		// plates 45340 spawn; the puzzle lights A then B (45341); the player lights his own tile P
		String spawns = """
			{"tick": 1, "type": "objectSpawned", "object": %s}, {"tick": 1, "type": "objectSpawned", "object": %s},
			{"tick": 1, "type": "objectSpawned", "object": %s}, {"tick": 2, "type": "objectSpawned", "object": %s},
			{"tick": 3, "type": "objectSpawned", "object": %s}, {"tick": 3, "type": "objectSpawned", "object": %s}
			""".formatted(object(45340, 3526, 5272, true), object(45340, 3527, 5273, true), object(45340, 3520, 5270, true),
			object(45341, 3526, 5272, true), object(45341, 3527, 5273, true), object(45341, 3520, 5270, true));
		Host host = Play.start("""
			{"ticks": 4, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3496, "baseY": 5224, "mapRegions": [14162], "player": {"location": [3520, 5270, 0]},
			   "levels": {"HITPOINTS": 99, "PRAYER": 99}, "objects": [%s]},
			 "events": [%s]}
			""".formatted(object(45335, 3530, 5270, false), spawns));
		host.run();
		RoomState state = ((SquireAutoTOA) host.plugin).getManager().getTasks().stream()
			.filter(t -> t instanceof PressureOrderTask).map(t -> ((PressureOrderTask) t).state).findFirst().orElseThrow();
		host.stop();

		WorldPoint a = new WorldPoint(3526, 5272, 0);
		WorldPoint b = new WorldPoint(3527, 5273, 0);
		WorldPoint p = new WorldPoint(3520, 5270, 0);
		assertEquals(List.of(a, b), List.copyOf(state.getPressurePath()));
		assertEquals(List.of(a, b), state.getWorldPoints());
		assertEquals(List.of(p), state.getPathPoints());
		assertEquals(3, state.getGroundObjects().size());
		assertEquals(Map.of(a, 1, b, 1), byTile(state.getObjectCounts()));
		assertEquals(Map.of(p, 1), byTile(state.getAltObjectCounts()));
		// PressureOrderTask, which walks this queue, stops on a hidden string: its getTargetX() looks the key object up
		// by a null name, finds none (0), so WardenRoomTask.execute never reaches isComplete and the queue stays whole
		assertEquals(3530, state.getTargetX());
	}

	private static Map<WorldPoint, Integer> byTile(Map<? extends net.runelite.api.TileObject, Integer> counts)
	{
		return counts.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().getWorldLocation(), Map.Entry::getValue));
	}

	@Test
	void matchPuzzleUsesTheLowestIdMarkedGroundObject() throws Exception
	{
		// the puzzle's names and actions are literals the code decrypts itself: the world gets the values the class holds
		Field field = MatchPuzzleTask.class.getDeclaredField("objectActions");
		field.setAccessible(true);
		String[] held = (String[]) field.get(null);
		Gson gson = new Gson();
		String marked = "{\"id\": %d, \"name\": \"\", \"ground\": true, \"location\": [%d, %d], \"actions\": [" + gson.toJson(held[2]) + "]}";
		String objects = String.join(", ", object(45335, 3522, 5270, false),
			"{\"id\": 45380, \"name\": " + gson.toJson(held[0]) + ", \"location\": [3524, 5270]}",
			marked.formatted(45401, 3526, 5271), marked.formatted(45400, 3531, 5275));
		List<String> lines = play(1, objects, "");
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("[tick 1] ground object 45400 \"\" at (3531, 5275, 0) interact")), lines.toString());
		assertFalse(lines.stream().anyMatch(l -> l.contains("ground object 45401")));
	}
}
