/*
 * Steps the local player off poison by treating the world locations of the wave's objects as
 * poisoned tiles. When the player stands on one, the nearest unpoisoned tile within two tiles is
 * chosen, and a reachable point toward it that avoids poisoned tiles becomes the movement
 * destination. It returns true only when it set a destination. With no poison, the player already
 * clear, or no free tile nearby, it returns false. The static initializer builds the integer table
 * before decoding the log message from it.
 */
package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving off poison", priority = 30)
public class MoveOffPoisonTask extends AbstractWaveTask {

    private static String[] STRINGS;
    private static int[] CONSTANTS;

    @Inject
    protected MoveOffPoisonTask(Client client, PluginContext plugin, TOAConfig config) {
        super(client, plugin, config);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessThan(int i, int i2) {
        return i < i2;
    }

    private static void initStrings() {
        STRINGS = new String[CONSTANTS[2]];
        STRINGS[CONSTANTS[0]] = decodeXor("", "");
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(String strToDecrypt, String secret) {
        strToDecrypt = new String(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder str = new StringBuilder();
        char[] keyCharArray = secret.toCharArray();
        // Key index and character index start together and advance together; the modulo wraps the
        // key, so with a 3-character key the fifth character uses key[1].
        int keyIndex = CONSTANTS[0];
        char[] cipherCharArray = strToDecrypt.toCharArray();
        int length = cipherCharArray.length;
        int charIndex = CONSTANTS[0];
        while (isLessThan(charIndex, length)) {
            char cipherChar = cipherCharArray[charIndex];
            str.append((char) (cipherChar ^ keyCharArray[keyIndex % keyCharArray.length]));
            ++keyIndex;
            ++charIndex;
        }
        return String.valueOf(str);
    }

    @Override
    public boolean isWaveComplete() {
        Player local = Players.getLocal();

        // Collecting into a set collapses duplicates when several objects share a tile, and makes
        // the later membership test direct.
        Set<WorldPoint> poisonTiles = getWaveObjects()
                .stream()
                .map(Locatable::getWorldLocation)
                .collect(Collectors.toSet());
        if (isNonZero(poisonTiles.isEmpty() ? 1 : 0)) return CONSTANTS[0] != 0;
        boolean standingOffPoison = isNonZero(poisonTiles
                .stream()
                .noneMatch(wp -> wp.equals(local.getWorldLocation())) ? 1 : 0);
        if (standingOffPoison) {
            return CONSTANTS[0] != 0;
        }

        Log.info(STRINGS[CONSTANTS[0]]);
        // CONSTANTS[1] is 2, so the player's area grows by two on every side: a one-tile player at
        // (100, 200) yields the 25 tiles x 98..102, y 198..202, including the poisoned tile
        // underfoot, which the filter removes.
        WorldPoint closest = local.getWorldArea()
                .offset(CONSTANTS[1])
                .toWorldPointList()
                .stream()
                .filter(wp -> poisonTiles.stream().noneMatch(poison -> poison.equals(wp)))
                .min(Comparator.comparingInt(
                        c -> c.distanceTo2D(local.getWorldLocation())))
                .orElse(null);

        if (isNull(closest)) return CONSTANTS[0] != 0;
        // The predicate accepts a tile only when it is not poisoned (contains maps to 1, which
        // isZero rejects), so the route search avoids poison.
        Movement.setDestination(findReachablePoint(local.getWorldLocation(), closest,
                wp -> isZero(poisonTiles.contains(wp) ? CONSTANTS[2] : CONSTANTS[0])));
        // CONSTANTS[2] is 1: true signals that movement was issued.
        return CONSTANTS[2] != 0;
    }

    static {
        MoveOffPoisonTask.initConstants();
        MoveOffPoisonTask.initStrings();
    }

    private static void initConstants() {
        CONSTANTS = new int[3];
        CONSTANTS[0] = 0;
        CONSTANTS[1] = "  ".length();
        CONSTANTS[2] = " ".length();
    }
}
