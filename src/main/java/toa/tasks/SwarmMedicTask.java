package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri swarm (medic)", priority = 12, register = true, blocking = true)
public class SwarmMedicTask extends SwarmTask {
    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetup() {
        return this.config.gearSwapZebak();
    }

    private final Set<NPC> projectileTargets = new HashSet<>();
    private NPC lastTarget;

    @Subscribe
    public void onProjectileSpawned(final ProjectileSpawned spawned) {
        // once this projectile appears, the last attacked target is remembered and skipped afterwards
        if (intsEqual(spawned.getProjectile().getId(), 1922)) {
            if (isNotNull(this.lastTarget)) {
                this.projectileTargets.add(this.lastTarget);
                this.lastTarget = null;
            }
        }
    }

    @Inject
    protected SwarmMedicTask(final Client client, final PluginContext gearSwapHelper,
                             final TOAConfig config) {
        super(client, gearSwapHelper, config, RoomType.ATTACK);
    }

    @Override
    protected boolean performStep() {
        if (isNonZero(this.hasHealingSpotAnim() ? 1 : 0)) {
            return false;
        }

        final NPC npc = this.getNearestNpc();
        final NPC swarm = NPCs.getAll(nearby ->
            nearby.getName().equals(lookupStrings[1]) && isZero(this.projectileTargets.contains(nearby) ? 1 : 0) && !nearby.isDead() && isGreater(nearby.distanceTo(npc), 1)
        ).stream().filter(nearby -> !npc.getWorldArea().isInMeleeDistance(nearby.getWorldLocation())).min(
            Comparator.comparingInt(n -> n.getWorldLocation().distanceToPath(client, Players.getLocal().getWorldLocation()))
        ).orElse(null);

        if (isNull(swarm)) {
            return false;
        }

        prepareInteraction();

        swarm.interact(lookupStrings[0]);
        this.lastTarget = swarm;

        return isZero(this.isSwarmActive() ? 1 : 0) && !this.hasHealingSpotAnim();
    }

    static {
        initConstants();
        initStrings();
    }

    private static String[] lookupStrings;
    private static int[] constants;
    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int i) {
        return i != 0;
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = 1922;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 8;
    }


    private static void initStrings() {
        lookupStrings = new String[constants[3]];
        lookupStrings[constants[1]] = decryptDes("", "");
        lookupStrings[constants[2]] = decryptDes("", "");
    }

    private static boolean isZero(final int i) {
        return i == 0;
    }

    private static boolean isGreater(final int a, final int b) {
        return a > b;
    }

    private static boolean intsEqual(final int a, final int b) {
        return a == b;
    }



    private static String decryptDes(final String password, final String passphrase) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest
                .getInstance("")
                .digest(passphrase.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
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
