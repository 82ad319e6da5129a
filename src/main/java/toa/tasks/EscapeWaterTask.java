/*
 * Acts as a blocking task that, while a wave NPC is present and a fixed tile is neither walkable
 * nor an obstacle, goes to the nearest tile object with a decoded name. Outside attack mode it
 * walks to that object; in attack mode it interacts with it using a second decoded action.
 * isWaveComplete returns true only on a call where it set a destination or interacted, and false
 * otherwise. The static initializer fills the integer table before decoding both strings, because
 * decoding indexes that table.
 */
package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Escaping water", priority = 50, blocking = true)
public class EscapeWaterTask extends AbstractWaveTask {

    /**
     * Two decoded texts: index 0 is the object name searched for, index 1 the action passed to
     * interact.
     */
    private static String[] STRINGS;
    /**
     * Integer table read everywhere in the class; initConstants must fill it before initStrings or
     * any other use.
     */
    private static int[] CONSTANTS;

    @Inject
    protected EscapeWaterTask(Client client, PluginContext plugin, TOAConfig config) {
        super(client, plugin, config);
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    // Decodes the object name and the interaction action
    private static void initStrings() {
        STRINGS = new String[CONSTANTS[3]];
        STRINGS[CONSTANTS[0]] = decryptDes("", "");
        STRINGS[CONSTANTS[2]] = decryptBlowfish("", "");
    }

    private static boolean isNotSame(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    // Base64 + Blowfish, keyed with the digest of the secret
    private static String decryptBlowfish(String strToDecrypt, String secret) {
        Cipher cipher;
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "Blowfish");
            cipher = Cipher.getInstance("Blowfish");
            // CONSTANTS[3] is 2, which is Cipher.DECRYPT_MODE; the decrypted bytes are then read
            // as UTF-8.
            cipher.init(CONSTANTS[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in hashing, key setup, Base64 decoding or decryption is printed and
            // becomes a null result, so callers get null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        CONSTANTS = new int[5];
        CONSTANTS[0] = 0;
        CONSTANTS[1] = 30;
        CONSTANTS[2] = 1;
        CONSTANTS[3] = 2;
        CONSTANTS[4] = 8;
    }

    // Base64 + DES, keyed with the first 8 bytes of the digest of the secret
    private static String decryptDes(String strToDecrypt, String secret) {
        Cipher cipher;
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, CONSTANTS[4]);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            cipher = Cipher.getInstance("DES");
            // Same decrypt mode as the Blowfish path, CONSTANTS[3] being 2.
            cipher.init(CONSTANTS[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isWaveComplete() {
        if (!isNull(getNearestWaveNpc())) {
            Point point = new Point(CONSTANTS[1], CONSTANTS[1]);
            // Continues only when the Point (30, 30), converted by toWorldPoint, is both not
            // walkable and not an obstacle; both checks use the same converted point.
            if (isZero(Reachable.isWalkable(toWorldPoint(point)) ? 1 : 0) && !isNonZero(Reachable.isObstacle(toWorldPoint(point)) ? 1 : 0)) {
                String[] objectNames = new String[CONSTANTS[2]];
                objectNames[CONSTANTS[0]] = STRINGS[CONSTANTS[0]];
                TileObject tileObject = TileObjects.getNearest(objectNames);
                if (!isNull(tileObject)) {
                    // isNotSame compares references, which is exact for enum constants: any wave
                    // type other than ATTACK walks to the object instead of interacting with it.
                    if (isNotSame(getWaveType(), CombatMode.ATTACK)) {
                        Movement.setDestination(tileObject.getWorldLocation());
                        // CONSTANTS[2] is 1, so this reports that the task acted on this call.
                        return CONSTANTS[2] != 0;
                    }
                    tileObject.interact(STRINGS[CONSTANTS[2]]);
                    return CONSTANTS[2] != 0;
                }
            }
        }
        // CONSTANTS[0] is 0, so each path that did nothing returns false.
        return CONSTANTS[0] != 0;
    }

    static {
        // Constants come first because initStrings sizes its array with CONSTANTS[3] and the
        // decoders read CONSTANTS too.
        EscapeWaterTask.initConstants();
        EscapeWaterTask.initStrings();
    }
}
