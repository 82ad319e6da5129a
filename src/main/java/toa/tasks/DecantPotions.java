/*
 * Runs one decanting step per call on the inventory and returns true only when it issued an
 * interaction. If an item matching strings[0] is present, run interacts with it first and stops
 * there. Otherwise it gathers potion type names and passes each to decant until one produces an
 * action. decant picks the two potions of a type with the fewest and most doses, as read by
 * parseDoses, and uses the first on the second. The static block fills numbers before strings,
 * because initStrings sizes and indexes strings through numbers.
 */
package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Decanting potions", priority = 1000, blocking = true)
public class DecantPotions extends ToaTask {

    @Inject
    protected DecantPotions(Client client) {
        super(client);
    }

    @Override
    public boolean run() {
        var emptyPotion = Inventory.getFirst(strings[0]);

        if(isNonNull(emptyPotion)) {
            emptyPotion.interact(strings[1]);
            return true;
        }

        // Only items whose name contains strings[7] and that offer action strings[6] give a type.
        // The type is the trimmed text before the first match of strings[5], which String.split
        // reads as a regex. The set drops duplicates, so each type is tried at most once per call.
        var brews = Inventory.getAll(p -> p.getName().contains(strings[7])).stream();

        Set<String> potionTypes = brews.filter(i -> i.hasAction(strings[6]))
                .map(brew -> brew.getName().split(strings[5])[0].trim()).collect(Collectors.toSet());

        for (var type : potionTypes) {
            if(decant(type)) {
                return true;
            }
        }

        return false;
    }

    private boolean decant(String potionType) {
        // Items that ToaItems.fromItemId recognises, or whose name contains strings[4], are left
        // out of decanting.
        var potions = Inventory.getAll(p -> isNull(ToaItems.fromItemId(p.getId())) && p.getName().contains(potionType) && !p.getName().contains(strings[4]));

        // At least two matching potions are needed to combine; zero or one returns false.
        if(potions.size() <= 1) {
            return false;
        }

        // On equal doses, min keeps one of them, and the identity filter below still lets an
        // equal-dose item become highestDose.
        var lowestDose = potions.stream().min(Comparator.comparingInt(p -> parseDoses(p.getName()))).orElse(null);

        var highestDose = potions.stream().filter(p -> lowestDose != p).max(Comparator.comparingInt(p -> parseDoses(p.getName()))).orElse(null);

        if(isNull(highestDose)) {
            return false;
        }

        // The lower-dose potion is used on the higher-dose one, and the method returns after this
        // single action.
        lowestDose.useOn(highestDose);
        return true;
    }

    /**
     * Reads the integer that follows the first match of strings[2] and stops at the next match of
     * strings[3]; both are regexes. A name without strings[2] throws
     * ArrayIndexOutOfBoundsException, and non-digit text throws NumberFormatException.
     */
    private int parseDoses(String name) {
        return Integer.parseInt(name.split(strings[2])[1].split(strings[3])[0]);
    }

    private static String[] strings;
    private static int[] numbers;

    static {
        // numbers must exist before initStrings runs.
        initNumbers();
        initStrings();
    }

    private static void initStrings() {
        // numbers[8] is 8, so the array holds indexes 0 to 7. numbers[0] is 1 and numbers[1] is 0,
        // so the line below fills strings[0] and the next fills strings[1].
        strings = new String[numbers[8]];
        strings[numbers[1]] = decryptCipher("", "");
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[2]] = xorDecode("", "");
        strings[numbers[3]] = decryptCipher("", "");
        strings[numbers[4]] = decryptDes("", "");
        strings[numbers[5]] = decryptDes("", "");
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

    private static boolean isNonNull(Object v) {
        return v != null;
    }

    private static boolean isNull(Object v) {
        return v == null;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each char with the key char at j modulo
     * the key length, so the key repeats over the text.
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
     * Hashes the key text with MessageDigest to make the key bytes. It decrypts the Base64 bytes
     * in mode numbers[2], which is 2, Cipher.DECRYPT_MODE. Any exception is printed and turned
     * into a null result.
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
            // Arrays.copyOf cuts or pads the digest to numbers[8], which is 8 bytes, the key
            // length that DES expects.
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], desKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
