package toa.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina", priority = 100)
public class DrinkStamina extends ToaTask {
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static void initConstants() {
        DrinkStamina.constants = new int[5];
        DrinkStamina.constants[0] = (141 + 43 - 142 + 117 ^ 71 + 29 - 10 + 39)
                & (85 + 46 - 62 + 85 ^ 114 + 93 - 126 + 51 ^ -" ".length());
        DrinkStamina.constants[1] = ~0x4421 & 0x7C29;
        DrinkStamina.constants[2] = 0x55 ^ 0x13 ^ (0x8E ^ 0xC2);
        DrinkStamina.constants[3] = " ".length();
        DrinkStamina.constants[4] = "  ".length();
    }

    private static void initStrings() {
        DrinkStamina.strings = new String[DrinkStamina.constants[4]];
        DrinkStamina.strings[DrinkStamina.constants[0]] = aesDecrypt("", "");
        DrinkStamina.strings[DrinkStamina.constants[3]] = aesDecrypt("", "");
    }

    @Inject
    protected DrinkStamina(final Client client) {
        super(client);
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static String aesDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(DrinkStamina.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        if (isNonZero(Movement.isStaminaBoosted() ? 1 : 0)) {
            return DrinkStamina.constants[0] != 0;
        }
        if (isPositive(Vars.getBit(DrinkStamina.constants[1]))) {
            return DrinkStamina.constants[0] != 0;
        }
        final Item item = Inventory.getFirst(stamina -> stamina.getName().startsWith(DrinkStamina.strings[DrinkStamina.constants[3]]));
        if (isNull(item)) {
            return DrinkStamina.constants[0] != 0;
        }
        if (isGreater(Movement.getRunEnergy(), DrinkStamina.constants[2])) {
            return DrinkStamina.constants[0] != 0;
        }
        item.interact(DrinkStamina.strings[DrinkStamina.constants[0]]);
        return DrinkStamina.constants[3] != 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
}
