package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling babboon prayers", priority = Integer.MAX_VALUE, register = true)
public class BabboonPrayerHandler extends PrayerTask {
    private static String[] strings;
    private static final int ANIMATION_DELAY = 2247;
    private static final int MELEE_ANIMATION = 9742;
    private static final int SPAWN_TICK_OFFSET;
    private final Map<Integer, List<BaboonAttack>> pendingAttacks = new HashMap<>();

    @Inject
    public BabboonPrayerHandler(SquireAutoTOA toa, TOAConfig config) {
        super(toa, config);
    }

    @Override
    public boolean isReady() {
        int i = NPCs.getNearest(npc -> (npc.getName().contains(strings[4]) && !npc.isDead())) != null ? 1 : 0;
        return i != 0;
    }

    @Override
    public int getRegionId() {
        return 15186;
    }

    @Override
    public FlickMode getMode() {
        return FlickMode.FLICK;
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    private Prayer getPrayerForTick(final int tick) {
        Collection<BaboonAttack> attacks = this.pendingAttacks.get(Integer.valueOf(tick));
        if (attacks == null || attacks.isEmpty())
            return null;

        Prayer prayer = null;
        int magic = 0, missiles = 0, melee = 0;

        for (BaboonAttack a : attacks) {
            int weight = 1;

            if (a.getBaboon() == null || a.getBaboon().isDead())
                continue;

            if (a.getStyle() == Prayer.PROTECT_FROM_MELEE && (prayer == null)) {
                prayer = Prayer.PROTECT_FROM_MELEE;
                melee += weight;
            }
            // Magic and ranged attacks count double
            if (a.getStyle() == Prayer.PROTECT_FROM_MAGIC && ((prayer == Prayer.PROTECT_FROM_MELEE) || prayer == null)) {
                prayer = Prayer.PROTECT_FROM_MAGIC;
                magic += weight * 2;
            }
            if (a.getStyle() == Prayer.PROTECT_FROM_MISSILES) {
                prayer = Prayer.PROTECT_FROM_MISSILES;
                missiles += weight * 2;
            }
        }
        if (prayer == null)
            return null;
        if (magic >= missiles && magic >= melee) {
            return Prayer.PROTECT_FROM_MAGIC;
        } else if (melee >= missiles) {
            return Prayer.PROTECT_FROM_MELEE;
        } else {
            return Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        int rangedCount = (NPCs.getAll(npc -> (npc.getName().equals(strings[8]) && !npc.isDead()))).size();
        int magicCount = (NPCs.getAll(npc -> (npc.getName().equals(strings[7]) && !npc.isDead()))).size();

        Prayer protection = Prayer.PROTECT_FROM_MELEE;
        if (magicCount > rangedCount) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        } else if (rangedCount > magicCount) {
            protection = Prayer.PROTECT_FROM_MISSILES;
        } else {
            NPC nearestNpc = NPCs.getNearest(npc -> ((npc.getName().equals(strings[5]) || npc.getName().equals(strings[6])) && !npc.isDead()));
            if (nearestNpc != null && nearestNpc.distanceTo(Players.getLocal()) < 2) {
                protection = Prayer.PROTECT_FROM_MELEE;
            } else if (magicCount > 0) {
                protection = Prayer.PROTECT_FROM_MAGIC;
            }
        }
        Prayer scheduled = getPrayerForTick(Static.getClient().getTickCount() + 1);
        if (scheduled != null) {
            protection = scheduled;
        }
        return (protection != null) ? List.of(getCombatPrayer(), protection) : List.of(getCombatPrayer());
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (actor instanceof Player) {
            return;
        }
        NPC npc = (NPC) actor;

        if (npc.getAnimation() == 9746 && npc.getName().equals(strings[0])) {
            schedulePrayer(npc, Prayer.PROTECT_FROM_MAGIC);
        }
        if (npc.getAnimation() == 9745 && npc.getName().equals(strings[1])) {
            schedulePrayer(npc, Prayer.PROTECT_FROM_MISSILES);
        }
        if (npc.getAnimation() == MELEE_ANIMATION && (npc.getName().equals(strings[2]) || npc.getName().equals(strings[3]))) {
            schedulePrayer(npc, Prayer.PROTECT_FROM_MELEE);
        }
    }

    private void schedulePrayer(final Actor baboon, final Prayer style) {
        int tick = Static.getClient().getTickCount() + 4;
        BaboonAttack attack = new BaboonAttack(baboon, style);
        if (!this.pendingAttacks.containsKey(Integer.valueOf(tick))) {
            List<BaboonAttack> attacks = new ArrayList<>();
            attacks.add(attack);
            this.pendingAttacks.put(Integer.valueOf(tick), attacks);
        } else {
            List<BaboonAttack> attacks = this.pendingAttacks.get(Integer.valueOf(tick));
            attacks.add(attack);
            this.pendingAttacks.put(Integer.valueOf(tick), attacks);
        }
    }

    static {
        loadStrings();
        SPAWN_TICK_OFFSET = 2242;
    }

    // Decodes the obfuscated names used by the checks above
    private static void loadStrings() {
        strings = new String[9];
        strings[0] = decryptDes("", "");
        strings[1] = decryptCipher("", "");
        strings[2] = decryptCipher("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptCipher("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptCipher("", "");
        strings[8] = decryptXor("", "");
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
