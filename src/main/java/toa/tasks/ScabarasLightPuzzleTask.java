/*
 * Solves the Scabaras light puzzle. On each game tick, while no grid is recorded and a reachable
 * groundObjectId object exists, it finds the grid's corner in the scene, reads which of the eight
 * outer cells are lit, and stores the tiles to press as world points. isComplete then walks to one
 * of those tiles. An object of tileObjectId spawning or despawning clears puzzleFound, so the next
 * tick reads the grid again; reset clears all three fields.
 */
package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Solving light puzzle", register = true, priority = 5, blocking = true)
public class ScabarasLightPuzzleTask extends WardenRoomTask {

    private boolean puzzleFound;
    /**
     * Bit n set means outer cell n is lit; the value is -1 before any scan, which reads as every
     * cell lit.
     */
    private int litMask = -1;
    private Set<WorldPoint> targetTiles = Collections.emptySet();

    /**
     * These are scene coordinates where a grid's top-left cell may lie; cells run +x by column and
     * -y by row, two tiles apart.
     */
    private static final Point[] corners = new Point[] {
            new Point(36, 56), new Point(36, 44),
            new Point(53, 56), new Point(53, 44)
    };

    // Xor pattern for each of the eight outer cells of the 3x3 grid
    private static final int[] bitCodes = new int[]{
            117,
            186,
            205,
            206,
            115,
            179,
            93,
            174
    };

    private static final int groundObjectId = 45344;
    private static final int tileObjectId = 45384;

    protected @Inject ScabarasLightPuzzleTask(Client client, PluginContext ctx, TOAConfig config, RoomState room) {
        super(client, ctx, config, room);
    }

    @Override
    public void reset() {
        puzzleFound = false;
        litMask = -1;
        targetTiles = Collections.emptySet();
    }

    @Override
    public boolean hasTarget() {
        return TileObjects.getAll(new int[]{groundObjectId}).stream().anyMatch(Reachable::isInteractable);
    }

    private static boolean notEqual(int a, int b) {
        return !(a == b);
    }

    @Override
    public boolean isComplete() {
        // targetTiles is a HashSet, so which target is walked to is not fixed; an empty set, as
        // after reset or a scan with every cell lit, returns false without moving.
        WorldPoint anyTile = targetTiles.stream().findFirst().orElse(null);
        if (isNull(anyTile)) {
            return false;
        }

        Movement.setDestination(anyTile);
        return true;
    }

    @Override
    public int getTargetX() {
        return TileObjects.getNearest(new int[]{groundObjectId}).getWorldX();
    }

    private void scanPuzzle() {
        Tile[][] tiles = client.getScene().getTiles()[client.getPlane()];

        Point ori = findCorner(tiles);
        if (isNull(ori)) {
            return;
        }

        // Setting puzzleFound keeps later ticks from rescanning until an object event or reset
        // clears it.
        puzzleFound = 28597 >> 13 == 3;
        litMask = readLitMask(tiles, ori);
        targetTiles = buildTargets(ori);
    }

    private int readLitMask(Tile[][] tiles, Point ori) {
        var bit = 0;
        var mask = 0;

        while (bit < 8) {
            // The centre cell of the grid is skipped
            var gridIdx = bit > 3 ? bit + 1 : bit;
            var row = gridIdx / 3;
            var col = gridIdx % 3;

            var tile = tiles[ori.getX() + col * 2][ori.getY() - row * 2];
            // A cell counts as lit when any game object on its tile has tileObjectId.
            var lit = Arrays.stream(tile.getGameObjects())
                                 .filter(Objects::nonNull)
                                 .mapToInt(TileObject::getId)
                                 .anyMatch(id -> id == tileObjectId);

            if (lit) {
                mask |= 1 << bit;
            }

            bit++;
        }

        return mask;
    }

    private Set<WorldPoint> buildTargets(Point ori) {
        // expected is the XOR of the bitCodes entry of every unlit cell; with all eight lit it
        // stays 0 and no targets are built.
        var expected = 0;

        var bit = 0;
        while (bit < 8) {
            var mask = 1 << bit;

            var isUnlit = notEqual(litMask & mask, mask);
            if (isUnlit) {
                expected ^= bitCodes[bit];
            }

            bit++;
        }

        Set<WorldPoint> result = new HashSet<>();
        // Each set bit of expected names an outer cell to press, mapped to a tile the same way as
        // in readLitMask.
        for (bit = 0; bit < 8; bit++) {
            var mask = 1 << bit;

            if (!((expected & mask) == mask)) {
                continue;
            }

            // The centre cell of the grid is skipped
            var gridIdx = bit;
            if (bit > 3) {
                gridIdx += 1;
            }

            var row = gridIdx / 3;
            var col = gridIdx % 3;

            // fromScene turns the scene tile into a world point on the current plane.
            result.add(WorldPoint.fromScene(client, ori.getX() + col * 2, ori.getY() - row * 2, client.getPlane()));
        }

        return result;
    }

    @Override
    public boolean isNpcReachable() {
        // Returns true only when exactly eight tileObjectId objects are loaded, one per outer
        // cell.
        return TileObjects.getAll(new int[]{tileObjectId}).size() == 8;
    }

    private Point findCorner(Tile[][] tiles) {
        // Returns the first of the four corners whose ground object has groundObjectId, or null
        // when none has.
        for (var pt : corners) {
            var groundObject = tiles[pt.getX()][pt.getY()].getGroundObject();
            if (!isNonNull(groundObject)) {
                continue;
            }

            if (groundObject.getId() == groundObjectId) {
                return pt;
            }
        }

        return null;
    }

    @Subscribe
    public void onGameTick(GameTick e) {
        // Scans only when no grid is recorded and a reachable groundObjectId object is present.
        if (isZero(puzzleFound ? 1 : 0) && isNonZero(hasTarget() ? 1 : 0)) {
            scanPuzzle();
        }
    }

    @Subscribe
    public void onObjectSpawned(final GameObjectSpawned e) {
        if (equal(e.getGameObject().getId(), tileObjectId)) {
            puzzleFound = false;
        }
    }

    @Subscribe
    public void onObjectDespawned(final GameObjectDespawned e) {
        if (equal(e.getGameObject().getId(), tileObjectId)) {
            puzzleFound = false;
        }
    }

    private static boolean isNonZero(int a) {
        return !(a == 0);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean equal(int a, int b) {
        return a == b;
    }

    private static boolean isNonNull(Object o) {
        return !(o == null);
    }
}
