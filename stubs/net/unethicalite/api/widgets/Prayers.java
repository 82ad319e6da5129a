// Stand-in for the bot framework's API (not the real framework): the scripted world's prayers (points = boosted prayer level).
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import standin.Recorder;
import standin.World;

public final class Prayers
{
	private Prayers()
	{
	}

	public static boolean isEnabled(Prayer prayer)
	{
		return World.current().prayers.contains(prayer);
	}

	public static boolean anyActive()
	{
		return !World.current().prayers.isEmpty();
	}

	public static int getPoints()
	{
		return World.current().getBoostedSkillLevel(Skill.PRAYER);
	}

	/** Action: the prayer flips at the next tick. */
	public static void toggle(Prayer prayer)
	{
		World world = World.current();
		Recorder.record("toggle prayer " + prayer);
		world.later(() ->
		{
			if (!world.prayers.remove(prayer))
			{
				world.prayers.add(prayer);
			}
		});
	}

	/** Action: the listed prayers are flicked (off and on again), so they are on at the next tick. */
	public static void flick(List<Prayer> prayers)
	{
		World world = World.current();
		List<Prayer> copy = new ArrayList<>(prayers);
		Recorder.record("flick prayers " + copy);
		world.later(() -> world.prayers.addAll(copy));
	}

	/** Action: every prayer is off at the next tick. */
	public static void disableAll()
	{
		World world = World.current();
		Recorder.record("disable all prayers");
		world.later(() -> world.prayers.clear());
	}
}
