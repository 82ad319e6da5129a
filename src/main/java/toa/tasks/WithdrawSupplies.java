/*
 * Fetches supplies step by step, with the InventoryTracker state shared with other code supplying
 * item counts, bank visibility and withdrawals. run checks in a fixed order and returns true as
 * soon as one step issues an action. The order is: the strings[0] item must be present; empty
 * tracked counts trigger an interaction; smelling salts are fetched before the room-layout check;
 * space is made in a full inventory; then the other potions are fetched in priority order.
 * withdrawPotion fetches a type only when it is tracked, none is carried, and space and target
 * allow it.
 */
package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Withdrawing supplies", priority = 5000, blocking = true)
public class WithdrawSupplies extends ToaTask {

    private final InventoryTracker state;

    @Inject
    protected WithdrawSupplies(Client client, InventoryTracker state) {
        super(client);
        this.state = state;
    }

    @Override
    public boolean run() {
        // Without this item no supply step can run.
        Item vials = Inventory.getFirst(strings[0]);

        if(isNull(vials)) {
            return false;
        }

        // With no tracked counts, it interacts with strings[1] and does nothing else this call.
        if(isTrue(state.getItemCounts().isEmpty())) {
            vials.interact(strings[1]);
            return true;
        }

        //Withdraw salts immediately if we have none
        if(isTrue(withdrawPotion(ToaItems.SMELLING_SALTS))) {
            return true;
        }

        // Every step below the salts needs the room layout.
        if(isFalse(isInRoomLayout())) {
            return false;
        }

        if(isTrue(Inventory.isFull()) && isFalse(Inventory.contains(p ->
                ToaItems.LIQUID_ADRENALINE.matches(p.getId())))) {
            // Through De Morgan, this predicate is true when the lower-cased name contains
            // strings[5], strings[6] or strings[7]. It runs only if the inventory is full and
            // holds no liquid adrenaline.
            useCheapestMatching(x -> !(isFalse(x.getName().toLowerCase().contains(strings[5])) &&
                    isFalse(x.getName().toLowerCase().contains(strings[6])) && !isTrue(x.getName().toLowerCase().contains(strings[7]))));
        }

        // numbers[0] is 1, so this needs at least two free slots and an active prayer. It does not
        // return, so the potion withdrawals below still run on the same call.
        if(isTrue(isInRoomLayout()) && isGreaterThan(Inventory.getFreeSlots(), numbers[0]) && isTrue(Prayers.anyActive())) {
            vials.interact(strings[2]);
        }

        // The order of these calls sets priority: the first type withdrawn ends the call.
        if(isTrue(withdrawPotion(ToaItems.LIQUID_ADRENALINE))) {
            return true;
        }

        if(isTrue(withdrawPotion(ToaItems.AMBROSIA))) {
            return true;
        }

        if(isTrue(withdrawPotion(ToaItems.NECTAR))) {
            return true;
        }

        if(isTrue(withdrawPotion(ToaItems.SILK_DRESSING))) {
            return true;
        }

        if(isTrue(withdrawPotion(ToaItems.TEARS_OF_ELIDINIS))) {
            return true;
        }

        return false;
    }

    private boolean withdrawPotion(ToaItems type) {
        Item vial = Inventory.getFirst(strings[3]);

        if(isNull(vial)) {
            return false;
        }

        // Types missing from the tracker's counts count as zero and are skipped.
        int numPotions = state.getItemCounts().getOrDefault(type, 0);

        if(isAtMostZero(numPotions)) {
            return false;
        }

        //No potion of that type in inventory yet
        if(isNull(Inventory.getFirst(p -> type.getItemIds().contains(p.getId())))) {
            //No room in inventory for pots
            if(isTrue(Inventory.isFull())) {
                return false;
            }

            // A positive target NPC id blocks the withdrawal.
            if(isPositive(getTargetNpcId())) {
                return false;
            }

            // With the bank visible, the tracker does the withdrawal. Otherwise the vial is used
            // with strings[4].
            if(isTrue(state.isBankVisible())) {
                state.withdrawItem(type);
                return true;
            } else {
                vial.interact(strings[4]);
                return true;
            }
        }

        return false;
    }

    private static String[] strings;
    private static int[] numbers;

    static {
        initNumbers();
        initStrings();
    }

    private static void initStrings() {
        // numbers[8] is 8, giving indexes 0 to 7. numbers[0] and numbers[1] are swapped, so the
        // next line fills strings[0].
        strings = new String[numbers[8]];
        strings[numbers[1]] = decryptCipher("", "");
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[2]] = decryptCipher("", "");
        strings[numbers[3]] = decryptDes("", "");
        strings[numbers[4]] = xorDecode("", "");
        strings[numbers[5]] = xorDecode("", "");
        strings[numbers[6]] = decryptDes("", "");
        strings[numbers[7]] = xorDecode("", "");
    }

    private static void initNumbers() {
        numbers = new int[9];
        numbers[0] = 1;
        numbers[1] = 0;
        numbers[2] = 2;
        numbers[3] = 3;
        numbers[4] = 4;
        numbers[5] = 5;
        numbers[6] = 6;
        numbers[7] = 7;
        numbers[8] = 8;
    }

    private static boolean isTrue(boolean b) {
        return b;
    }

    private static boolean isFalse(boolean b) {
        return !b;
    }

    private static boolean isNull(Object v) {
        return v == null;
    }

    /**
     * Base64-decodes, then XORs each char with the key repeated by j modulo the key length.
     */
    private static String xorDecode(String string, String encryptionKey) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] chars = encryptionKey.toCharArray();
        int j = 0;

        for(char c : string.toCharArray()) {
            builder.append((char)(c ^ chars[j % chars.length]));
            j += 1;
        }

        return builder.toString();
    }

    /**
     * Decrypts with mode numbers[2], which is 2, Cipher.DECRYPT_MODE. It prints the exception and
     * returns null on any failure.
     */
    private static String decryptCipher(String cipherText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String cipherText, String key) {
        try {
            // The digest is cut or padded to 8 bytes for the DES key.
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], desKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isGreaterThan(int i, int j) {
        return i > j;
    }

    private static boolean isAtMostZero(int i) {
        return i <= 0;
    }
}
