package toa.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;

@Singleton
public class SpawnMonitor {
    private static String[] strings;
    private static int[] constants;
    public static final int MARKER_ID;
    private static final int TARGET_ID;
    @Inject
    private Client client;
    private final Set<TileObject> tileObjects;
    private final Queue<AkkhaArea> areas;
    private final List<NPC> watchedNpcs;
    private boolean active;
    private int lastActionTick;
    private int lastSpawnTick;
    private GameObject targetObject;
    private NPC targetNpc;

    static {
        initConstants();
        initStrings();
        MARKER_ID = constants[7];
        TARGET_ID = constants[2];
    }

    public SpawnMonitor() {
        this.areas = new LinkedList<>();
        this.tileObjects = new HashSet<>();
        this.watchedNpcs = new ArrayList<>();
    }

    public void reset() {
        this.tileObjects.clear();
        this.tileObjects.addAll(TileObjects.getAll(constants[2]));
        this.areas.clear();
    }

    public Queue<AkkhaArea> getAreas() {
        return this.areas;
    }

    public boolean isActive() {
        return this.active;
    }

    public Set<TileObject> getTileObjects() {
        return this.tileObjects;
    }

    @Subscribe
    public void onChatMessage(final ChatMessage event) {
        final String message = event.getMessage();
        if (isNonZero(message.contains(strings[constants[1]]) ? 1 : 0)) {
            this.active = (constants[0] != 0);
        } else if (isNonZero(message.contains(strings[constants[0]]) ? 1 : 0)) {
            this.active = (constants[1] != 0);
        } else if (isNonZero(message.contains(strings[constants[12]]) ? 1 : 0)) {
            this.areas.clear();
        }
    }

    @Subscribe
    public void onGameObjectDespawned(final GameObjectDespawned event) {
        final GameObject gameObject = event.getGameObject();
        if (isEqual(gameObject.getId(), constants[2])) {
            this.tileObjects.remove(gameObject);
        }
        if (isEqual(gameObject.getId(), constants[7])) {
            this.targetObject = null;
        }
    }

    @Subscribe
    public void onGameObjectSpawned(final GameObjectSpawned event) {
        final GameObject gameObject = event.getGameObject();
        if (isEqual(gameObject.getId(), constants[2])) {
            this.tileObjects.add(gameObject);
        }
        final AkkhaArea area = AkkhaArea.forObjectId(gameObject.getId());
        if (isNotNull(area)) {
            this.areas.add(area);
            this.lastSpawnTick = this.client.getTickCount();
        }
        if (isEqual(gameObject.getId(), constants[7])) {
            this.targetObject = gameObject;
        }
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged event) {
        if (isSame(event.getGameState(), GameState.LOADING)) {
            this.reset();
        }
    }

    @Subscribe
    public void onNpcSpawned(final NpcSpawned event) {
        if (isEqual(event.getNpc().getId(), constants[8]) || isEqual(event.getNpc().getId(), constants[9]) || isEqual(event.getNpc().getId(), constants[10])) {
            this.targetNpc = event.getNpc();
            this.areas.clear();
        }
        if (isEqual(event.getNpc().getId(), constants[11])) {
            this.watchedNpcs.add(event.getNpc());
        }
    }

    @Subscribe
    public void onNpcDespawned(final NpcDespawned event) {
        if (isEqual(event.getNpc().getId(), constants[11])) {
            this.watchedNpcs.remove(event.getNpc());
        }
    }

    private static boolean isSame(Object left, Object right) {
        return left == right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    @Subscribe
    public void onGraphicsObjectCreated(final GraphicsObjectCreated event) {
        final GraphicsObject graphicsObject = event.getGraphicsObject();
        WorldPoint.fromLocal(this.client, graphicsObject.getLocation());
        final int tick = this.client.getTickCount();
        final int id = event.getGraphicsObject().getId();
        if (isNotEqual(id, constants[3]) && isNotEqual(id, constants[4]) && isNotEqual(id, constants[5]) && isNotEqual(id, constants[6])) {
            return;
        }
        if (isGreater(tick - this.lastActionTick, constants[0]) && !isLessOrEqual(tick - this.lastSpawnTick, constants[0])) {
            this.lastActionTick = tick;
            if (isZero(this.areas.isEmpty() ? 1 : 0)) {
                this.areas.remove();
            }
        }
    }

    // Decrypts Base64 DES data with a key derived from the hashed key string
    private static String decryptDes(final String data, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[12], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[constants[13]];
        strings[constants[1]] = decodeXor("", "");
        strings[constants[0]] = decodeXor("", "");
        strings[constants[12]] = decryptDes("", "");
    }

    public List<NPC> getWatchedNpcs() {
        return this.watchedNpcs;
    }

    public NPC getTargetNpc() {
        return this.targetNpc;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    // Base64-decodes the data and XORs it with the repeating key
    private static String decodeXor(String key1, String key2) {
        key1 = new String(Base64.getDecoder().decode(key1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder xor = new StringBuilder();
        final char[] keyChars = key2.toCharArray();
        int j = constants[1];
        final char[] chars = key1.toCharArray();
        final int len = chars.length;
        int i = constants[1];
        while (isLess(i, len)) {
            final char xorChar = chars[i];
            xor.append((char) (xorChar ^ keyChars[j % keyChars.length]));
            ++j;
            ++i;
        }
        return String.valueOf(xor);
    }

    private static boolean isLessOrEqual(int left, int right) {
        return left <= right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initConstants() {
        constants = new int[15];
        constants[0] = " ".length();
        constants[1] = (122 + 118 - 135 + 46 ^ 125 + 124 - 178 + 95) & (0x25 ^ 0x65 ^ (0x12 ^ 0x63) ^ -" ".length());
        constants[2] = ~0x4050 & 0xf1df;
        constants[3] = ~0x7120 & 0x79f3;
        constants[4] = ~0x3709 & 0x3fdb;
        constants[5] = -(~0x880 & 0x7ea7) & (~0 & 0x7ef7);
        constants[6] = ~0x4706 & 0x4fd6;
        constants[7] = -(~0x10 & 0x4872) & (~0x202 & 0xfbff);
        constants[8] = -(~0x2b0c & 0x7bee) & (~0x100 & 0x7fef);
        constants[9] = ~0x51f0 & 0x7fff;
        constants[10] = ~0x40c8 & 0x6ed8;
        constants[11] = -(~0x4738 & 0x577c) & (~0x4000 & 0x7dff);
        constants[12] = "  ".length();
        constants[13] = "   ".length();
        constants[14] = 0xdc ^ 0x81 ^ (0xd4 ^ 0x81);
    }

}
