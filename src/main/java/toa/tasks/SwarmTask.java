/*
 * Drives one swarm-related room: execute compares an optional fixed RoomType with the mode derived
 * from the nearest NPC, and only then hands control to a subclass's performStep. Helpers give
 * subclasses the tiles under four graphics objects, candidate standing spots in world space, swarm
 * points, the nearest matching NPC and movement state. A static swarmActive flag is shared by
 * every instance; setSwarmActive sets it, and getMode clears it whenever it reports SWARM. Numeric
 * values come from the constants table through c, and interaction names come from the strings
 * array built at class load.
 */
package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.Direction;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

/**
 * base swarm task
 */
public abstract class SwarmTask extends BaseTask
{
    /**
     * Interaction names used by the object and NPC methods; initStringConstants fills indices 0 to
     * 8 in an array sized c(23) = 9.
     */
    private static String[] strings;

    /**
     * Lookup table read by c; it must be filled before any static initializer calls c.
     */
    private static int[] constants;

    /**
     * Java initializes statics in textual order, so this block runs before the c()-initialized
     * fields declared further down; a field of that kind moved above this block would read a null
     * table.
     */
    static
    {
        // Must run first, because initStringConstants sizes its array with c(23).
        initIntConstants();
        initStringConstants();
    }

    private static void initStringConstants()
    {
        SwarmTask.strings = new String[c(23)];
        SwarmTask.strings[0] = xorDecode("", "");
        SwarmTask.strings[1] = decryptWithKey("", "");
        SwarmTask.strings[2] = decryptWithKey("", "");
        SwarmTask.strings[3] = decryptWithKey("", "");
        SwarmTask.strings[4] = decryptWithKey("", "");
        SwarmTask.strings[5] = xorDecode("", "");
        SwarmTask.strings[6] = xorDecode("", "");
        SwarmTask.strings[7] = decryptDes("", "");
        SwarmTask.strings[8] = decryptWithKey("", "");
    }

    /**
     * Returns every loaded tile object whose id is HEAL_SPOT_ID, which is c(10) = 45504.
     */
    public List<TileObject> getObjectsById()
    {
        return TileObjects.getAll(HEAL_SPOT_ID);
    }

    /**
     * Hashes keyStr, keeps the first c(9) = 8 bytes as the DES key, Base64-decodes the text and
     * decrypts it to UTF-8; mode c(1) = 2 is Cipher.DECRYPT_MODE.
     */
    private static String decryptDes(String encText, String keyStr)
    {
        try
        {
            byte[] keyData = MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8));
            byte[] ks = Arrays.copyOf(keyData, c(9));
            SecretKeySpec encryptKey = new SecretKeySpec(ks, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(c(1), encryptKey);
            byte[] dec = Base64.getDecoder().decode(encText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(dec), StandardCharsets.UTF_8);
        }

