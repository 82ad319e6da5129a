/*
 * Runs one supply step per call inside a raid room that has a target NPC, and returns true only
 * when it used an inventory item. It acts only once no more than two slots are free, then tries
 * the following steps in order and stops at the first that acts. First it uses a name-matched
 * item, then the first boost potion found, then tears of Elidinis, then nectar. The last two need
 * a tracked ambrosia count above zero, an animating NPC and no ambrosia in the inventory. The
 * static blocks fill the `ints` table and then the `strings` table, and `run` reads both as
 * indices, action names and name fragments.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dropping unnecessary supplies", priority = 10)
public class DropSuppliesTask extends ToaTask {
    /**
     * Injected tracker; `run` reads its item counts for AMBROSIA, using `ints[0]` (0) as the
     * default when the key is absent.
     */
    private final InventoryTracker state;
    private static java.lang.String[] strings;
    private static int[] ints;

    static {
        // Order matters: `initStrings` sizes and indexes its table from `ints`, and the decoders
        // take their cipher mode and key length from it.
        initInts();
        initStrings();
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    /**
     * Hashes the UTF-8 key with a digest, uses the digest bytes as the key, Base64-decodes the
     * input and decrypts it with mode `ints[1]`, which is 2, `Cipher.DECRYPT_MODE`; any exception
     * is printed and gives null.
     */
    private static java.lang.String decryptCipher(java.lang.String cipherText, java.lang.String key) {
        try {
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("")
                    .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
            cipher.init(ints[1], keySpec);
            return new java.lang.String(cipher.doFinal(java.util.Base64.getDecoder()
                    .decode(cipherText.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isNull(java.lang.Object o) {
        return o == null;
    }

    private static boolean isNotPositive(int i) {
        return i <= 0;
    }

    /**
     * The `ints[0] != 0` returns are false and the `ints[2] != 0` returns are true, so true means
     * an item interaction was issued on this call.
     */
    public boolean run() {
        if (isNonZero(isInRoomLayout() ? 1 : 0) && !isNotPositive(getTargetNpcId())) {
            // `ints[1]` is 2, so with 3 free slots this returns false at once, while with 2 or
            // fewer it goes on to the item checks.
            if (isGreaterThan(Inventory.getFreeSlots(), ints[1])) {
                return ints[0] != 0;
            }
            // The presence test matches on `strings[ints[7]]`, but the item that is then used is
            // the first whose name contains `strings[ints[6]]`, and it is used with action
            // `strings[ints[0]]`.
            if (isNonZero(Inventory.contains(item -> item.getName()
                    .toLowerCase()
                    .contains(strings[ints[7]])) ? 1 : 0)) {
                Inventory.getFirst(item -> item.getName()
                                .toLowerCase()
                                .contains(strings[ints[6]]))
                        .interact(strings[ints[0]]);
                return ints[2] != 0;
            }
            // Potions are tried in enum declaration order, and only the first one found in the
            // inventory is used on this call; names are compared in lower case on both sides.
            for (var potion : BoostPotion.values()) {
                var boost = Inventory.getFirst(item -> item.getName()
                        .toLowerCase()
                        .contains(potion.getItemName()
                                .toLowerCase()));
                if (isNotNull(boost)) {
                    boost.interact(strings[ints[2]]);
                    return ints[2] != 0;
                }

            }
            var tears = Inventory.getFirst(item -> ToaItems.TEARS_OF_ELIDINIS.matches(item.getId()));
            // The tracker count, the inventory check and the NPC animation state must all agree
            // before tears are used; if tears are absent, control falls through to the nectar
            // check, which has the same conditions.
            if (isPositive(state.getItemCounts()
                    .getOrDefault(ToaItems.AMBROSIA, ints[0])) && isNotNull(tears)
                    && isNonZero(isNpcAnimating() ? 1 : 0) && isZero(Inventory.contains(item -> ToaItems.AMBROSIA.matches(item.getId())) ? 1 : 0)) {
                // Chooses between two action names from the prayer state, for example 40 points
                // against level 70 picks `strings[ints[1]]`, and full points picks
                // `strings[ints[3]]`; `sleep(ints[4])` passes 4.
                tears.interact(isLessThan(Prayers.getPoints(), Skills.getLevel(Skill.PRAYER)) ? strings[ints[1]] : strings[ints[3]]);
                sleep(ints[4]);
                return ints[2] != 0;
            }
            var nectar = Inventory.getFirst(item -> ToaItems.NECTAR.matches(item.getId()));
            if (isPositive(state.getItemCounts()
                    .getOrDefault(ToaItems.AMBROSIA, ints[0]))
                    && isNonZero(isNpcAnimating() ? 1 : 0) && isZero(Inventory.contains(item -> ToaItems.AMBROSIA.matches(item.getId())) ? 1 : 0)) {
                // Here the conditions hold but there is no nectar, so the task reports no action
                // rather than going on.
                if (isNull(nectar)) {
                    return ints[0] != 0;
                }
                // Any missing health, even 1 point, selects `strings[ints[4]]`; at full health
                // `strings[ints[5]]` is used.
                nectar.interact(isPositive(Combat.getMissingHealth()) ? strings[ints[4]] : strings[ints[5]]);
                sleep(ints[4]);
                return ints[2] != 0;
            }
            return ints[0] != 0;
        }
        return ints[0] != 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isGreaterThan(int i, int i1) {
        return i > i1;
    }

    /**
     * The expressions evaluate to 0, 2, 1, 3, 4, 5, 6, 7 and 8, for example `(0x5F ^ 3) & ~(0x7b ^
     * 0x27)` is `0x5C & ~0x5C`, which is 0.
     */
    private static void initInts() {
        ints = new int[9];
        ints[0] = (0x5F ^ 3) & ~(0x7b ^ 0x27);
        ints[1] = "  ".length();
        ints[2] = " ".length();
        ints[3] = "   ".length();
        ints[4] = 0xe ^ 4 ^ (0xc9 ^ 0xc7);
        ints[5] = 0x4D ^ 0x48;
        ints[6] = 0x6C ^ 0x27 ^ (0xd ^ 0x40);
        ints[7] = 0x6b ^ 0x6c;
        ints[8] = 0x8D ^ 0x85;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    @Inject
    protected DropSuppliesTask(Client client, InventoryTracker state) {
        super(client);
        this.state = state;
    }

    /**
     * Like `decryptCipher`, but the digest is cut to `ints[8]` (8) bytes, which is the DES key
     * length, and DES decrypts in mode 2.
     */
    private static java.lang.String decryptDes(java.lang.String cipherText, java.lang.String key) {
        try {
            javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("")
                            .digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                    ints[8]), "DES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
            cipher.init(ints[1], keySpec);
            return new java.lang.String(cipher.doFinal(java.util.Base64.getDecoder()
                    .decode(cipherText.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(java.lang.Object o) {
        return o != null;
    }

    /**
     * Base64-decodes the input, then XORs each char with the key's chars in turn, so with a 3-char
     * key, chars 0, 3 and 6 all use `keyChars[0]`.
     */
    private static java.lang.String xorDecode(java.lang.String encoded, java.lang.String key) {
        encoded = new java.lang.String(java.util.Base64.getDecoder()
                .decode(encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        java.lang.StringBuilder decoded = new java.lang.StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        for (final char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return java.lang.String.valueOf(decoded);
    }

    // Fills the string table from its encoded form
    private static void initStrings() {
        // The table has 8 slots, and indices 0 to 7 are each filled once.
        strings = new java.lang.String[ints[8]];
        strings[ints[0]] = xorDecode("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[1]] = decryptDes("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[4]] = xorDecode("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decryptCipher("", "");
        strings[ints[7]] = decryptDes("", "");
    }
}
