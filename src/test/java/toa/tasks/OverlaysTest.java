package toa.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.SquirePlugin;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Play;

/**
 * The overlays the plug-in registers (jobs.md J7), painted by the host after events fed their trackers. Scene tile
 * (sx, sy) is the 16 px square at x = sx * 16, y = (103 - sy) * 16; scene (0, 0) is world (3296, 9056). The host paints
 * over a black scene, so a translucent colour shows as that colour scaled by its alpha.
 */
class OverlaysTest
{
	private static final String SCENE = """
		{"config": {"loadout": {"selected": {"ids": []}}, "disableHopping": true},
		 "world": {"baseX": 3296, "baseY": 9056, "mapRegions": [13454], "runEnabled": true, "varbits": {"14345": 1},
		   "player": {"location": [3340, 9100, 0]}, "objects": [%s]},
		 "events": [%s]}
		""";

	private static BufferedImage paintAfter(int ticks, String objects, String events) throws Exception
	{
		Host host = Play.start(SCENE.formatted(objects, events));
		for (int i = 0; i < ticks; i++)
		{
			host.tick();
		}
		BufferedImage image = host.paint();
		host.stop();
		return image;
	}

	/** ARGB at (dx, dy) inside scene tile (sx, sy). */
	private static int at(BufferedImage image, int sx, int sy, int dx, int dy)
	{
		return image.getRGB(sx * 16 + dx, (103 - sy) * 16 + dy);
	}

	@Test
	void npcAndObjectHulls() throws Exception
	{
		BufferedImage image = paintAfter(1, "{\"id\": 45455, \"location\": [3331, 9086]}", """
			{"tick": 1, "type": "npcSpawned", "npc": {"index": 1, "id": 11783, "size": 2, "location": [3316, 9086]}},
			{"tick": 1, "type": "objectSpawned", "object": {"id": 45455, "location": [3326, 9086]}},
			{"tick": 1, "type": "npcSpawned", "npc": {"index": 2, "id": 11708, "location": [3336, 9086]}}
			""");
		// NpcHullOverlay: NPC 11783 (NpcTracker), 2x2 from scene (20, 30): blue outline over a 50-alpha blue fill
		assertDrawn(0xFF0000FF, at(image, 20, 31, 0, 8));
		assertDrawn(0x320000FF, at(image, 20, 31, 10, 8));
		assertDrawn(0x320000FF, at(image, 21, 30, 8, 8));
		// ObjectHullOverlay: objects 45455 (SpawnMonitor, spawned and present at start) in yellow
		for (int sx : new int[]{30, 35})
		{
			assertDrawn(0xFFF0C828, at(image, sx, 30, 0, 8));
			assertDrawn(0x32F0C828, at(image, sx, 30, 8, 12));
		}
		// and the hull of the NPC 11708 that SpawnMonitor watches, in orange
		assertDrawn(0xFFDC8A00, at(image, 40, 30, 0, 8));
		assertDrawn(0, at(image, 45, 30, 8, 8));
	}

	@Test
	void graphicsObjectsColouredByFrame() throws Exception
	{
		StringBuilder events = new StringBuilder();
		int[] frames = {2, 6, 10, 12, 13};
		for (int i = 0; i < frames.length; i++)
		{
			events.append(i == 0 ? "" : ",").append("""
				{"tick": 1, "type": "graphicsObject", "graphic": {"id": 1446, "frame": %d, "location": [%d, 9076]}}
				""".formatted(frames[i], 3316 + 10 * i));
		}
		BufferedImage image = paintAfter(1, "", events.toString());
		// frame < 4 green, < 8 orange, else red; 12 and up count as -1 (green); 13 is not drawn
		int[] argb = {0x1900FF00, 0x19FF9B37, 0x19FF0000, 0x1900FF00};
		for (int i = 0; i < argb.length; i++)
		{
			assertDrawn(argb[i], at(image, 20 + 10 * i, 20, 3, 13));
			assertTrue(hasWhite(image, 20 + 10 * i, 20), "frame label " + frames[i]);
		}
		assertDrawn(0, at(image, 60, 20, 3, 13));
	}

	/** A white label pixel (under the translucent fill) in the tile's upper half. */
	private static boolean hasWhite(BufferedImage image, int sx, int sy)
	{
		for (int d = 0; d < 16 * 8; d++)
		{
			int argb = at(image, sx, sy, d % 16, d / 16);
			if ((argb >>> 24) == 0xFF && (argb & 0xE0E0E0) == 0xE0E0E0)
			{
				return true;
			}
		}
		return false;
	}

	/** The colour argb (with its alpha; 0: nothing) as painted over the host's black scene, give or take rounding. */
	private static void assertDrawn(int argb, int actual)
	{
		assertEquals(0xFF, actual >>> 24);
		for (int shift = 0; shift < 24; shift += 8)
		{
			int want = (argb >>> shift & 0xFF) * (argb >>> 24) / 255;
			assertTrue(Math.abs(want - (actual >>> shift & 0xFF)) <= 2, Integer.toHexString(argb) + " drawn as " + Integer.toHexString(actual));
		}
	}

