/*
 * Drives one step of a grid puzzle on each call to execute, comparing the object orientations that
 * LightPathFinder wants with the objects actually in the scene. Each call goes through a fixed
 * priority order: the opening NPC interaction, making room in a full inventory, acting on the
 * path's action points, then fixing one missing or wrongly turned mirror and fetching spare ones
 * when too few are carried. When nothing needs fixing, it waits near the path start and acts on
 * NPC 11706 on a tick worked out from nextActionTick. The three event handlers set that tick from
 * NPC changes and graphics objects, so their timing is state shared with execute. The string table
 * is filled by the static initializer when the class is initialised, before any instance can call
 * execute.
 */
package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Solving Light Puzzle",
        register = true)
public class LightPuzzleTask extends BaseTask {
    /**
     * Game tick that the timed actions are measured against; -1 means no timing is pending, and
     * the event handlers are the only code that sets it.
     */
    private int nextActionTick = -1;
    /**
     * Set by mining stat changes and cleared on each pass that gets past the opening seal step.
     */
    private boolean miningChanged;

    @Inject
    protected LightPuzzleTask(Client client, PluginContext pctx, TOAConfig config) {
        super(client, pctx, config);
    }

    @Override
    public boolean execute() {
        NPC seal = NPCs.getNearest(11707);
        // While NPC 11707 is present and no object with the first string's name exists, this step
        // takes the whole call and returns true even when the player is animating and nothing is
        // sent.
        if (seal != null && TileObjects.getAll(stringConstants[0]).isEmpty()) {
            if (!Players.getLocal().isAnimating()) {
                interact(seal, stringConstants[1], 4);
            }
            return true;
        }

        miningChanged = false;
        LightPathFinder pathFinder = LightPathFinder.find();
        if (pathFinder == null) {
            return false;
        }

        Log.info(stringConstants[2], pathFinder);
        Log.info(stringConstants[3], nextActionTick, client.getTickCount());

        // When the inventory is full, items offering the first action are handled before those
        // offering the second, and at most one item is used per call.
        if (Inventory.isFull()) {
            Item ore = Inventory.getFirst(o -> o.hasAction(s -> stringConstants[17].equals(s)));
            Log.info(stringConstants[4], ore);
            if (ore != null) {
                ore.interact(stringConstants[5]);
                return true;
            } else {
                Item gem = Inventory.getFirst(o -> o.hasAction(s -> stringConstants[16].equals(s)));
                Log.info(stringConstants[6], gem);
                if (gem != null) {
                    gem.interact(stringConstants[7]);
                    return true;
                }
            }
        }

        // Only the first action point with a matching object is acted on; the four-tick sleep
        // comes before returning.
        for (Point p : pathFinder.getActionPoints()) {
            WorldPoint tile = pathFinder.toWorldPoint(p);
            TileObject o = TileObjects.getNearest(x -> x.hasAction(stringConstants[15]) && x.getWorldLocation().equals(tile));
            if (o != null) {
                o.interact(stringConstants[8]);
                sleep(4);
                return true;
            }
        }

        int mirrorsToFix = 0;
        WorldPoint target = null;
        List<Point> mirrorPoints = new ArrayList<>(pathFinder.getOrientations().keySet());
        // points closest to row y = 32 come first
        mirrorPoints.sort(Comparator.comparingInt(p -> Math.abs(p.y - 32)));

        // Every point is checked, so mirrorsToFix counts all mismatches, but target ends as the
        // last one in sorted order, which is the farthest from row 32: with mismatches at y = 30
        // and y = 40, target is the tile at y = 40.
        for (final Point p : mirrorPoints) {
            WorldPoint tile = pathFinder.toWorldPoint(p);
            TileObject o = TileObjects.getNearest(x -> x.getName().equals(stringConstants[14]) && x.getWorldLocation().equals(tile));
            // A missing object and an object whose orientation differs from the wanted value both
            // count as needing a fix.
            if (o == null || ((GameObject) o).getOrientation() != pathFinder.getOrientations().get(p)) {
                mirrorsToFix++;
                target = tile;
            }
        }

        // No mismatches were found, so the path is complete and only the timed NPC action is left.
        if (target == null) {
            Log.info(stringConstants[9]);
            NPC changedSeal = NPCs.getNearest(11706);
            // Fires one tick before nextActionTick: a graphics object at tick 100 sets it to 109,
            // so the interaction goes out at tick 108.
            if (client.getTickCount() == nextActionTick - 1 && changedSeal != null) {
                changedSeal.interact(stringConstants[10]);
                return true;
            } else if (changedSeal != null && !Players.getLocal().isMoving()) {
                Point start = pathFinder.getStartPoint();
                if (start == null) {
                    return false;
                }

                WorldPoint floor = pathFinder.toWorldPoint(start);
                Movement.setDestination(floor);
            }

            return false;
        }

        final WorldPoint wp = target;
        GameObject mirror = (GameObject) TileObjects.getNearest(x -> x.getId() == OBJECT_ID && x.getWorldLocation().equals(wp));
        if (mirror != null) {
            // A single remaining fix is held back while the tick is within six of nextActionTick;
            // while it is -1, every tick count above 5 passes.
            if (mirrorsToFix > 1 || Math.abs(client.getTickCount() - nextActionTick) > 6) {
                mirror.interact(stringConstants[11]);
            }
            return true;
        }

        // Spare mirrors are ones not on the path; taking one from the path would undo a placement
        // the path needs.
        if (Inventory.getCount(ITEM_ID) < mirrorsToFix) {
            List<TileObject> spareMirrors = TileObjects
                    .getAll(OBJECT_ID)
                    .stream()
                    .filter(x -> !pathFinder.isOnPath(x.getWorldLocation()))
                    .collect(Collectors.toList());
            // The spare closest to the local player is chosen; with none left the call returns
            // false.
            TileObject nearestMirror = spareMirrors.stream().min(Comparator.comparingInt(n -> n.getWorldLocation().distanceTo(client.getLocalPlayer()))).orElse(null);
            if (nearestMirror == null) {
                return false;
            }

            nearestMirror.interact(stringConstants[12]);
            return true;
        } else if (!Players.getLocal().getWorldLocation().equals(target)) {
            Movement.setDestination(target);
        } else {
            Inventory.getFirst(ITEM_ID).interact(stringConstants[13]);
        }

        return true;
    }

