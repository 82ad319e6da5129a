package gg.normetro.autotoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.autotoa.overlay.debug.DebugOverlay;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.runelite.client.ui.overlay.Overlay;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Play;
import toa.tasks.GraphicsObjectOverlay;
import toa.tasks.MapDebugOverlay;
import toa.tasks.NpcHullOverlay;
import toa.tasks.ObjectHullOverlay;
import toa.tasks.ProjectileOverlay;
import toa.tasks.TileOutlineOverlay;
import toa.tasks.ToaHintOverlay;

/**
 * The plug-in's lifecycle and its own handlers (jobs.md J1-J5), in the lobby with the party already formed so that no
 * lobby task acts unless a test asks for it.
 */
class SquireAutoTOATest
{
	private static final String LOBBY = """
		{"ticks": %d, "config": {"loadout": {"selected": {"ids": []}}, "disableHopping": true},
		 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "varbits": {"14345": 1, "14380": 300},
		   "player": {"location": [3340, 9100, 0]}, %s},
		 "events": [%s]}
		""";

	/** One event for each tracker that an overlay reads, on scene row 30 (tick 1) or 20 (tick 2). */
	private static String tracked(int tick, int y, String items)
	{
		return """
			{"tick": %1$d, "type": "npcSpawned", "npc": {"index": %1$d, "id": 11783, "location": [3316, %2$d]}},
			{"tick": %1$d, "type": "objectSpawned", "object": {"id": 45455, "location": [3326, %2$d]}},
			{"tick": %1$d, "type": "graphicsObject", "graphic": {"id": 1446, "location": [3336, %2$d]}},
			{"tick": %1$d, "type": "objectSpawned", "object": {"id": 45341, "ground": true, "location": [3346, %2$d]}},
			{"tick": %1$d, "type": "widgetLoaded", "groupId": 778, "widgets": [{"group": 778, "child": 5, "children": [%3$s]}]}
			""".formatted(tick, y, items);
	}

	@Test
	void startRegistersTheTrackersAndAddsTheOverlaysAndStopUndoesBoth() throws Exception
	{
		Host host = Play.start(LOBBY.formatted(2, "\"runEnabled\": true", tracked(1, 9086, "{\"itemId\": 27347, \"itemQuantity\": 2}")
			+ "," + tracked(2, 9076, "{\"itemId\": 27347, \"itemQuantity\": 2}, {\"itemId\": 27315, \"itemQuantity\": 1}")));
		List<Overlay> overlays = List.copyOf(host.overlayManager.getOverlays());
		assertEquals(8, overlays.size());
		assertEquals(Set.of(ObjectHullOverlay.class, TileOutlineOverlay.class, MapDebugOverlay.class, ProjectileOverlay.class,
			NpcHullOverlay.class, GraphicsObjectOverlay.class, DebugOverlay.class, ToaHintOverlay.class),
			overlays.stream().map(Object::getClass).collect(Collectors.toSet()));
		Overlay debug = overlays.stream().filter(o -> o instanceof DebugOverlay).findFirst().orElseThrow();
		int noItems = debug.render(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()).height;

		host.tick();
		BufferedImage running = host.paint();
		int oneItem = debug.render(running.createGraphics()).height;
		host.stop();
		assertEquals(List.of(), host.overlayManager.getOverlays());

		host.tick(); // the same events after stop: no tracker may hear them
		BufferedImage stopped = new BufferedImage(running.getWidth(), running.getHeight(), BufferedImage.TYPE_INT_ARGB);
		overlays.forEach(o -> o.render(stopped.createGraphics()));
		for (int sx = 20; sx <= 50; sx += 10)
		{
			// NpcTracker, SpawnMonitor, GraphicsTracker, RoomState
			assertTrue(painted(running, sx, 30), "tile " + sx + ",30 while running");
			assertFalse(painted(stopped, sx, 20), "tile " + sx + ",20 after stop");
		}
		// InventoryTracker: one item line while running, no second one after stop
		assertTrue(oneItem > noItems);
		assertEquals(oneItem, debug.render(stopped.createGraphics()).height);
	}

	/** Something (not black) is drawn inside scene tile (sx, sy), clear of its edges and its centre label. */
	private static boolean painted(BufferedImage image, int sx, int sy)
	{
		return (image.getRGB(sx * 16 + 3, (103 - sy) * 16 + 13) & 0xFFFFFF) != 0;
	}

