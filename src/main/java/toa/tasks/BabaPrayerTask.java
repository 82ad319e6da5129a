package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling baba prayers", priority = Integer.MAX_VALUE, register = true)
public class BabaPrayerTask extends PrayerTask {
    @Inject
    public BabaPrayerTask(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    private int nextProtectTick = intConstants[0];

    @Override
    public FlickMode getMode() {
        return FlickMode.FLICK;
    }

    @Override
    public int getRegionId() {
        return intConstants[3];
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated ev) {
        var go = ev.getGraphicsObject();

        if (ev.getGraphicsObject().getId() != intConstants[8])
            return;
        // Use the location of the graphic to determine where it lands.
        var loc = go.getLocation();
        var world = WorldPoint.fromLocal(Static.getClient(), loc);

        var npc = NPCs.getNearest(encodedNpcNames[intConstants[7]]);
        if (npc == null)
            return;

        // Only care if it lands inside the NPC's area
        if (!npc.getWorldArea().contains(world))
            return;

        nextProtectTick = Static.getClient().getTickCount() + intConstants[9];
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    @Override
    public boolean isReady() {
        return plugin.hasMatchingNpcId(new int[]{intConstants[5], intConstants[6], intConstants[2]});
    }

    @Override
    public List<Prayer> getPrayers() {

        var nearestNpc = NPCs.getNearest(encodedNpcNames[intConstants[0]]);
        if (nearestNpc != null && nearestNpc.getId() == intConstants[2])
            return List.of(getCombatPrayer());

        var otherNpc = NPCs.getNearest(encodedNpcNames[intConstants[1]]);
        if (nextProtectTick > Static.getClient().getTickCount() && otherNpc != null)
            return List.of(Prayer.PROTECT_FROM_MISSILES, getCombatPrayer());
        return List.of(Prayer.PROTECT_FROM_MELEE, getCombatPrayer());
    }

    private static String xorDecode(String b, String a) {
        b = new String(Base64.getDecoder().decode(b.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] key = a.toCharArray();
        int b2 = intConstants[0];

        for (char et : b.toCharArray()) {
            sb.append((char) (et ^ key[b2 % key.length]));
            b2++;
        }

        return String.valueOf(sb);
    }

    private static String desDecrypt(String a, String b) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(b.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, intConstants[10]);
            SecretKeySpec secretKeyS = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeyS);

            final String s = new String(cipher.doFinal(Base64.getDecoder().decode(a.getBytes(
                    StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String[] encodedNpcNames;

    private static int[] intConstants;

    static {
        initIntConstants();
        initNpcNames();
    }

    private static void initIntConstants() {
        intConstants = new int[11];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 11780;
        intConstants[3] = 15188;
        intConstants[4] = 3;
        intConstants[5] = 11778;
        intConstants[6] = 11779;
        intConstants[7] = 2;
        intConstants[8] = 2111;
        intConstants[9] = 5;
        intConstants[10] = 8;
    }

    private static void initNpcNames() {
        encodedNpcNames = new String[intConstants[4]];
        encodedNpcNames[intConstants[0]] = xorDecode("", "");
        encodedNpcNames[intConstants[1]] = desDecrypt("", "");
        encodedNpcNames[intConstants[7]] = xorDecode("", "");
    }
}