    @Subscribe
    public void onStatChanged(StatChanged e) {
        if (e.getSkill() == Skill.MINING) {
            miningChanged = true;
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged e) {
        // A change from 11707 to 11706 sets the timing ten ticks ahead (TICK_DELAY plus one); the
        // reverse change clears it to -1.
        if (e.getOld().getId() == 11707 && e.getNpc().getId() == 11706) {
            nextActionTick = client.getTickCount() + TICK_DELAY + 1;
        } else if (e.getOld().getId() == 11706 && e.getNpc().getId() == 11707) {
            nextActionTick = -1;
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        if (GRAPHIC_IDS.contains(event.getGraphicsObject().getId())) {
            // Any of the three graphic ids resets the timing to TICK_DELAY ticks from now,
            // overriding a value set by an NPC change.
            nextActionTick = client.getTickCount() + TICK_DELAY;
        }
    }

    private static void initStrings() {
        // The indices filled here are the ones execute reads; each entry comes from one of the
        // three decoders below.
        stringConstants = new String[18];
        stringConstants[0] = decodeXor("", "");
        stringConstants[1] = decryptAes("", "");
        stringConstants[2] = decryptAes("", "");
        stringConstants[3] = decryptAes("", "");
        stringConstants[4] = decodeXor("", "");
        stringConstants[5] = decryptAes("", "");
        stringConstants[6] = decryptDes("", "");
        stringConstants[7] = decryptDes("", "");
        stringConstants[8] = decryptDes("", "");
        stringConstants[9] = decodeXor("", "");
        stringConstants[10] = decryptDes("", "");
        stringConstants[11] = decryptDes("", "");
        stringConstants[12] = decodeXor("", "");
        stringConstants[13] = decryptDes("", "");
        stringConstants[14] = decodeXor("", "");
        stringConstants[15] = decryptAes("", "");
        stringConstants[16] = decodeXor("", "");
        stringConstants[17] = decodeXor("", "");
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key repeated
     * cyclically: with a three-character key, the fifth character uses key index 1, since 4 % 3 =
     * 1.
     */
    private static String decodeXor(final String str, final String key) {
        String decoded = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptDes(final String input, final String key) {
        try {
            // The key is the first 8 bytes of a digest of the key text, the length a DES key
            // takes.
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, desKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptAes(final String input, final String key) {
        try {
            // Unlike the DES variant, the full digest output is used as the key bytes.
            SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        // Runs before the constants below are assigned; initStrings reads none of them.
        initStrings();
        ITEM_ID = 27296;
        TICK_DELAY = 9;
        OBJECT_ID = 45455;
        GRAPHIC_IDS = Set.of(2114, 2064, 2120);
    }

    private static final int ITEM_ID;
    private static final int OBJECT_ID;
    private static String[] stringConstants;
    private static final int TICK_DELAY;
    private static final Set<Integer> GRAPHIC_IDS;
}
