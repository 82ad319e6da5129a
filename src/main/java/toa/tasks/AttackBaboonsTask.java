package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking Baboons", priority = 10, blocking = true, register = true)
public class AttackBaboonsTask extends AbstractBabaTask {

    // Base64-decodes the text, then XORs it with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];

        char[] chars = encoded.toCharArray();
        for (int i = constants[0]; isLess(i, chars.length); i++) {
            result.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String decryptDes(String cipherText, String keyText) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)),
                    constants[1]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);

            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean checkReady() {
        if (isNonZero(config.redX() ? 1 : 0)) return constants[0] != 0;

        NPC baboon = NPCs.getNearest(npc ->
                (isNonZero(npc.getName()
                        .equals(strings[constants[5]]) ? 1 : 0)
                        && isZero(npc.isDead() ? 1 : 0)
                )
        );

        if (isNull(baboon)) return constants[0] != 0;

        NPC shaman = NPCs.getNearest(npc ->
                npc.getName()
                        .contains(strings[constants[4]]));
        if (isNotNull(shaman)
                && isGreater(baboon.distanceTo(shaman),
                constants[1])) return constants[0] != 0;

        prepareInteraction();
        baboon.interact(strings[constants[0]]);
        return constants[2] != 0;
    }

    @Inject
    protected AttackBaboonsTask(Client client, PluginContext context, TOAConfig config) {
        super(client, context, config);
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage e) {
        if (isNonZero(e.getMessage().contains(strings[constants[2]]) ? 1 : 0)) {
            sleep(constants[3]);
        }
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return config.babaBaboonAttackStyle();
    }

    private static boolean isNonZero(int n) {
        return n!= 0;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static int[] constants;

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String[] strings;

    static {
        AttackBaboonsTask.initConstants();
        AttackBaboonsTask.initStrings();
    }

    private static void initConstants() {
        constants = new int[7];
        AttackBaboonsTask.constants[0] = (0xAB ^ 0xB4) & ~(0x92 ^ 0x8D);
        AttackBaboonsTask.constants[1] = 40 + 137 - 172 + 142 ^ 17 + 45 - -19 + 74;
        AttackBaboonsTask.constants[2] = " ".length();
        AttackBaboonsTask.constants[3] = 38 + 94 - 67 + 63 ^ 112 + 70 - 115 + 66;
        AttackBaboonsTask.constants[4] = "  ".length();
        AttackBaboonsTask.constants[5] = "   ".length();
        AttackBaboonsTask.constants[6] = 0x9D ^ 0xC7 ^ (0xC2 ^ 0x9C);
    }

    private static void initStrings() {
        strings = new String[constants[6]];
        AttackBaboonsTask.strings[constants[0]] = decodeXor("", "");
        AttackBaboonsTask.strings[constants[2]] = decryptDes("",
                "");
        AttackBaboonsTask.strings[constants[4]] = decodeXor("", "");
        AttackBaboonsTask.strings[constants[5]] = decryptDes("", "");
    }

    private static boolean isZero(int n) {
        return n == 0;
    }
}
