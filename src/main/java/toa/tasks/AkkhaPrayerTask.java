package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Akkha Prayers", priority = Integer.MAX_VALUE, register = true)
public class AkkhaPrayerTask extends PrayerTask {
    private Prayer npcPrayer = Prayer.PROTECT_FROM_MAGIC;

    private int flickTick;

    private Prayer prayer = Prayer.PROTECT_FROM_MELEE;

    private static int[] constants;
    private static String[] strings;

    @Inject
    public AkkhaPrayerTask(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Override
    public int getRegionId() {
        return constants[4];
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged) {
        final Actor actor = animationChanged.getActor();
        if (actor instanceof Player) {
            return;
        }
        if (actor.getId() != constants[6] && actor.getId() != constants[7] && actor.getId() != constants[9]) {
            return;
        }
        if (actor.getAnimation() == constants[11]) {
            prayer = Prayer.PROTECT_FROM_MELEE;
        }
        if (actor.getAnimation() == constants[12]) {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        }
        if (actor.getAnimation() == constants[13]) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        flickTick = Static.getClient().getTickCount() + constants[5];
    }

    @Subscribe
    public void onNpcChanged(NpcChanged npcChanged) {
        final NPC npc = npcChanged.getNpc();
        if (npc.getId() == constants[6]) {
            npcPrayer = Prayer.PROTECT_FROM_MELEE;
        } else if (npc.getId() == constants[7]) {
            npcPrayer = Prayer.PROTECT_FROM_MISSILES;
        } else if (npc.getId() == constants[9]) {
            npcPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
    }

    @Override
    public boolean isReady() {
        return plugin.hasMatchingNpcId(new int[]{constants[6], constants[7], constants[9], constants[3]});
    }

    @Override
    public List<Prayer> getPrayers() {
        final NPC nearest = NPCs.getNearest(strings[constants[1]]);
        if (nearest == null) {
            return List.of(getCombatPrayer());
        }

        if (Static.getClient().getTickCount() >= flickTick) {
            prayer = npcPrayer;
        }

        // 1 while a tracked projectile is in flight, 0 otherwise
        int inFlight = Projectiles.getAll(constants[2]).isEmpty() ? constants[1] : constants[0];

        if (inFlight == constants[1] && npcPrayer == Prayer.PROTECT_FROM_MELEE && !nearest.isAnimating()) {
            prayer = npcPrayer;
        }

        if (nearest.getId() == constants[3]) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }

        return List.of(getCombatPrayer(), prayer);
    }

    @Override
    public FlickMode getMode() {
        return FlickMode.FLICK;
    }

    @Override
    public boolean isPaused() {
        return constants[0] != 0;
    }

    private static void initConstants() {
        constants = new int[14];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 2253;
        constants[3] = 11795;
        constants[4] = 14676;
        constants[5] = 4;
        constants[6] = 11790;
        constants[7] = 11791;
        constants[8] = 2;
        constants[9] = 11792;
        constants[10] = 3;
        constants[11] = 9770;
        constants[12] = 9772;
        constants[13] = 9774;
    }

    private static void initStrings() {
        strings = new String[constants[0]];
        strings[constants[1]] = decodeBlowfish("", "");
    }

    static {
        initConstants();
        initStrings();
    }

    // Base64-decodes the input and decrypts it with Blowfish, keyed by a digest of the key string
    private static String decodeBlowfish(String encrypted, String key) {
        try {
            final MessageDigest msgDigest = MessageDigest.getInstance("");
            final SecretKeySpec key1 = new SecretKeySpec(msgDigest.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key1);
            encrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
