package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking brew", priority = 100)
public class DrinkBrewTask extends ToaTask {
    private final SquireAutoTOA autoToa;
    private final InventoryTracker state;
    private static int[] n_array;
    private static String[] strings;

    private static void initStrings() {
        strings = new String[n_array[6]];
        strings[n_array[0]] = DrinkBrewTask.decrypt("", "");
        strings[n_array[1]] = xorDecode("", "");
    }

    @Inject
    protected DrinkBrewTask(Client client, InventoryTracker state, SquireAutoTOA autoToa) {
        super(client);
        this.state = state;
        this.autoToa = autoToa;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    // DES-decrypts the Base64 text with a key derived from the digest of the second argument
    private static String decrypt(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), n_array[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(n_array[6], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static void initConstants() {
        n_array = new int[8];
        DrinkBrewTask.n_array[0] = 0;
        DrinkBrewTask.n_array[1] = 1;
        DrinkBrewTask.n_array[2] = 27291;
        DrinkBrewTask.n_array[3] = 70;
        DrinkBrewTask.n_array[4] = 40;
        DrinkBrewTask.n_array[5] = 80;
        DrinkBrewTask.n_array[6] = 2;
        DrinkBrewTask.n_array[7] = 8;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecode(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = string2.toCharArray();
        int keyIndex = n_array[0];
        char[] chars = string.toCharArray();
        int n = chars.length;
        int i = n_array[0];
        while (DrinkBrewTask.isLess(i, n)) {
            char c = chars[i];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    static {
        DrinkBrewTask.initConstants();
        DrinkBrewTask.initStrings();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    public boolean run() {
        if (DrinkBrewTask.isNonZero(autoToa.isPaused() ? 1 : 0)) return n_array[0] != 0;
        Item item = Inventory.getFirst(candidate -> {
            int matches;
            if (DrinkBrewTask.isZero(ToaItems.NECTAR.matches(candidate.getId()) ? 1 : 0) && !DrinkBrewTask.isNonZero(candidate.getName().contains(strings[n_array[1]]) ? 1 : 0)) {
                matches = n_array[0];
            } else {
                matches = n_array[1];
            }
            return matches != 0;
        });
        if (DrinkBrewTask.isNull(item)) {
            return n_array[0] != 0;
        }
        if (DrinkBrewTask.isZero(isInRoomLayout() ? 1 : 0)) {
            int n = n_array[1];
            "".length();
            if ("  ".length() != "  ".length()) return n_array[0] != 0;
            int[] itemIds = new int[n];
            itemIds[n_array[0]] = n_array[2];
            // Skip drinking while this item is carried with enough special energy and health
            if (DrinkBrewTask.isNotNull(Inventory.getFirst(itemIds)) && DrinkBrewTask.isGreater(Combat.getSpecEnergy(), n_array[3]) && DrinkBrewTask.isGreater(Combat.getCurrentHealth(), n_array[4])) {
                return n_array[0] != 0;
            }
        }
        int shouldDrink = (DrinkBrewTask.isNonZero(hasNearbyNpc() ? 1 : 0) && !DrinkBrewTask.isAtLeast(Combat.getCurrentHealth(), n_array[5])) || DrinkBrewTask.isNonZero(state.needsBrew() ? 1 : 0) ? n_array[1] : n_array[0];
        "".length();
        if (((0x30 ^ 0x47) & ~(0x47 ^ 0x30)) != 0) {
            return "  ".length() >= 0;
        }
        if (DrinkBrewTask.isNonZero(state.isRecentlyMarked() ? 1 : 0) && !DrinkBrewTask.isZero(shouldDrink)) {
            item.interact(strings[n_array[0]]);
            state.markLastTick();
            return n_array[1] != 0;
        }
        return n_array[0] != 0;
    }
}
