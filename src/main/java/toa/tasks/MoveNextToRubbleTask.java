package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcDespawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving next to rubble", priority = 100, blocking = true, register = true)
public class MoveNextToRubbleTask extends AbstractBabaTask {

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

    @Subscribe
    public void onNpcDespawned(NpcDespawned e) {
        if (isNonZero(e.getNpc().getName().contains(strings[constants[0]]) ? 1 : 0)) {
            rubbleCleared = constants[0] != 0;
        }
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage message) {
        if (isNonZero(message.getMessage().contains(strings[constants[1]]) ? 1 : 0)) {
            rubbleCleared = constants[1] != 0;
        }
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    @Override
    public boolean checkReady() {
        NPC shaman = NPCs.getNearest(npc ->
                npc.getName()
                        .contains(strings[constants[2]]));
        if (isNotNull(shaman)
                && !isNonZero(shaman.isDead() ? 1 : 0)) {
            if (isZero(rubbleCleared ? 1 : 0)) return constants[0] != 0;

            WorldPoint playerWorldPoint = Players.getLocal().getWorldLocation();
            if (isNonZero(shaman.getWorldArea().isInMeleeDistance(playerWorldPoint) ? 1 : 0)) {
                return constants[1] != 0;
            }
            Movement.setDestination(shaman.getWorldArea().getCenter());
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static boolean isNonZero(int n) {
        return n!= 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initConstants() {
        constants = new int[5];
        MoveNextToRubbleTask.constants[0] = (0x25 ^ 0x79) & ~(0xD8 ^ 0x84);
        MoveNextToRubbleTask.constants[1] = " ".length();
        MoveNextToRubbleTask.constants[2] = "  ".length();
        MoveNextToRubbleTask.constants[3] = 0x48 ^ 0x40;
        MoveNextToRubbleTask.constants[4] = "   ".length();
    }

    @Inject
    protected MoveNextToRubbleTask(Client client, PluginContext context, TOAConfig config) {
        super(client, context, config);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private boolean rubbleCleared;
    private static int[] constants;
    private static final int baseValue;
    private static String[] strings;

    private static void initStrings() {
        strings = new String[constants[4]];
        MoveNextToRubbleTask.strings[constants[0]] = decodeXor("", "");
        MoveNextToRubbleTask.strings[constants[1]] = decryptBlowfish("",
                "iLEIX");
        MoveNextToRubbleTask.strings[constants[2]] = decodeXor("", "");
    }

    static {
        MoveNextToRubbleTask.initConstants();
        MoveNextToRubbleTask.initStrings();
        baseValue = constants[3];
    }

    private static String decryptBlowfish(String cipherText, String keyText) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
