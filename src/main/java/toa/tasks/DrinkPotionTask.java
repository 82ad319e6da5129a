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

    private final SquireAutoTOA autoToa;

    private static int[] n_array;
    private static String[] strings;
    private final InventoryTracker state;

    @Inject
    protected DrinkPotionTask(Client client, InventoryTracker state, SquireAutoTOA autoToa) {
        super(client);
        this.state = state;
        this.autoToa = autoToa;
    }

    private static boolean isAtLeast(int n, int n2) {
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

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    public boolean run() {
        if (DrinkPotionTask.isNonZero(autoToa.isPaused() ? 1 : 0)) return n_array[0] != 0;
        if (DrinkPotionTask.isZero(isInRoomLayout() ? 1 : 0)) return n_array[0] != 0;
        if (DrinkPotionTask.isPositive(Vars.getBit(n_array[1]))) return n_array[0] != 0;
        if (DrinkPotionTask.isZero(state.isRecentlyMarked() ? 1 : 0)) return n_array[0] != 0;
        BoostPotion[] potions = BoostPotion.forWeapon(Equipment.fromSlot(EquipmentInventorySlot.WEAPON));
        int potionCount = potions.length;
        int potionIndex = n_array[0];
        while (DrinkPotionTask.isLess(potionIndex, potionCount)) {
            Skill[] skills;
            BoostPotion boostPotion = potions[potionIndex];
            int skillCount = (skills = boostPotion.getSkills()).length;
            int skillIndex = n_array[0];
            while (DrinkPotionTask.isLess(skillIndex, skillCount)) {
                Skill skill = skills[skillIndex];
                // Re-drink once at least half of the boost has worn off
                int halfBoost = (int)((double)boostPotion.getBoost(skill) * 0.5);
                if (DrinkPotionTask.isAtLeast(Skills.getLevel(skill) + halfBoost, Skills.getBoostedLevel(skill))) {
                    Item item = Inventory.getFirst(item2 -> item2.getName().startsWith(boostPotion.getNamePrefix()));
                    if (DrinkPotionTask.isNotNull(item)) {
                        item.interact(strings[n_array[0]]);
                        state.markLastTick();
                        return n_array[2] != 0;
                    }
                }
                ++skillIndex;
                "".length();
                if (-" ".length() < 0) continue;
            }
            ++potionIndex;
            "".length();
            if ("  ".length() == "  ".length()) continue;
            return "   ".length() > 0;
        }
        return n_array[0] != 0;
    }

    static {
        DrinkPotionTask.initConstants();
        DrinkPotionTask.initStrings();
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static void initConstants() {
        n_array = new int[4];
        DrinkPotionTask.n_array[0] = 0;
        DrinkPotionTask.n_array[1] = 14344;
        DrinkPotionTask.n_array[2] = 1;
        DrinkPotionTask.n_array[3] = 2;
    }

    private static void initStrings() {
        strings = new String[n_array[2]];
        strings[n_array[0]] = DrinkPotionTask.decrypt("", "");
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }
}
