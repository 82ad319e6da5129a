/*
 * Configures a PrayerTask that flicks Protect from Missiles in region 14162, with isPaused and
 * isReady both fixed to true.
 */
package toa.tasks;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;

@TaskDesc(name = "Puzzle Prayer Handler", priority = 100)
public class PuzzlePrayerHandler extends PrayerTask {

    @Inject
    public PuzzlePrayerHandler(SquireAutoTOA squire, TOAConfig config) {
        super(squire, config);
    }

    @Override
    public boolean isPaused() {
        // Always reports paused, whatever the game state.
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getRegionId() {
        // The handler's prayer settings are tied to this single region id.
        return 14162;
    }

    @Override
    public FlickMode getMode() {
        return FlickMode.FLICK;
    }

    @Override
    public List<Prayer> getPrayers() {
        return List.of(Prayer.PROTECT_FROM_MISSILES);
    }
}
