package toa.tasks;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

/**
 * Solves the Het light puzzle: finds the way for the light beam from its start to Het's seal over the room's tiles,
 * with the fewest things for the player to do.
 * <p>
 * Points are (x, y) offsets in the Het room's region. The beam enters the room on its row 32, at the room's first tile
 * on the far side from the seal, and heads for the seal. On its way:
 * <ul>
 * <li>a mirror (object 45455) turns it by a quarter. A mirror's orientation {@code r * 512} (r = 0..3, headings in
 * JAU: 0 south, 512 west, 1024 north, 1536 east) reflects between its sides r and r + 1: orientation 0 sends a beam
 * coming from the south to the west and one coming from the west to the south. A mirror the wrong way round is
 * rotated (one action);</li>
 * <li>a free floor tile lets it through, or takes a new mirror (two actions: fetch one and put it down);</li>
 * <li>any other object (not a floor decoration) stops it until the player clears it (one action): an action point;</li>
 * <li>a tile that is neither floor nor holds an object (a wall) stops it.</li>
 * </ul>
 * The search goes over (tile, heading) and takes the way with the fewest actions, then the fewest tiles.
 */
public class LightPathFinder
{
	private static final int REGION_ID = 14674;
	private static final int BEAM_ROW = 32;
	private static final int REGION_SIZE = 64;
	private static final int MIRROR_ID = 45455;
	private static final int[] SEAL_IDS = {11707, 11706};
	// Headings by index: south, west, north, east (index * 512 is the heading in JAU)
	private static final int[] STEP_X = {0, -1, 0, 1};
	private static final int[] STEP_Y = {-1, 0, 1, 0};
	private static final int ROTATE_COST = 1;
	private static final int CLEAR_COST = 1;
	private static final int PLACE_COST = 2;

	private static final int WALL = 0;
	private static final int FLOOR = 1;
	private static final int BLOCKER = 2;
	private static final int MIRROR = 3;
	private static final int SEAL = 4;

	private final Client client;
	private final WorldPoint playerLocation;
	private final Map<Point, WorldPoint> tiles = new HashMap<>();
	private final int[] kinds = new int[REGION_SIZE * REGION_SIZE];
	private final Map<WorldPoint, List<TileObject>> objects = new HashMap<>();
	private final WorldArea seal;

	private Point startPoint;
	private final List<Point> actionPoints = new ArrayList<>();
	private final Map<Point, Integer> orientations = new LinkedHashMap<>();
	private final Set<WorldPoint> path = new HashSet<>();

	private LightPathFinder(Client client, NPC seal)
	{
		this.client = client;
		this.playerLocation = Players.getLocal().getWorldLocation();
		this.seal = seal.getWorldArea();
		Arrays.fill(kinds, -1);
		for (TileObject object : TileObjects.getAll(o -> !(o instanceof GroundObject)))
		{
			objects.computeIfAbsent(object.getWorldLocation(), k -> new ArrayList<>()).add(object);
		}
	}

	/**
	 * @return the solved puzzle, or null outside the Het room, without the seal, or when the beam cannot reach it
	 */
	public static LightPathFinder find()
	{
		Client client = Static.getClient();
		if (!isInRegion(client))
		{
			return null;
		}
		NPC seal = NPCs.getNearest(SEAL_IDS);
		if (seal == null)
		{
			return null;
		}
		LightPathFinder finder = new LightPathFinder(client, seal);
		return finder.search() ? finder : null;
	}

