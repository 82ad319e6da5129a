package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Tumeken P3 Prayers", priority = Integer.MAX_VALUE, register = true)
public class TumekenP3PrayerTask extends PrayerTask {

    // Tracks which protection prayer is currently needed
    private Prayer prayerToProtect = null;

    @Inject
    public TumekenP3PrayerTask(SquireAutoTOA plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public FlickMode getMode() {
        return FlickMode.FLICK;
    }

    @Override
    public int getRegionId() {
        return intConstants[0];
    }

    /**
     * Sets the protection prayer from the graphic of the spawned NPC.
     */
    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned)
    {
        var npc = npcSpawned.getNpc();
        if(npc.getId() != intConstants[7])
            return;

        prayerToProtect = npc.getGraphic() == intConstants[8] ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_FROM_MISSILES;
    }

    @Override
    public boolean isPaused() {
        return isReady();
    }

    @Override
    public boolean isReady() {
        return plugin.hasMatchingNpcId(new int[]{intConstants[3], intConstants[5]});
    }

    /**
     * Sets the protection prayer from the id of the spawned projectile.
     */
    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned projSpawn)
    {
        if(projSpawn.getProjectile().getId() == intConstants[6])
        {
            prayerToProtect = Prayer.PROTECT_FROM_MAGIC;
            return;
        }

        if(NpcState.projectileIds.contains(projSpawn.getProjectile().getId()))
            prayerToProtect = Prayer.PROTECT_FROM_MISSILES;

    }

    @Override
    public List<Prayer> getPrayers() {
        if(prayerToProtect == null)
            return List.of(getCombatPrayer());

        return List.of(
                getCombatPrayer(),
                prayerToProtect
        );
    }

    private static int[] intConstants;

    static {
        initIntConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = 15696;
        intConstants[1] = 2;
        intConstants[2] = 0;
        intConstants[3] = 11762;
        intConstants[4] = 1;
        intConstants[5] = 11764;
        intConstants[6] = 2181;
        intConstants[7] = 11744;
        intConstants[8] = 2186;
    }
}
