package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging volatile baboon",
        priority = 100,
        blocking = true
)
public class BaboonDodgeTask extends TOAObjectTask{
    private static String[] strings;

    // Encrypted NPC names and log text
    static {
        strings = new String[3];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("",
                "");
        strings[2] = decryptXor("", "");
    }

    @Inject
    protected BaboonDodgeTask(Client client, PluginContext gearSwap, TOAConfig config) {
        super(client, gearSwap, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.meleeGearAkkha();
    }

    @Override
    public boolean isComplete() {
        NPC baboon = NPCs.getNearest(strings[0]);
        if (baboon == null) return false;

        if (baboon.getAnimation() == -1) return false;

        WorldPoint playerPos = Players.getLocal().getWorldLocation();
        if (playerPos.distanceTo(baboon) > 3) return false;


        WorldPoint safeSpot = playerPos.toWorldArea().offset(5).toWorldPointList().stream()
                .filter(point -> {
                    return NPCs.getAll(strings[2]).stream()
                            .filter(b -> b.getAnimation() != -1)
                            .noneMatch(b -> b.getWorldLocation().distanceTo(point) <= 2);
                })
                .filter(point -> !hasObjectAt(point))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(value -> value.distanceTo(playerPos)))
                .orElse(null);

        if (safeSpot == null) {
            Log.info(strings[1]);
            return false;
        }

        walkTo(safeSpot);

        return true;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

}
