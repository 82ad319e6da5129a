/*
 * Walks the local player along a queue of world points kept in the shared RoomState, one tile step
 * per isComplete call, and interacts with a named object once that queue is empty. hasTarget and
 * isNpcReachable answer from counts of objects with ids 45340 and 45341, and getTargetX reads the
 * x of the nearest object matched by a table name. The static initializer fills the strings table
 * before any instance method can use it, and reset clears visitedPoints between runs.
 */
package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing pressure order", priority = 5, blocking = true)
public class PressureOrderTask extends WardenRoomTask {
    /**
     * Cleared by reset and printed in the log line of isComplete.
     */
    private final Set<WorldPoint> visitedPoints = new HashSet<>();
    private static String[] strings;

    // The string table is stored encrypted and decoded when the class loads
    static {
        initStrings();
    }

    @Inject
    protected PressureOrderTask(Client client, PluginContext context, TOAConfig config, RoomState state) {
        super(client, context, config, state);
    }

    @Override
    public void reset() {
        visitedPoints.clear();
    }

    @Override
    public boolean hasTarget() {
        // True when at least one object with id 45340 passes Reachable::isInteractable.
        return !TileObjects.getAll(45340).stream().filter(Reachable::isInteractable).toList().isEmpty();
    }

    @Override
    public boolean isNpcReachable() {
        // Requires exactly nine objects with id 45341, so eight or ten both give false.
        return TileObjects.getAll(45341).size() == 9;
    }

    @Override
    public boolean isComplete() {
        // The queue is shared through RoomState, so removing its head here also consumes it for
        // every other reader of state.
        Queue<WorldPoint> path = state.getPressurePath();
        // With no path left, the task acts on the nearest object named strings[0] with action
        // strings[1], then sleeps; without such an object it returns false and stays incomplete.
        if (path == null || path.isEmpty()) {
            var keyEnergy = TileObjects.getNearest(strings[0]);
            if (keyEnergy == null) return false;
            keyEnergy.interact(strings[1]);
            sleep(5);
            return true;
        }

        WorldPoint cur = Players.getLocal().getWorldLocation();
        WorldPoint next = path.peek();
        // The head is popped only when the player stands on it, but next still refers to that
        // point, so the rest of this call aims at the tile just reached.
        if (next != null && next.equals(cur)) {
            path.remove();
        }

        Log.info(strings[2], next, visitedPoints);
        // Builds a 3 by 3 area centred on the player: at (3200,5000) it spans x 3199 to 3201 and y
        // 4999 to 5001.
        WorldArea area = cur.dx(-1).dy(-1)
                .createWorldArea(3, 3);
        // A next point on the player's tile or any neighbouring tile is walked to directly.
        if (area.contains(next)) {
            Movement.setDestination(next);
            return true;
        }

        // Otherwise it picks, among the nine area tiles, one that holds no object with id 45340
        // and is not the player's own tile, taking the one closest to next. For example, with the
        // player at (3200,5000) and next at (3203,5003), it chooses the diagonal tile (3201,5001).
        WorldPoint step = area.toWorldPointList().stream()
                .filter(tile -> TileObjects.getAll(45340).stream().noneMatch(obj -> obj.getWorldLocation().equals(tile)))
                .filter(point -> !point.equals(cur))
                .min(Comparator.comparingInt(point -> point.distanceTo(next)))
                .orElse(null);

        Log.info(strings[3], step);
        // step is null when every neighbouring tile is blocked, and then no move is issued.
        if (step != null) {
            Movement.setDestination(step);
        }
        // A non-empty path always reports true, whether or not a destination was set.
        return true;
    }

    @Override
    public int getTargetX() {
        var keyEnergy = TileObjects.getNearest(strings[4]);
        if (keyEnergy != null)
            return keyEnergy.getWorldLocation().getX();
        // Zero stands for no matching object.
        return 0;
    }

    private static void initStrings() {
        // Each decode routine returns null when it throws, so any slot may hold null.
        strings = new String[5];
        strings[0] = decryptDes("", "");
        strings[1] = decryptWithDigestKey("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptWithDigestKey("", "");
        strings[4] = decryptWithDigestKey("", "");
    }

    /**
     * Base64-decodes the input, then XORs each char with the key chars in a cycle: with a
     * three-char key, chars 0 to 4 use key chars 0, 1, 2, 0, 1.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * The key bytes are a digest of the key string, and the Base64-decoded input is decrypted with
     * them; any exception is printed and yields null.
     */
    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // Arrays.copyOf cuts or pads the digest to the 8 bytes a DES key takes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
