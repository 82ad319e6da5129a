package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking potion", priority = 200)
public class DrinkPotionTask extends ToaTask {

    private final SquireAutoTOA SquireAutoTOA;

    private static int[] n_array;
    private static String[] encryptedStrings;
    private final toa.tasks.InventoryTracker ToaHelper;

    @Inject
    protected DrinkPotionTask(Client client, toa.tasks.InventoryTracker ToaHelper, SquireAutoTOA SquireAutoTOA) {
        super(client);
        this.ToaHelper = ToaHelper;
        this.SquireAutoTOA = SquireAutoTOA;
    }

    private static boolean n_compare(int n, int n2) {
        return n >= n2;
    }

    // Blowfish-decrypts the Base64 text with a key derived from the digest of the second argument
    private static String decrypt(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(n_array[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean n_compare(Object object) {
        return object != null;
    }

    public boolean run() {
        if (DrinkPotionTask.n_compare_int_mapped(SquireAutoTOA.isPaused() ? 1 : 0)) return n_array[0] != 0;
        if (DrinkPotionTask.n_is_zero(isInRoomLayout() ? 1 : 0)) return n_array[0] != 0;
        if (DrinkPotionTask.n_positive(Vars.getBit(n_array[1]))) return n_array[0] != 0;
        if (DrinkPotionTask.n_is_zero(ToaHelper.isRecentlyMarked() ? 1 : 0)) return n_array[0] != 0;
        BoostPotion[] arrboostPotion = BoostPotion.forWeapon(Equipment.fromSlot(EquipmentInventorySlot.WEAPON));
        int n = arrboostPotion.length;
        int n2 = n_array[0];
        while (DrinkPotionTask.n_less(n2, n)) {
            Skill[] arrskill;
            BoostPotion boostPotion = arrboostPotion[n2];
            int n3 = (arrskill = boostPotion.getSkills()).length;
            int n4 = n_array[0];
            while (DrinkPotionTask.n_less(n4, n3)) {
                Skill skill = arrskill[n4];
                // Re-drink once at least half of the boost has worn off
                int n5 = (int)((double)boostPotion.getBoost(skill) * 0.5);
                if (DrinkPotionTask.n_compare(Skills.getLevel(skill) + n5, Skills.getBoostedLevel(skill))) {
                    Item item = Inventory.getFirst(item2 -> item2.getName().startsWith(boostPotion.getNamePrefix()));
                    if (DrinkPotionTask.n_compare(item)) {
                        item.interact(encryptedStrings[n_array[0]]);
                        ToaHelper.markLastTick();
                        return n_array[2] != 0;
                    }
                }
                ++n4;
                "".length();
                if (-" ".length() < 0) continue;
            }
            ++n2;
            "".length();
            if ("  ".length() == "  ".length()) continue;
            return "   ".length() > 0;
        }
        return n_array[0] != 0;
    }

    static {
        DrinkPotionTask.initConstants();
        DrinkPotionTask.n_decrypt();
    }

    private static boolean n_less(int n, int n2) {
        return n < n2;
    }

    private static void initConstants() {
        n_array = new int[4];
        DrinkPotionTask.n_array[0] = 0;
        DrinkPotionTask.n_array[1] = 14344;
        DrinkPotionTask.n_array[2] = 1;
        DrinkPotionTask.n_array[3] = 2;
    }

    private static void n_decrypt() {
        encryptedStrings = new String[n_array[2]];
        encryptedStrings[n_array[0]] = DrinkPotionTask.decrypt("", "");
    }

    private static boolean n_compare_int_mapped(int n) {
        return n != 0;
    }

    private static boolean n_is_zero(int n) {
        return n == 0;
    }

    private static boolean n_positive(int n) {
        return n > 0;
    }
}
