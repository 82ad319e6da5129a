package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Attacking melee scarab", priority = 16, blocking = true)
@Singleton
public class MeleeScarabTask extends SwarmTask {
    private boolean nearestIsMelee;
    private static String[] lookupStrings;
    private static int[] constants;

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return nearestIsMelee ? config.kephriMelee() : config.kephriRanger();
    }

    @Inject
    protected MeleeScarabTask(final Client client, final PluginContext gearSwapHelper,
                              final TOAConfig config) {
        super(client, gearSwapHelper, config, null);
    }

    @Override
    protected boolean performStep() {
        final NPC nearest = NPCs.getNearest(npc ->
            List.of(lookupStrings[2], lookupStrings[3]).contains(npc.getName()) && !npc.isDead()
        );

        if (nearest == null) {
            return false;
        }
        nearestIsMelee = nearest.getName().equals(lookupStrings[0]);

        if (!Reachable.isInteractable(nearest)) {
            // an unreachable target is only attacked when the setup holds item 27275
            boolean hasPoweredStaff = false;
            for (final int id : this.gearSwap.getSelectedIds(this.getGearSetup())) {
                if (id == 27275) {
                    hasPoweredStaff = true;
                }
            }
            if (!hasPoweredStaff) {
                return false;
            }
        }

        final Actor interacting = Players.getLocal().getInteracting();
        if (interacting != null && interacting.equals(nearest)) {
            return true;
        }

        final Set<WorldPoint> graphicsTiles = this.getGraphicsTiles();
        final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        if (!graphicsTiles.isEmpty() && (graphicsTiles.contains(worldLocation)
            || !nearest.getWorldArea().isInMeleeDistance(worldLocation))) {
            return true;
        }

        prepareInteraction();

        nearest.interact(lookupStrings[1]);
        return true;
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = 0;
        constants[1] = 27275;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 8;
    }


    private static void initStrings() {
        lookupStrings = new String[constants[5]];
        lookupStrings[constants[0]] = decryptSeeded("", "");
        lookupStrings[constants[2]] = decryptDes("", "");
        lookupStrings[constants[3]] = decryptDes("", "");
        lookupStrings[constants[4]] = decodeXor("", "");
    }

    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int i = 0;
        for (final char c : encoded.toCharArray()) {
            stringBuilder.append((char)(c ^ charArray[i++ % charArray.length]));
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptSeeded(final String password, final String passphrase) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest
                .getInstance("")
                .digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(password.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String password, final String passphrase) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest
                .getInstance("")
                .digest(passphrase.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(password.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
