/*
 * Walks the player back to a fixed center point once the wave's NPCs are gone, and is constructed
 * as an ATTACK-mode task. Each guard returns false to skip a step: not engaged while special
 * attack is enabled, any wave NPC left, no instance copy of the center, already within two tiles
 * and not west of it, a target NPC present, or already heading there. Only when all of these pass
 * does it walk to the center over safe tiles and return true.
 */
package toa.tasks;

import gear.PluginContext;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Moving to center", priority = 30)
public class MoveToCenterTask extends AbstractWaveTask {

    private static final RegionPoint CENTER_POINT;

    private static int[] CONSTANTS;

    @Inject
    protected MoveToCenterTask(Client client, PluginContext plugin, TOAConfig config) {
        super(client, plugin, config, CombatMode.ATTACK);
    }

    @Override
    public boolean isWaveComplete() {
        if (isZero(isEngaged() ? 1 : 0) && (isNonZero(Combat.isSpecEnabled() ? 1 : 0))) {
            return CONSTANTS[0] != 0;
        }
        if (isZero(getWaveNpcs().isEmpty() ? 1 : 0)) {
            return CONSTANTS[0] != 0;
        }
        WorldPoint playerPos = Players.getLocal().getWorldLocation();
        // toLocalInstance can yield several copies of the region point inside an instance; the
        // copy closest in 2D to the player is used, or null when there is none.
        WorldPoint center = WorldPoint.toLocalInstance(
                client, CENTER_POINT.toWorld()).stream()
                .min(Comparator.comparingInt(c -> c.distanceTo2D(playerPos))).orElse(null);
        if (isNull(center)) {
            return CONSTANTS[0] != 0;
        }
        // Already close to the center and not west of it
        if (isLessOrEqual(center.distanceTo(playerPos), CONSTANTS[1])
                && isGreaterOrEqual(playerPos.getWorldX(), center.getWorldX())) {
            return CONSTANTS[0] != 0;
        }
        if (isNotNull(getNearestTargetNpc())) {
            return CONSTANTS[0] != 0;
        }

        // Skipping when already heading to the center keeps the same walk from being reissued on
        // every call.
        if (isNonZero(isHeadingTo(center) ? 1 : 0)) {
            return CONSTANTS[0] != 0;
        }

        walkTo(center, this::isSafeTile);
        return CONSTANTS[2] != 0;
    }


    private static boolean isLessOrEqual(int i, int i2) {
        return i <= i2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isGreaterOrEqual(int i, int i2) {
        return i >= i2;
    }

    static {
        // CENTER_POINT is built from the table, so the table must be filled first.
        MoveToCenterTask.initConstants();
        CENTER_POINT = new RegionPoint(CONSTANTS[3], CONSTANTS[4], CONSTANTS[0], CONSTANTS[5]);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static void initConstants() {
        CONSTANTS = new int[6];
        CONSTANTS[0] = 0;
        CONSTANTS[1] = "  ".length();
        CONSTANTS[2] = " ".length();
        CONSTANTS[3] = 25;
        CONSTANTS[4] = 31;
        CONSTANTS[5] = 15700;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
