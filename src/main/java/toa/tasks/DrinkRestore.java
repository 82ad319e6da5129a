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
import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking restore", priority = 85)
public class DrinkRestore extends ToaTask {
    private final InventoryTracker state;
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static String aesDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(DrinkRestore.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        DrinkRestore.constants = new int[8];
        DrinkRestore.constants[0] = "   ".length();
        DrinkRestore.constants[1] = (0x9C ^ 0xA9 ^ (0x3C ^ 0x30)) & (0x6D ^ 0x70 ^ (0x18 ^ 0x3C) ^ -" ".length());
        DrinkRestore.constants[2] = " ".length();
        DrinkRestore.constants[3] = "  ".length();
        DrinkRestore.constants[4] = 0x7B ^ 0x4B ^ (0x7C ^ 0x58);
        DrinkRestore.constants[5] = -(~0x2882 & 0x2FF6) & (~0x80 & 0x3FFB);
        DrinkRestore.constants[6] = 0xB7 ^ 0xB3;
        DrinkRestore.constants[7] = 0x28 ^ 0x20;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = DrinkRestore.constants[1];
        final char[] charArray2 = s.toCharArray();
        int i = DrinkRestore.constants[1];
        final int length = charArray2.length;
        while (isLess(i, length)) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (" ".length() == (0x1B ^ 0x16 ^ (0x7B ^ 0x6D))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    @Override
    public boolean run() {
        final Skill[] array = new Skill[DrinkRestore.constants[0]];
        array[DrinkRestore.constants[1]] = Skill.STRENGTH;
        array[DrinkRestore.constants[2]] = Skill.MAGIC;
        array[DrinkRestore.constants[3]] = Skill.RANGED;
        int needsRestore = isLessOrEqual(Skills.getBoostedLevel(Skill.PRAYER), DrinkRestore.constants[4]) ? DrinkRestore.constants[2] : DrinkRestore.constants[1];
        int i = 0;
        final int length = array.length;
        // restore is also needed when any of the combat skills is drained below its real level
        while (isLess(i, length)) {
            final Skill skill = array[i];
            if (isLess(client.getBoostedSkillLevel(skill), client.getRealSkillLevel(skill))) {
                needsRestore = DrinkRestore.constants[2];
                "".length();
                if (((0x9F ^ 0x90) & ~(0x95 ^ 0x9A)) > "   ".length()) {
                    return ((0x66 ^ 0x37) & ~(0xC8 ^ 0x99) & 1) != 0x0;
                }
                break;
            } else {
                ++i;
                "".length();
                if (" ".length() < " ".length()) {
                    return ((0x54 ^ 0x5F) & ~(0x46 ^ 0x4D)) != 0x0;
                }
                continue;
            }
        }
        if (isZero(needsRestore)) {
            return DrinkRestore.constants[1] != 0;
        }
        final int n2 = (isNonPositive(this.getTargetNpcId()) && !isNotNull(NPCs.getNearest(npc -> {
            final String[] actions = new String[DrinkRestore.constants[2]];
            actions[DrinkRestore.constants[1]] = DrinkRestore.strings[DrinkRestore.constants[0]];
            return npc.hasAction(actions);
        }))) ? DrinkRestore.constants[1] : DrinkRestore.constants[2];
        if (isZero(n2)) {
            return DrinkRestore.constants[1] != 0;
        }
        if (isPositive(this.getTargetNpcId()) && isNonPositive(this.getPuzzleBit())) {
            return DrinkRestore.constants[1] != 0;
        }
        if (isPositive(Vars.getBit(DrinkRestore.constants[5]))) {
            return DrinkRestore.constants[1] != 0;
        }
        final Item item = Inventory.getFirst(restore -> {
            int match = 0;
            if (isZero(ToaItems.TEARS_OF_ELIDINIS.matches(restore.getId()) ? 1 : 0) && isZero(restore.getName().contains(DrinkRestore.strings[DrinkRestore.constants[2]]) ? 1 : 0)) {
                match = (isNonZero(restore.getName().contains(DrinkRestore.strings[DrinkRestore.constants[3]]) ? 1 : 0) ? 1 : 0);
            } else {
                match = DrinkRestore.constants[2];
            }
            return ((match != 0) ? 1 : 0) != 0;
        });
        if (!isNotNull(item) || !isNonZero(this.state.isRecentlyMarked() ? 1 : 0)) {
            return DrinkRestore.constants[1] != 0;
        }
        item.interact(DrinkRestore.strings[DrinkRestore.constants[1]]);
        this.state.markLastTick();
        return DrinkRestore.constants[2] != 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static String desDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), DrinkRestore.constants[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(DrinkRestore.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonPositive(final int n) {
        return n <= 0;
    }

    @Inject
    protected DrinkRestore(final Client client, final InventoryTracker state) {
        super(client);
        this.state = state;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initStrings() {
        DrinkRestore.strings = new String[DrinkRestore.constants[6]];
        DrinkRestore.strings[DrinkRestore.constants[1]] = aesDecrypt("", "");
        DrinkRestore.strings[DrinkRestore.constants[2]] = xorDecode("", "");
        DrinkRestore.strings[DrinkRestore.constants[3]] = xorDecode("", "");
        DrinkRestore.strings[DrinkRestore.constants[0]] = desDecrypt("", "");
    }
}
