/*
 * Eats one food item per call when the plugin is not paused, the player is in an instanced region
 * and the tracker reports both that an event tick has passed and that health is below its
 * threshold. The food is the first inventory item that has the action `strings[ints[1]]`, and it
 * is used with `strings[ints[0]]`. The tick is recorded on the tracker before the interaction, and
 * the call returns true only when food was used.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating Food", priority = 250)
public class EatFoodTask extends ToaTask {
    /**
     * Injected tracker; it is read by the tick and health checks and written by `markEventTick`.
     */
    private final InventoryTracker state;
    private static int[] ints;
    private static java.lang.String[] strings;
    /**
     * Injected plugin, read only for its paused flag.
     */
    private final SquireAutoTOA autoToa;

    static {
        // `initInts` must run first, because the string table's size of `ints[2]` (2) and the
        // decoders' mode and key length all come from it.
        initInts();
        initStrings();
    }

    // Fills the string table from its encoded form
    private static void initStrings() {
        strings = new java.lang.String[ints[2]];
        strings[ints[0]] = decryptDes("", "");
        strings[ints[1]] = decryptCipher("", "");
    }

    /**
     * Digest-derived key, Base64 input and mode `ints[2]`, which is 2, `Cipher.DECRYPT_MODE`; any
     * exception is printed and gives null.
     */
    private static java.lang.String decryptCipher(java.lang.String cipherText, java.lang.String key) {
        try {
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("")
                    .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(ints[2], keySpec);
            return new java.lang.String(cipher.doFinal(java.util.Base64.getDecoder()
                    .decode(cipherText.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean run() {
        if (isNonZero(autoToa.isPaused() ? 1 : 0)) {
            return ints[0] != 0;
        }
        // Outside an instanced region the task never eats, whatever the health.
        if (isZero(client.isInInstancedRegion() ? 1 : 0)) {
            return ints[0] != 0;
        }
        if (isNonZero(state.isPastEventTick() ? 1 : 0) && !isZero(state.isHealthBelowThreshold() ? 1 : 0)) {
            // The action name is read from the table on each item test, and the first inventory
            // item with a matching action wins.
            var food = Inventory.getFirst((Item item) -> {
                var foodAction = strings[ints[1]];
                return item.hasAction(action -> foodAction.equals(action));
            });
            if (isNotNull(food)) {
                // The tick is marked before `interact`, so the tracker state changes even when the
                // interaction itself has no effect.
                state.markEventTick();
                food.interact(strings[ints[0]]);
                return ints[1] != 0;
            }
            return ints[0] != 0;
        }
        return ints[0] != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNotNull(java.lang.Object o) {
        return o != null;
    }

    private static void initInts() {
        ints = new int[4];
        // Both sides of the `&` evaluate to `0x4A` and `~0x4A`, so `ints[0]` is 0; `ints[3]` is
        // `148 ^ 156`, which is 8.
        ints[0] = (0x85 ^ 0x99 ^ (0xF9 ^ 0xAF)) & (0x69 ^ 0x54 ^ (0x54 ^ 0x23) ^ -" ".length());
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = 139 + 54 - 74 + 29 ^ 138 + 3 - -5 + 10;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    @Inject
    protected EatFoodTask(Client client, InventoryTracker state, SquireAutoTOA autoToa) {
        super(client);
        this.state = state;
        this.autoToa = autoToa;
    }

    /**
     * The digest is cut to `ints[3]` (8) bytes to form the DES key, and decryption runs in mode 2.
     */
    private static java.lang.String decryptDes(java.lang.String cipherText, java.lang.String key) {
        try {
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("")
                            .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                    ints[3]), "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(ints[2], keySpec);
            return new java.lang.String(cipher.doFinal(java.util.Base64.getDecoder()
                    .decode(cipherText.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