	@Test
	void roomStateTilesAndProjectiles() throws Exception
	{
		String events = """
			{"tick": 1, "type": "objectSpawned", "object": {"id": 45340, "ground": true, "location": [3316, 9066]}},
			{"tick": 1, "type": "objectSpawned", "object": {"id": 45341, "ground": true, "location": [3326, 9066]}},
			{"tick": 1, "type": "projectile", "projectile": {"id": 1, "target": [3336, 9066], "endCycle": 45}}
			""";
		BufferedImage image = paintAfter(1, "", events);
		// MapDebugOverlay: the pressure plate 45340 outlined in green; the plate the puzzle lit (45341) filled green twice,
		// as a lit tile and as a counted plate (alpha 50 each: 90 of 255)
		assertDrawn(0xFF00FF00, at(image, 20, 10, 0, 8));
		assertDrawn(0x5A00FF00, at(image, 30, 10, 3, 13));
		// ProjectileOverlay: the target tile of a projectile in flight (end cycle 45 > cycle 30 at tick 1)
		assertDrawn(0x32FF3C3C, at(image, 40, 10, 3, 13));
		// at tick 2 (cycle 60) it has landed and is no longer drawn
		assertDrawn(0, at(paintAfter(2, "", events), 40, 10, 3, 13));
	}

	@Test
	void waveHintFromTheZebakRoom() throws Exception
	{
		// WaveDodger (region 15700, boss 11730 in varp 1683) hands ToaHintOverlay the wave NPC 11738 in the player's column
		Host host = Play.start("""
			{"config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3872, "baseY": 5344, "mapRegions": [15700], "instanced": true, "runEnabled": true,
			   "varps": {"1683": 11730}, "player": {"location": [3931, 5409, 0]},
			   "npcs": [{"index": 1, "id": 11730, "location": [3920, 5425]}, {"index": 2, "id": 11738, "orientation": 512, "location": [3931, 5404]}]}}
			""");
		try
		{
			host.tick();
			BufferedImage image = host.paint();
			assertDrawn(0xFFFF0000, at(image, 59, 60, 0, 8));
			assertDrawn(0x32FF0000, at(image, 59, 60, 8, 12));
		}
		finally
		{
			host.stop();
			NpcState.reset(); // static: keep it out of later plug-in runs
		}
	}

	@Test
	void memoryQuadrantsOutlinedInQueueOrder() throws Exception
	{
		// Akkha room (scene base (3624, 5352)): the south-east symbol glows, then the north-west one; TileOutlineOverlay
		// outlines the 3x3 around each queued quadrant's tile, the first green, the second orange
		Host host = Play.start("""
			{"config": {"loadout": {"selected": {"ids": []}}},
			 "world": {"baseX": 3624, "baseY": 5352, "mapRegions": [14676], "runEnergy": 5, "player": {"location": [3670, 5400, 0]}},
			 "events": [{"tick": 1, "type": "objectSpawned", "object": {"id": 45869, "location": [3682, 5406]}},
			   {"tick": 2, "type": "objectSpawned", "object": {"id": 45868, "location": [3679, 5409]}}]}
			""");
		host.tick();
		host.tick();
		BufferedImage image = host.paint();
		host.stop();
		// south-east (3682, 5406) is scene (58, 54); north-west (3679, 5409) is scene (55, 57)
		for (int d = -1; d <= 1; d++)
		{
			assertDrawn(0xFF00FF00, at(image, 58 + d, 54 + d, 0, 8));
			assertDrawn(0x1900FF00, at(image, 58 + d, 54 - d, 8, 8));
			assertDrawn(0xFFFFC800, at(image, 55 + d, 57 + d, 0, 8));
			assertDrawn(0x19FFC800, at(image, 55 + d, 57 - d, 8, 8));
		}
		assertDrawn(0, at(image, 55, 54, 8, 8));
	}

	@Test
	void debugPanelShowsTimeCurrentTaskCountersAndSupplies() throws Exception
	{
		Host host = Play.start(SCENE.formatted("", """
			{"tick": 1, "type": "widgetLoaded", "groupId": 778, "widgets": [{"group": 778, "child": 5, "children": [
			  {"itemId": 27347, "itemQuantity": 2}, {"itemId": 27315, "itemQuantity": 1}, {"itemId": 27349, "itemQuantity": 1}]}]}
			"""));
		// rows: 0 title (hidden text), 1 run time, 2 (hidden texts), 3 current task, 4-6 wipes/completed/streak, then supplies
		assertEquals(List.of(1, 4, 5, 6), paintedRows(host.paint()), "no task has acted yet");
		host.tick();
		assertEquals(List.of(1, 3, 4, 5, 6, 7, 8), paintedRows(host.paint()), "a task acted; AMBROSIA and NECTAR counted");
		((SquirePlugin) host.plugin).setPaintDisabled(true);
		assertEquals(List.of(), paintedRows(host.paint()));
		host.stop();
	}

	/** The panel rows (4 px padding, rows of the font's height and 2 px apart) that hold any non-black pixel. */
	private static List<Integer> paintedRows(BufferedImage image)
	{
		int height = image.createGraphics().getFontMetrics().getHeight();
		List<Integer> rows = new ArrayList<>();
		for (int row = 0; row < 12; row++)
		{
			int top = 4 + row * (height + 2);
			boolean painted = false;
			for (int y = top; y < top + height && !painted; y++)
			{
				for (int x = 0; x < 400 && !painted; x++)
				{
					painted = (image.getRGB(x, y) & 0xFFFFFF) != 0;
				}
			}
			if (painted)
			{
				rows.add(row);
			}
		}
		return rows;
	}
}
