package toa.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class GraphicsTracker {
    private static int[] constants;
    private static final int SPAWN_ID;
    private static final int DESPAWN_ID;
    private final Map<WorldPoint, GraphicsObject> graphicsByTile;
    private final List<GraphicsObject> graphics = new ArrayList<>();
    private final Map<WorldPoint, Integer> spawnTicks;
    private final Map<WorldPoint, GraphicsObject> spawnedGraphics;
    private int mode;

    static {
        initConstants();
        DESPAWN_ID = constants[6];
        SPAWN_ID = constants[5];
    }

    public GraphicsTracker() {
        this.spawnTicks = new HashMap<>();
        this.graphicsByTile = new HashMap<>();
        this.spawnedGraphics = new HashMap<>();
        this.mode = constants[0];
    }

    public void reset() {
        this.mode = constants[0];
        this.graphics.clear();
        this.spawnTicks.clear();
        this.graphicsByTile.clear();
        this.spawnedGraphics.clear();
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged event) {
        this.spawnTicks.clear();
    }

    @Subscribe
    public void onGameTick(final GameTick event) {
        // Drop spawn tiles that are older than the tick limit
        final Iterator<WorldPoint> iterator = this.spawnTicks.keySet().iterator();
        while (iterator.hasNext()) {
            final WorldPoint spawn = iterator.next();
            if (isGreater(Static.getClient().getTickCount() - this.spawnTicks.get(spawn), constants[8])) {
                iterator.remove();
                this.spawnedGraphics.remove(spawn);
            }
        }
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    @Subscribe
    public void onAnimationChanged(final AnimationChanged event) {
        final Actor actor = event.getActor();
        if (isNonZero(actor instanceof Player ? 1 : 0)) {
            return;
        }
        final NPC npc = (NPC) actor;
        final int animation = npc.getAnimation();
        if (isEqual(animation, constants[7])) {
            return;
        }
        this.graphics.clear();
    }

    @Subscribe
    public void onGraphicsObjectCreated(final GraphicsObjectCreated event) {
        final GraphicsObject obj = event.getGraphicsObject();
        final int id = obj.getId();
        if (isEqual(id, constants[1]) || isEqual(id, constants[2]) || isEqual(id, constants[3]) || isEqual(id, constants[4])) {
            this.graphics.add(obj);
        }
        if (isEqual(id, constants[5])) {
            final WorldPoint tile = WorldPoint.fromLocal(Static.getClient(), obj.getLocation());
            this.spawnTicks.put(tile, Static.getClient().getTickCount());
            this.spawnedGraphics.put(tile, obj);
            return;
        }
        if (isEqual(id, constants[6])) {
            final WorldPoint tile = WorldPoint.fromLocal(Static.getClient(), obj.getLocation());
            this.graphicsByTile.put(tile, obj);
        }
    }

    public List<GraphicsObject> getGraphics() {
        return this.graphics;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = (0x16 ^ 0x42) & ~(0x4b ^ 0x1f);
        constants[1] = -(~0x18c4 & 0x3fd5) & (~0x4043 & 0x6fff);
        constants[2] = ~0x3650 & 0x3efd;
        constants[3] = ~0x3110 & 0x39be;
        constants[4] = -(~0x5968 & 0x7969) & (~0x1010 & 0x38bf);
        constants[5] = ~0x7058 & 0x75fe;
        constants[6] = ~0x5334 & 0x5bff;
        constants[7] = -(~0x25b0 & 0x7db3) & (~0x220 & 0x7ff7);
        constants[8] = 0xe2 ^ 0x86 ^ (0x5d ^ 0x31);
    }

    public Map<WorldPoint, GraphicsObject> getSpawnedGraphics() {
        return this.spawnedGraphics;
    }

    public Map<WorldPoint, Integer> getSpawnTicks() {
        return this.spawnTicks;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    public Map<WorldPoint, GraphicsObject> getGraphicsByTile() {
        return this.graphicsByTile;
    }

}