	@Test
	void raidSoundsAreMutedAndOtherSoundsPlay() throws Exception
	{
		int[] muted = {2690, 2688, 2664, 2685, 2670, 2684, 2689, 2662, 2679, 2678, 1982, 2666, 2668, 2687, 2691, 2667, 2675,
			2677, 2676, 2665, 2669, 2682, 2680, 2686, 3826, 3825, 2663};
		String events = IntStream.concat(IntStream.of(muted), IntStream.of(1234, 2681))
			.mapToObj(id -> "{\"tick\": 1, \"type\": \"sound\", \"soundId\": " + id + "}").collect(Collectors.joining(","));
		List<String> lines = Play.run(LOBBY.formatted(1, "\"runEnabled\": true", events));
		assertEquals(IntStream.of(muted).mapToObj(id -> "[tick 1] muted sound " + id).toList(),
			lines.stream().filter(l -> l.contains("muted sound")).toList());
	}

	@Test
	void chatCountsEveryMessageAsAWipeAndStopsOnTheHiddenCompletionText() throws Exception
	{
		Host host = Play.start(LOBBY.formatted(1, "\"runEnabled\": true",
			"{\"tick\": 1, \"type\": \"chat\", \"message\": \"any\"}, {\"tick\": 1, \"type\": \"chat\", \"message\": \"any\"}"));
		SquireAutoTOA plugin = (SquireAutoTOA) host.plugin;
		host.tick();
		// as shipped the wipe prefix (S0) is "", so every message is a wipe; the completion text (S1) is null, so
		// contains(null) throws there and the completed and streak counters never move
		assertEquals(2, plugin.getWipeCount());
		assertEquals(0, plugin.getCompletedCount());
		assertEquals(0, plugin.getStreakCount());
		host.stop();
		plugin.startUp(); // a restart clears the counters
		assertEquals(0, plugin.getWipeCount());
		plugin.shutDown();
	}

	@Test
	void lootStopsOnTheHiddenRaidNameBeforeTheWebhook() throws Exception
	{
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		List<String> lines;
		System.setErr(new PrintStream(log, true));
		try
		{
			lines = Play.run(LOBBY.formatted(1, "\"runEnergy\": 80, \"items\": {\"26219\": {\"price\": 2000000}}",
				"{\"tick\": 1, \"type\": \"loot\", \"name\": \"\", \"items\": [{\"id\": 26219, \"quantity\": 1}]}"));
		}
		finally
		{
			System.setErr(err);
		}
		// the raid-name check (S3) is null as shipped: contains(null) throws in the handler, LootWebhook is never called
		assertTrue(log.toString().contains("SquireAutoTOA.onLootReceived threw on LootReceived"), log.toString());
		assertFalse(log.toString().contains("LootWebhook"), log.toString());
		assertTrue(lines.contains("[tick 1] toggle run"), "the tick goes on after the handler failed");
	}

	@Test
	void scenarioConfigReachesTheTasks() throws Exception
	{
		// the loadout box (CreateToaPartyTask, WorldHopTask) and disableHopping (WorldHopTask)
		String lobby = """
			{"ticks": 1, "config": {"loadout": {"selected": {"ids": [%s]}}, "disableHopping": %s},
			 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnabled": true, "player": {"location": [3340, 9100, 0]},
			   "objects": [{"id": 46068, "location": [3338, 9098], "actions": [""]}], "currentWorld": 330,
			   "worlds": [{"id": 330, "location": "US", "playerCount": 100}, {"id": 331, "location": "US", "playerCount": 100}]}}
			""";
		String party = "[tick 1] object 46068 null at (3338, 9098, 0) interact \"\"";
		String hopper = "[tick 1] open world hopper";
		List<String> stay = Play.run(lobby.formatted("", false));
		assertTrue(stay.contains(party) && !stay.contains(hopper), stay.toString());
		List<String> bank = Play.run(lobby.formatted(385, false));
		assertTrue(!bank.contains(party) && bank.contains(hopper), bank.toString());
		List<String> noHop = Play.run(lobby.formatted(385, true));
		assertTrue(!noHop.contains(party) && !noHop.contains(hopper), noHop.toString());
	}
}
