package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Elidinis P3 Prayers", priority = Integer.MAX_VALUE, register = true)
public class ElidinisP3PrayerTask extends PrayerTask
{
	@Inject
	public ElidinisP3PrayerTask(SquireAutoTOA plugin, TOAConfig config)
	{
		super(plugin, config);
	}

	private Prayer pendingPrayer = null;

	@Override
	public int getRegionId()
	{
		return 15696;
	}

	@Override
	public boolean isReady()
	{
		return plugin.hasMatchingNpcId(new int[]{11761, 11763});
	}

	@Override
	public boolean isPaused()
	{
		return isReady();
	}

	@Override
	public List<Prayer> getPrayers()
	{
		if (pendingPrayer == null) {
			return List.of(getCombatPrayer());
		}

		return List.of(getCombatPrayer(), pendingPrayer);
	}

	@Override
	public FlickMode getMode()
	{
		return FlickMode.FLICK;
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged event)
	{
		Actor actor = event.getActor();
		if (actor instanceof Player) {
			return;
		}

		if (actor.getAnimation() == 9777) {
			pendingPrayer = pendingPrayer == Prayer.PROTECT_FROM_MISSILES ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_FROM_MISSILES;
		}
		else if (actor.getAnimation() == 9772) { // range
			pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
		else if (actor.getAnimation() == 9774) { // magic
			pendingPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned e)
	{
		if (e.getNpc().getId() == 11777) {
			pendingPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
	}
}
