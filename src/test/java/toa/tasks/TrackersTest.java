package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.fw.TaskManager;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.client.ui.ColorScheme;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Play;
import standin.Recorder;

/**
 * J6 (jobs.md §3): the trackers the plug-in puts on the EventBus at start, each seen through the overlay or task that
 * reads it (HitsplatDamageTracker has no reader, so it is read from the plug-in's field). Region 12850 runs no room task.
 */
class TrackersTest
{
	private static final int BASE = 3200;
	private static final Color NONE = fill(null, 0);
	/** NpcHullOverlay's hull fill (OverlayUtil fills at alpha 50). */
	private static final Color BLUE = fill(Color.BLUE, 50);

	private static Host start(String world, String events) throws Exception
	{
		return Play.start("""
			{"seed": 1, "config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3200, "baseY": 3200, "mapRegions": [12850], "runEnabled": true, "player": {"location": [3250, 3250]} %s},
			 "events": [%s]}""".formatted(world, events));
	}

	/** The colour painted inside the world tile (x, y) by all the registered overlays over the black scene. */
	private static Color at(Host host, int x, int y)
	{
		BufferedImage image = host.paint();
		return new Color(image.getRGB((x - BASE) * 16 + 3, (103 - (y - BASE)) * 16 + 13) & 0xFFFFFF);
	}

	/** A fill of that colour and alpha over the black scene; null: nothing painted. */
	private static Color fill(Color color, int alpha)
	{
		return color == null ? Color.BLACK
			: new Color(color.getRed() * alpha / 255, color.getGreen() * alpha / 255, color.getBlue() * alpha / 255);
	}

	/** Equal colours, give or take the rounding of a translucent fill. */
	private static void assertColor(Color expected, Color actual, String message)
	{
		assertTrue(Math.abs(expected.getRed() - actual.getRed()) + Math.abs(expected.getGreen() - actual.getGreen())
			+ Math.abs(expected.getBlue() - actual.getBlue()) <= 6, message + ": expected " + expected + " but was " + actual);
	}

	private static void ticks(Host host, int n)
	{
		for (int i = 0; i < n; i++)
		{
			host.tick();
		}
	}

	@Test
	void npcTrackerHoldsNpc11783WhileItIsSpawned() throws Exception
	{
		Host host = start("", """
			{"tick": 1, "type": "npcSpawned", "npc": {"index": 3, "id": 11783, "name": "", "location": [3260, 3250]}},
			{"tick": 1, "type": "npcSpawned", "npc": {"index": 4, "id": 11784, "name": "", "location": [3262, 3250]}},
			{"tick": 2, "type": "npcDespawned", "index": 3}""");
		host.tick();
		assertColor(BLUE, at(host, 3260, 3250), "NpcHullOverlay draws the tracked NPC");
		assertColor(NONE, at(host, 3262, 3250), "other ids are not tracked");
		host.tick();
		assertColor(NONE, at(host, 3260, 3250), "despawned: dropped");
		host.stop();
	}

	@Test
	void graphicsTrackerKeepsGfx1446SpawnsForEightTicks() throws Exception
	{
		Host host = start(", \"instanced\": true", """
			{"tick": 1, "type": "graphicsObject", "graphic": {"id": 1446, "location": [3260, 3250]}},
			{"tick": 1, "type": "graphicsObject", "graphic": {"id": 2251, "location": [3262, 3250]}},
			{"tick": 3, "type": "graphicsObject", "graphic": {"id": 1446, "location": [3264, 3250]}},
			{"tick": 4, "type": "gameState", "state": "LOADING"}""");
		ticks(host, 3);
		Color green = fill(Color.GREEN, 25);
		assertColor(green, at(host, 3260, 3250), "GraphicsObjectOverlay draws the spawn tile (frame 0: green)");
		assertColor(green, at(host, 3264, 3250), "");
		assertColor(NONE, at(host, 3262, 3250), "2251 is not a spawn tile");
		host.tick(); // a game state change forgets every spawn tile
		assertColor(NONE, at(host, 3264, 3250), "");
		host.stop();

		host = start("", "{\"tick\": 1, \"type\": \"graphicsObject\", \"graphic\": {\"id\": 1446, \"location\": [3260, 3250]}}");
		ticks(host, 9);
		assertColor(green, at(host, 3260, 3250), "8 ticks old: kept");
		host.tick();
		assertColor(NONE, at(host, 3260, 3250), "9 ticks old: dropped on the GameTick");
		host.stop();
	}

