/*
 * Moves the player through the puzzle by comparing its x coordinate with the nearest puzzle object
 * and with the target x shared in RoomState. While the puzzle object lies at a smaller x than the
 * player, the task clicks a key energy or energy object that sits near the target. Otherwise it
 * interacts with the puzzle object itself. getTargetX reports the shared target plus one.
 */
package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Progress Puzzle")
public class PuzzleProgressTask extends WardenRoomTask {
    private static String[] strings;

    // The string table is stored encrypted and decoded when the class loads
    static {
        initStrings();
    }

    @Inject
    protected PuzzleProgressTask(Client client, PluginContext context, TOAConfig config, RoomState state) {
        super(client, context, config, state);
    }

    @Override
    public boolean isComplete() {
        TileObject puzzle = TileObjects.getNearest(strings[0]);
        // Without a puzzle object in view the task is not complete.
        if (puzzle == null) {
            return false;
        }

        int playerX = client.getLocalPlayer().getWorldX();
        // A puzzle at a smaller x than the player selects the energy branch, while an equal or
        // larger x falls through to interacting with the puzzle object.
        if (puzzle.getWorldX() < playerX) {
            // Returns false while the player moves, so no new click is issued until the walk ends.
            if (Players.getLocal().isMoving()) {
                return false;
            }

            // A player already at or beyond the target x has nothing to do in this branch.
            if (playerX >= state.getTargetX()) {
                return false;
            }

            // Key energy is matched by exact name and checked before plain energy, so it takes
            // precedence. With target 3300, one at x 3297 qualifies and one at 3296 does not.
            TileObject keyEnergy = TileObjects.getNearest(o -> o.getName().equals(strings[5]));
            if (keyEnergy != null && Math.abs(keyEnergy.getWorldX() - state.getTargetX()) <= 3) {
                keyEnergy.interact(strings[1]);
                return true;
            }

            TileObject energy = TileObjects.getNearest(strings[2]);
            if (energy != null) {
                // Energy must lie strictly below the target and within 6 of it: with target 3300,
                // x 3294 to 3299 qualify, and 3300 fails the first test.
                if (energy.getWorldX() < state.getTargetX() && Math.abs(energy.getWorldX() - state.getTargetX()) <= 6) {
                    energy.interact(strings[3]);
                    return true;
                }
            }

            return false;
        }

        puzzle.interact(strings[4]);
        return true;
    }

    @Override
    public int getTargetX() {
        // Reports one past the shared target, so target 3300 gives 3301.
        return state.getTargetX() + 1;
    }

    private static void initStrings() {
        // Six slots, with index 5 used only in the name predicate for key energy.
        strings = new String[6];
        strings[0] = decryptDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decodeXor("", "");
    }

    /**
     * XORs the Base64-decoded chars with the key, repeating the key cyclically by keyIndex modulo
     * its length.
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

    private static String decryptDes(String encoded, String key) {
        try {
            // The DES key is the key string's digest, cut or padded to 8 bytes, and any failure
            // prints the exception and returns null.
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
