/*
 * Chooses the prayers to hold against the target NPC: a combat prayer plus a protection prayer
 * that follows the most recent matching projectile. That protection prayer is overridden to magic
 * for a single tick, two ticks after a particular graphic appears, while the NPC is above 25%
 * health. The two event handlers write currentPrayer and lastSpawnTick, and getPrayers reads them.
 * isReady limits the task to NPCs with either of two ids, while the flick mode and region id are
 * fixed.
 */
package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling zebak prayers", priority = Integer.MAX_VALUE, register = true)
public class ZebakPrayerTask extends PrayerTask {

    /**
     * Protection prayer set by the latest matching projectile; it starts as missile protection and
     * stays unchanged when a projectile matches neither check.
     */
    private Prayer currentPrayer = Prayer.PROTECT_FROM_MISSILES;
    private static int[] CONSTANTS;
    private static final int SPAWN_GRAPHIC_ID;
    /**
     * Tick on which magic protection is forced; set two ticks ahead of the spawn graphic and
     * compared for exact equality in getPrayers.
     */
    private int lastSpawnTick;

    @Inject
    public ZebakPrayerTask(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC zebak = plugin.findTargetNpc();
        if (isNull(zebak)) {
            return List.of(getCombatPrayer(), currentPrayer);
        }

        // Health in percent
        int hp = zebak.getHealthRatio() * CONSTANTS[0] / zebak.getHealthScale();
        if (isEqual(Static.getClient().getTickCount(), lastSpawnTick)
                && isGreaterThan(hp, CONSTANTS[1])) {
            return List.of(getCombatPrayer(), Prayer.PROTECT_FROM_MAGIC);
        }

        return List.of(getCombatPrayer(), currentPrayer);
    }

    private static void initConstants() {
        CONSTANTS = new int[10];
        CONSTANTS[0] = 100;
        CONSTANTS[1] = 25;
        CONSTANTS[2] = 15700;
        CONSTANTS[3] = 1;
        CONSTANTS[4] = 2181;
        CONSTANTS[5] = 377;
        CONSTANTS[6] = 2;
        CONSTANTS[7] = 11730;
        CONSTANTS[8] = 11732;
        CONSTANTS[9] = 0;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        if (isEqual(event.getGraphicsObject().getId(), SPAWN_GRAPHIC_ID)) {
            // CONSTANTS[6] is 2: a graphic seen on tick 100 makes tick 102 the single tick of
            // magic protection.
            lastSpawnTick = Static.getClient().getTickCount() + CONSTANTS[6];
        }
    }

    @Override
    public FlickMode getMode() {
        return FlickMode.FLICK;
    }

    private static boolean isGreaterThan(int left, int right) {
        return left > right;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        // This check runs first, so this projectile id selects magic even if it is also in
        // NpcState.projectileIds.
        if (isEqual(event.getProjectile().getId(), CONSTANTS[4])) {
            currentPrayer = Prayer.PROTECT_FROM_MAGIC;
        } else if (isNonZero(NpcState.projectileIds.contains(event.getProjectile().getId()) ? 1 : 0)) {
            currentPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Override
    public int getRegionId() {
        return CONSTANTS[2];
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }


    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    @Override
    public boolean isReady() {
        // By De Morgan's law the predicate is true only for NPC id CONSTANTS[7] or CONSTANTS[8].
        return plugin.hasMatchingTargetNpc(npc -> !(isNotEqual(npc.getId(), CONSTANTS[7])
                && !isEqual(npc.getId(), CONSTANTS[8])));
    }

    @Override
    public boolean isPaused() {
        // CONSTANTS[3] is 1, so this always returns true.
        return CONSTANTS[3] != 0;
    }

    static {
        // SPAWN_GRAPHIC_ID is read from the table, so initConstants must run first.
        ZebakPrayerTask.initConstants();
        SPAWN_GRAPHIC_ID = CONSTANTS[5];
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }
}