	private static boolean isInRegion(Client client)
	{
		for (int region : client.getMapRegions())
		{
			if (region == REGION_ID)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the tiles on the beam's way that hold something to clear
	 */
	public List<Point> getActionPoints()
	{
		return actionPoints;
	}

	/**
	 * @return the tiles on the beam's way that need a mirror, each with the orientation it must have
	 */
	public Map<Point, Integer> getOrientations()
	{
		return orientations;
	}

	/**
	 * @return the tile where the beam starts
	 */
	public Point getStartPoint()
	{
		return startPoint;
	}

	public boolean isOnPath(WorldPoint worldPoint)
	{
		return path.contains(worldPoint);
	}

	/**
	 * @return the tile at the given offset in the Het room's region, in the player's instance
	 */
	public WorldPoint toWorldPoint(Point point)
	{
		WorldPoint tile = tiles.get(point);
		if (tile == null)
		{
			tile = WorldPoint.toLocalInstance(client,
					new RegionPoint(point.x, point.y, client.getPlane(), REGION_ID).toWorld()).stream()
				.min(Comparator.comparingInt(w -> w.distanceTo2D(playerLocation)))
				.orElse(null);
			tiles.put(point, tile);
		}
		return tile;
	}

	private int getKind(int x, int y)
	{
		if (x < 0 || y < 0 || x >= REGION_SIZE || y >= REGION_SIZE)
		{
			return WALL;
		}
		if (kinds[x * REGION_SIZE + y] == -1)
		{
			kinds[x * REGION_SIZE + y] = findKind(x, y);
		}
		return kinds[x * REGION_SIZE + y];
	}

	private int findKind(int x, int y)
	{
		WorldPoint tile = toWorldPoint(new Point(x, y));
		if (tile == null)
		{
			return WALL;
		}
		if (seal.contains(tile))
		{
			return SEAL;
		}
		List<TileObject> here = objects.get(tile);
		if (here != null)
		{
			return here.stream().anyMatch(o -> o.getId() == MIRROR_ID) ? MIRROR : BLOCKER;
		}
		return Reachable.isWalkable(tile) ? FLOOR : WALL;
	}

	private int getMirrorOrientation(int x, int y)
	{
		for (TileObject object : objects.get(toWorldPoint(new Point(x, y))))
		{
			if (object.getId() == MIRROR_ID && object instanceof GameObject)
			{
				return ((GameObject) object).getOrientation();
			}
		}
		return -1;
	}

	/**
	 * @return the orientation of a mirror that turns a beam heading {@code in} to heading {@code out}
	 */
	private static int getOrientation(int in, int out)
	{
		int from = (in + 2) % 4;
		return ((from + 1) % 4 == out ? from : out) * 512;
	}

	/**
	 * Picks the beam's start: the first room tile of row 32 on the far side of the room from the seal. Its heading
	 * points at the seal.
	 *
	 * @return the heading, or -1 when the seal is not on that row
	 */
	private int findStart()
	{
		int minX = -1;
		int maxX = -1;
		for (int x = 0; x < REGION_SIZE; x++)
		{
			if (getKind(x, BEAM_ROW) == SEAL)
			{
				if (minX == -1)
				{
					minX = x;
				}
				maxX = x;
			}
		}
		if (minX == -1)
		{
			return -1;
		}
		if (minX >= REGION_SIZE - 1 - maxX)
		{
			for (int x = 0; x < minX; x++)
			{
				if (isRoom(getKind(x, BEAM_ROW)))
				{
					startPoint = new Point(x, BEAM_ROW);
					return 3;
				}
			}
			return -1;
		}
		for (int x = REGION_SIZE - 1; x > maxX; x--)
		{
			if (isRoom(getKind(x, BEAM_ROW)))
			{
				startPoint = new Point(x, BEAM_ROW);
				return 1;
			}
		}
		return -1;
	}

	private static boolean isRoom(int kind)
	{
		return kind == FLOOR || kind == BLOCKER || kind == MIRROR;
	}

	private static int index(int x, int y, int heading)
	{
		return ((x + 1) * (REGION_SIZE + 2) + (y + 1)) * 4 + heading;
	}

	/**
	 * Searches the beam's way from the start to the seal and keeps its mirrors, action points and tiles.
	 *
	 * @return true when the beam can reach the seal
	 */
	private boolean search()
	{
		int startHeading = findStart();
		if (startHeading == -1)
		{
			return false;
		}

		// A state is the tile the beam is on and the heading it leaves with; it starts just before the start tile
		int size = (REGION_SIZE + 2) * (REGION_SIZE + 2) * 4;
		int[] cost = new int[size];
		int[] parent = new int[size];
		Arrays.fill(cost, Integer.MAX_VALUE);
		PriorityQueue<int[]> open = new PriorityQueue<>(Comparator.<int[]>comparingInt(s -> s[0]).thenComparingInt(s -> s[1]));
		int x0 = startPoint.x - STEP_X[startHeading];
		int y0 = startPoint.y - STEP_Y[startHeading];
		int first = index(x0, y0, startHeading);
		cost[first] = 0;
		parent[first] = -1;
		open.add(new int[]{0, 0, x0, y0, startHeading});

		int goal = -1;
		while (!open.isEmpty())
		{
			int[] state = open.poll();
			int x = state[2];
			int y = state[3];
			int heading = state[4];
			int current = index(x, y, heading);
			if (state[0] > cost[current])
			{
				continue;
			}
			int nx = x + STEP_X[heading];
			int ny = y + STEP_Y[heading];
			int kind = getKind(nx, ny);
			if (kind == SEAL)
			{
				goal = current;
				break;
			}
			for (int turn = -1; turn <= 1; turn++)
			{
				int out = (heading + turn + 4) % 4;
				int step;
				if (kind == FLOOR)
				{
					step = turn == 0 ? 0 : PLACE_COST;
				}
				else if (kind == BLOCKER)
				{
					if (turn != 0)
					{
						continue;
					}
					step = CLEAR_COST;
				}
				else if (kind == MIRROR)
				{
					if (turn == 0)
					{
						continue;
					}
					step = getMirrorOrientation(nx, ny) == getOrientation(heading, out) ? 0 : ROTATE_COST;
				}
				else
				{
					break;
				}
				int next = index(nx, ny, out);
				int nextCost = state[0] + step;
				if (nextCost < cost[next])
				{
					cost[next] = nextCost;
					parent[next] = current;
					open.add(new int[]{nextCost, state[1] + 1, nx, ny, out});
				}
			}
		}
		if (goal == -1)
		{
			return false;
		}

		List<int[]> states = new ArrayList<>();
		for (int s = goal; parent[s] != -1; s = parent[s])
		{
			states.add(new int[]{s / 4 / (REGION_SIZE + 2) - 1, s / 4 % (REGION_SIZE + 2) - 1, s % 4, parent[s] % 4});
		}
		Collections.reverse(states);
		for (int[] s : states)
		{
			Point point = new Point(s[0], s[1]);
			path.add(toWorldPoint(point));
			if (s[2] != s[3])
			{
				orientations.put(point, getOrientation(s[3], s[2]));
			}
			else if (getKind(s[0], s[1]) == BLOCKER)
			{
				actionPoints.add(point);
			}
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "LightPathFinder(start=" + startPoint + ", mirrors=" + orientations + ", actionPoints=" + actionPoints + ")";
	}
}
