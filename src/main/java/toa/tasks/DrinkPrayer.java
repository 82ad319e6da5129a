package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 85)
public class DrinkPrayer extends ToaTask {
    private static String[] strings;
    private final InventoryTracker state;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        DrinkPrayer.constants = new int[6];
        DrinkPrayer.constants[0] = (0x32 ^ 0x9) ^ (0x91 ^ 0x99);
        DrinkPrayer.constants[1] = (0x5D ^ 0x77) & ~(0x56 ^ 0x7C);
        DrinkPrayer.constants[2] = " ".length();
        DrinkPrayer.constants[3] = "  ".length();
        DrinkPrayer.constants[4] = "   ".length();
        DrinkPrayer.constants[5] = (0x6F ^ 0x6B);
    }

    @Inject
    protected DrinkPrayer(final Client client, final InventoryTracker state) {
        super(client);
        this.state = state;
    }

    @Override
    public boolean run() {
        // prayer threshold depends on the current room layout
        final int threshold = isNonZero(this.isInRoomLayout() ? 1 : 0) ? DrinkPrayer.constants[0] : DrinkPrayer.constants[1];
        if (isGreater(Prayers.getPoints(), threshold)) return DrinkPrayer.constants[1] != 0;
        final Item item = Inventory.getFirst(poti -> {
            int result = 0;
            if (isZero(ToaItems.TEARS_OF_ELIDINIS.matches(poti.getId()) ? 1 : 0) && isZero(poti.getName().contains(DrinkPrayer.strings[DrinkPrayer.constants[2]]) ? 1 : 0) && isZero(poti.getName().contains(DrinkPrayer.strings[DrinkPrayer.constants[3]]) ? 1 : 0)) {
                result = (isNonZero(poti.getName().contains(DrinkPrayer.strings[DrinkPrayer.constants[4]]) ? 1 : 0) ? 1 : 0);
            } else {
                result = DrinkPrayer.constants[2];
            }
            return ((result != 0) ? 1 : 0) != 0;
        });
        if (!isNotNull(item) || !isNonZero(this.state.isRecentlyMarked() ? 1 : 0)) {
            return DrinkPrayer.constants[1] != 0;
        }
        item.interact(DrinkPrayer.strings[DrinkPrayer.constants[1]]);
        this.state.markLastTick();
        return DrinkPrayer.constants[2] != 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = DrinkPrayer.constants[1];
        final char[] charArray2 = s.toCharArray();
        int i = DrinkPrayer.constants[1];
        final int length = charArray2.length;
        while (isLess(i, length)) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static String aesDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(DrinkPrayer.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        DrinkPrayer.strings = new String[DrinkPrayer.constants[5]];
        DrinkPrayer.strings[DrinkPrayer.constants[1]] = xorDecode("", "");
        DrinkPrayer.strings[DrinkPrayer.constants[2]] = aesDecrypt("", "");
        DrinkPrayer.strings[DrinkPrayer.constants[3]] = aesDecrypt("", "");
        DrinkPrayer.strings[DrinkPrayer.constants[4]] = xorDecode("", "");
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