        catch (Exception e)
        {
            // Any failure is printed and the method falls through to return null, so callers can
            // receive null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean execute()
    {
        // When a mode was fixed at construction and differs from the derived one, the step is
        // skipped and false is returned (c(2) is 0). getMode is evaluated first on every call, so
        // its clearing of swarmActive happens even when mode is null.
        if (isNotSame(mode, getMode()) && isNotNull(mode))
        {
            return c(2) == 1;
        }
        return performStep();
    }

    /**
     * Sets the flag shared by all SwarmTask instances; getMode resets it to false whenever it
     * returns SWARM.
     */
    public static void setSwarmActive(boolean active)
    {
        swarmActive = active;
    }


    /**
     * Subclass work, run by execute only when the mode check passes; its result is returned from
     * execute unchanged.
     */
    protected abstract boolean performStep();

    /**
     * Same flow as decryptDes, but the whole digest becomes the key; it returns null after
     * printing the stack trace on any failure.
     */
    private static String decryptWithKey(String encText, String keyStr)
    {
        try
        {
            byte[] keyData = MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec encryptKey = new SecretKeySpec(keyData, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(c(1), encryptKey);
            byte[] dec = Base64.getDecoder().decode(encText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(dec), StandardCharsets.UTF_8);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Room-relative tiles tried in order when looking for a spot to stand on
     */
    protected static final List<Point> spotPoints =
            List.of(
                    new Point(39, 34),
                    new Point(39, 35),
                    new Point(38, 35),
                    new Point(37, 35),
                    new Point(39, 36),
                    new Point(38, 36),
                    new Point(37, 36),
                    new Point(39, 37),
                    new Point(38, 37),
                    new Point(37, 37),
                    new Point(39, 38),
                    new Point(38, 38),
                    new Point(37, 38),
                    new Point(29, 40),
                    new Point(28, 40),
                    new Point(28, 39),
                    new Point(28, 38),
                    new Point(27, 40),
                    new Point(27, 39),
                    new Point(27, 38),
                    new Point(26, 40),
                    new Point(26, 39),
                    new Point(26, 38),
                    new Point(25, 40),
                    new Point(25, 39),
                    new Point(25, 38),
                    new Point(23, 30),
                    new Point(23, 29),
                    new Point(24, 29),
                    new Point(25, 29),
                    new Point(23, 28),
                    new Point(24, 28),
                    new Point(25, 28),
                    new Point(23, 27),
                    new Point(24, 27),
                    new Point(25, 27),
                    new Point(23, 26),
                    new Point(24, 26),
                    new Point(25, 26),
                    new Point(33, 24),
                    new Point(34, 24),
                    new Point(34, 25),
                    new Point(34, 26),
                    new Point(35, 24),
                    new Point(35, 25),
                    new Point(35, 26),
                    new Point(36, 24),
                    new Point(36, 25),
                    new Point(36, 26),
                    new Point(37, 24),
                    new Point(37, 25),
                    new Point(37, 26)
            );

    /**
     * One of four graphics object ids whose tiles getGraphicsTiles collects.
     */
    private static final int GRAPHIC_ID_A = c(12);

    /** room-relative points, converted to world points by getSwarmWorldPoints */
    private static final List<Point> swarmPoints =
            List.of(new Point(34, 34), new Point(29, 35), new Point(28, 30), new Point(33, 29));

    /** the npc ids searched for by getNearestNpc */
    protected static final int[] swarmNpcIds =
            new int[]{11719, 11720, 11721};

    /**
     * Holds the same value that getRegionId returns, c(0).
     */
    protected static final int REGION_ID = c(0);

    private static final int GRAPHIC_ID_C = c(14);


    protected static final int SPOT_ANIM_ID = c(11);

    private static final int GRAPHIC_ID_B = c(13);


    private static final int GRAPHIC_ID_D = c(15);


    @Override
    public boolean hasTarget()
    {
        return autoToa.hasMatchingNpcId(swarmNpcIds);
    }


    @Override
    public int getRegionId()
    {
        return c(0);
    }

    /**
     * Fixed room type for this task, or null when the three-argument constructor is used, in which
     * case execute never skips performStep.
     */
    private final RoomType mode;


    protected SwarmTask(
            Client client,
            PluginContext pluginContext,
            TOAConfig config
    )
    {
        this(client, pluginContext, config, null);
    }

    protected SwarmTask(
            Client client,
            PluginContext pluginContext,
            TOAConfig config,
            RoomType mode
    )
    {
        super(client, pluginContext, config);
        this.mode = mode;

    }

    @Override
    public boolean interactWithObject()
    {
        // Interacts only when the object exists and Reachable reports it interactable, then
        // returns true; otherwise it returns false.
        TileObject nearestTileObject = TileObjects.getNearest(strings[2]);
        if (isNotNull(nearestTileObject) && !isZero(Reachable.isInteractable(nearestTileObject) ? 1 : 0))
        {
            nearestTileObject.interact(strings[3]);
            return c(3) == 1;
        }
        return c(2) == 1;
    }

    @Override
    public boolean interactWithNpc()
    {
        // Returns as soon as the base class has acted, so each call takes at most one action.
        if (isTrue(super.interactWithNpc() ? 1 : 0))
        {
            return c(3) == 1;
        }
        // A dialog that can be continued is advanced with space before any NPC is clicked.
        if (isTrue(Dialog.isOpen() ? 1 : 0) && isTrue(Dialog.canContinue() ? 1 : 0))
        {
            Dialog.continueSpace();
            return c(3) == 1;
        }
        // Finds the nearest NPC matching either of two stored names; with none found the method
        // returns false.
        NPC npc = NPCs.getNearest(strings[4], strings[5]);
        if (isNull(npc))
        {
            return c(2) == 1;
        }
        // Uses strings[7] when the NPC offers the action in strings[6], otherwise strings[8]; both
        // paths return true.
        if (isTrue(npc.hasAction(strings[6]) ? 1 : 0))
        {
            npc.interact(strings[7]);
            return c(3) == 1;
        }
        npc.interact(strings[8]);
        return c(3) == 1;
    }


    @Override
    public boolean isNpcReachable()
    {
        NPC npc = NPCs.getNearest(strings[0], strings[1]);
        // The ternary yields c(3) = 1 only when the NPC exists and is interactable, so only that
        // case returns true.
        return ((!isNotNull(npc) || !isTrue(Reachable.isInteractable(npc) ? 1 : 0)) ? c(2) : c(3)) == c(3);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup()
    {
        return config.kephriGearSwap();
    }

    /**
     * Collects the world tiles of graphics objects whose id matches any of the four GRAPHIC_ID
     * constants; the HashSet keeps one entry when two objects share a tile.
     */
    protected Set<WorldPoint> getGraphicsTiles()
    {
        Set<WorldPoint> tiles = new HashSet<>();
        for (GraphicsObject graphicsObject : client.getGraphicsObjects())
        {
            // Each !isNotEqual is an equality test, so the condition reads id == A, B, C or D.
            if (!isNotEqual(graphicsObject.getId(), GRAPHIC_ID_A) || !isNotEqual(graphicsObject.getId(), GRAPHIC_ID_B) || !isNotEqual(graphicsObject.getId(), GRAPHIC_ID_C) || isEqual(graphicsObject.getId(), GRAPHIC_ID_D))
            {
                LocalPoint point = graphicsObject.getLocation();
                // Objects without a local location are skipped rather than converted.
                if (isNull(point)) continue;
                tiles.add(WorldPoint.fromLocal(client, point));
            }
        }
        return tiles;
    }


    public NPC getNearestNpc()
    {
        // getMode treats a null result as no NPC present.
        return NPCs.getNearest(swarmNpcIds);
    }

    /**
     * Scans spotPoints twice in list order, so earlier entries win: the first pass returns the
     * first walkable tile that holds a HEAL_SPOT_ID object, the second the first walkable tile
     * without one.
     */
    protected WorldPoint findWalkableSpot()
    {
        // first pass: tiles that hold the heal spot object
        for (Point point : spotPoints)
        {
            WorldPoint destination = toWorldPoint(point);
            // isZero of the isEmpty flag means the filtered list is non-empty, that is, an object
            // with id c(10) sits exactly on this tile.
            if (isZero(TileObjects.getAll((tileObject) -> isTrue(tileObject.getWorldLocation().equals(destination) ? 1 : 0) && isEqual(tileObject.getId(), c(10))).isEmpty() ? 1 : 0))
            {
                WorldPoint walkTarget = toWorldPoint(point);
                if (isTrue(Reachable.isWalkable(walkTarget) ? 1 : 0)) return walkTarget;
            }
        }
        // second pass: tiles without it
        for (Point point : spotPoints)
        {
            WorldPoint location = toWorldPoint(point);
            if (isTrue(TileObjects.getAll((tileObject) -> isTrue(tileObject.getWorldLocation().equals(location) ? 1 : 0) && isEqual(tileObject.getId(), c(10))).isEmpty() ? 1 : 0) && isTrue(Reachable.isWalkable(location) ? 1 : 0))
            {
                return location;
            }
        }
        // Fallback when every listed tile fails both passes: the player's current location.
        return Players.getLocal().getWorldLocation();
    }

    public static boolean isSwarmActive()
    {
        return swarmActive;
    }

    /**
     * True while a walk destination exists and lies farther than the allowed slack from the
     * player; no destination counts as arrived.
     */
    public boolean isNotAtDestination()
    {
        WorldPoint destination = Movement.getDestination();
        Player player = Players.getLocal();
        // Slack is c(1) = 2 tiles with run on and c(3) = 1 tile otherwise. With run on and the
        // destination 3 tiles away, 3 > 2, so the method returns true; at 2 tiles it returns
        // false.
        int maxDistance = isTrue(Movement.isRunEnabled() ? 1 : 0) ? c(1) : c(3);
        return ((!isNotNull(destination) || isAtMost(destination.distanceTo2D(player.getWorldLocation()), maxDistance)) ? c(2) : c(3)) != c(2);
    }

    /**
     * Maps the four room-relative swarm points through toWorldPoint, keeping their order, into a
     * new list on each call.
     */
    protected List<WorldPoint> getSwarmWorldPoints()
    {
        return swarmPoints.stream().map(this::toWorldPoint).collect(Collectors.toList());
    }

    public Direction getFacing()
    {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        WorldPoint swarmLocation = getNearestNpc().getWorldLocation();
        int playerX = playerLocation.getWorldX();
        int playerY = playerLocation.getWorldY();
        int swarmX = swarmLocation.getWorldX();
        int swarmY = swarmLocation.getWorldY();
        if (isLessThan(playerX, swarmX))
        {

        }
        return null;
    }

    /**
     * Checks the local player for spot animation SPOT_ANIM_ID, c(11) = 2146.
     */
    public boolean hasHealingSpotAnim()
    {
        return client.getLocalPlayer().hasSpotAnim(SPOT_ANIM_ID);
    }

    /**
     * Static, so it is shared by all instances; setSwarmActive writes it and getMode clears it.
     */
    protected static boolean swarmActive;


    /**
     * Boolean results are passed into these int helpers as 1 or 0, and any nonzero value counts as
     * true.
     */
    private static boolean isTrue(int n)
    {
        return n != 0;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean isNotSame(Object obj, Object other)
    {
        return obj != other;
    }

    /**
     * Any nearby swarm NPC whose id is not swarmNpcIds[1] (11720) yields ATTACK. With no NPC, or
     * the nearest one at 11720, swarmActive is cleared and SWARM is returned: nearest id 11719
     * gives ATTACK, and 11720 gives SWARM.
     */
    public RoomType getMode()
    {
        NPC npc = getNearestNpc();
        if (isNotNull(npc) && !isEqual(npc.getId(), swarmNpcIds[c(3)]))
        {
            return RoomType.ATTACK;
        }
        // c(2) is 0, so this assigns false.
        swarmActive = c(2) == 1;
        return RoomType.SWARM;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static boolean isEqual(int n1, int n2)
    {
        return n1 == n2;
    }

    private static boolean isAtMost(int comparison, int value)
    {
        return comparison <= value;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    /**
     * Base64-decodes raw to a UTF-8 string, then XORs each character with the key character at its
     * position modulo the key length, so the key repeats; with a three-character key, index 4 uses
     * key[1].
     */
    private static String xorDecode(String raw, String key)
    {
        String rawDecoded = new String(Base64.getDecoder().decode(raw.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder _decoded = new StringBuilder();
        char[] _key = key.toCharArray();
        int _ci = c(2);
        char[] stringToDecode = rawDecoded.toCharArray();
        int decodedLength = stringToDecode.length;
        for (int i = c(2); isLessThan(i, decodedLength); ++i)
        {
            char ltr = stringToDecode[i];
            _decoded.append((char) (ltr ^ _key[_ci % _key.length]));
            ++_ci;
        }
        return String.valueOf(_decoded);
    }


    private static boolean isNotEqual(int n1, int n2)
    {
        return n1 != n2;
    }

    /**
     * Each numeric literal in the class is read by position from constants, for example c(10)
     * gives 45504 and c(2) gives 0.
     */
    private static int c(int param)
    {
        return constants[param];
    }

    private static boolean isLessThan(int n1, int n2)
    {
        return n1 < n2;
    }

    /**
     * Callers index this table by position, so inserting or reordering entries changes every
     * dependent value.
     */
    private static void initIntConstants()
    {
        SwarmTask.constants = new int[]{
                14164, 2, 0, 1, 3, 4, 5, 6, 7, 8,
                45504, 2146, 1447, 1446, 2111, 2112, 52, 39, 34, 35,
                38, 37, 36, 9, 10, 11, 12, 13, 29, 40,
                14, 28, 15, 16, 17, 27, 18, 19, 20, 26,
                21, 22, 23, 25, 24, 30, 31, 32, 33, 41,
                42, 43, 44, 45, 46, 47, 48, 49, 50, 51,
                11719, 11720, 11721
        };
    }

    /**
     * Declared after the static block, so c(10) is already filled; findWalkableSpot uses the same
     * value directly as c(10).
     */
    protected static final int HEAL_SPOT_ID = c(10);
}