	@Test
	void hitsplatTrackerSumsMyDamageOnTheLastNpcWhilePlaying7642() throws Exception
	{
		Host host = start(", \"npcs\": [{\"index\": 3, \"id\": 11790, \"name\": \"\", \"location\": [3255, 3250]},"
			+ " {\"index\": 4, \"id\": 11791, \"name\": \"\", \"location\": [3245, 3250]}]", """
			{"tick": 1, "type": "hitsplat", "index": 3, "amount": 9, "mine": true},
			{"tick": 2, "type": "animation", "index": -2, "animation": 7642},
			{"tick": 2, "type": "hitsplat", "index": 3, "amount": 15, "mine": true},
			{"tick": 2, "type": "hitsplat", "index": 3, "amount": 40, "mine": false},
			{"tick": 2, "type": "hitsplat", "index": -2, "amount": 30, "mine": true},
			{"tick": 3, "type": "hitsplat", "index": 3, "amount": 10, "mine": true},
			{"tick": 4, "type": "hitsplat", "index": 4, "amount": 7, "mine": true}""");
		Field f = host.plugin.getClass().getDeclaredField("hitsplatDamageTracker");
		f.setAccessible(true);
		HitsplatDamageTracker tracker = (HitsplatDamageTracker) f.get(host.plugin);
		ticks(host, 3);
		assertEquals(25, tracker.getDamageFrom(host.world.npc(3)), "only my splats while animating 7642, not on me");
		host.tick();
		assertEquals(0, tracker.getDamageFrom(host.world.npc(3)), "a new target restarts the total");
		assertEquals(7, tracker.getDamageFrom(host.world.npc(4)));
		host.stop();
	}

	@Test
	void spawnMonitorTracksObjects45455AndNpcs11708() throws Exception
	{
		Host host = start(", \"objects\": [{\"id\": 45455, \"location\": [3256, 3250]}]", """
			{"tick": 1, "type": "objectSpawned", "object": {"id": 45455, "location": [3260, 3250]}},
			{"tick": 1, "type": "npcSpawned", "npc": {"index": 5, "id": 11708, "name": "", "location": [3264, 3250]}},
			{"tick": 2, "type": "objectDespawned", "id": 45455, "location": [3260, 3250]},
			{"tick": 2, "type": "npcDespawned", "index": 5},
			{"tick": 3, "type": "state", "set": {"objects": [{"id": 45455, "location": [3268, 3250]}]}},
			{"tick": 4, "type": "gameState", "state": "LOADING"}""");
		host.tick();
		Color yellow = fill(ColorScheme.BRAND_YELLOW, 50);
		assertColor(yellow, at(host, 3256, 3250), "ObjectHullOverlay: 45455 in the scene when the plug-in started");
		assertColor(yellow, at(host, 3260, 3250), "45455 spawned");
		assertColor(fill(ColorScheme.BRAND_ORANGE, 50), at(host, 3264, 3250), "NPC 11708 spawned");
		host.tick();
		assertColor(NONE, at(host, 3260, 3250), "despawned");
		assertColor(NONE, at(host, 3264, 3250), "");
		host.tick();
		assertColor(NONE, at(host, 3268, 3250), "an object that came without an event is not known");
		host.tick();
		assertColor(yellow, at(host, 3268, 3250), "LOADING re-reads the 45455 objects of the scene");
		host.stop();
	}

	/** The supplies container is an item whose name is null, as WithdrawSupplies' hidden S0 and S3 are. */
	@Test
	void inventoryTrackerCountsTheSuppliesWidgetForWithdrawSupplies() throws Exception
	{
		Host host = start(", \"inventory\": [{\"id\": 27000}]", """
			{"tick": 2, "type": "widgetLoaded", "groupId": 778, "widgets": [{"group": 778, "child": 5, "children": [
			  {"itemId": -1}, {"itemId": 27343, "itemQuantity": 2}, {"itemId": 27347, "itemQuantity": 1}]}]},
			{"tick": 5, "type": "gameState", "state": "LOGGED_IN"}""");
		TaskManager manager = ((SquirePlugin) host.plugin).getManager();
		host.tick();
		assertEquals("Withdrawing supplies", manager.getCurrentTask(), "nothing counted: the container is opened");
		ticks(host, 3);
		assertEquals("Decanting potions", manager.getCurrentTask(), "the 2 counted salts are withdrawn: nothing left to do");
		host.tick();
		assertEquals("Withdrawing supplies", manager.getCurrentTask(), "a login outside an instance clears the counts");
		host.stop();
		assertEquals(List.of("[tick 2] widget 778:5[1] item 27343 interact \"\" (no such action)",
			"[tick 3] widget 778:5[1] item 27343 interact \"\" (no such action)"),
			Recorder.lines().stream().filter(l -> l.contains("widget 778")).collect(Collectors.toList()),
			"one click a counted salt (the empty slot -1 is skipped), and ambrosia is not withdrawn outside the warden rooms");
	}
}
