// Stand-in for the bot framework's API (not the real framework): the scripted world's dialog box (options are numbered from 1).
package net.unethicalite.api.widgets;

import java.util.List;
import standin.Match;
import standin.Recorder;
import standin.World;

public final class Dialog
{
	private Dialog()
	{
	}

	public static boolean isOpen()
	{
		return World.current().dialog.open;
	}

	public static boolean canContinue()
	{
		World.DialogState d = World.current().dialog;
		return d.open && d.canContinue;
	}

	public static boolean isViewingOptions()
	{
		World.DialogState d = World.current().dialog;
		return d.open && !d.options.isEmpty();
	}

	/** Action: chooses option n (1-based); when there is such an option, the options close at the next tick. */
	public static void chooseOption(int n)
	{
		World world = World.current();
		List<String> options = world.dialog.options;
		boolean exists = isViewingOptions() && n >= 1 && n <= options.size();
		Recorder.record("dialog choose option " + n + (exists ? " " + Match.q(options.get(n - 1)) : " (no such option)"));
		if (exists)
		{
			world.later(() -> closeOptions(world));
		}
	}

	/** Action: chooses the first option whose text is one of the given ones (null-safe); the options close at the next tick. */
	public static void chooseOption(String... texts)
	{
		World world = World.current();
		List<String> options = world.dialog.options;
		int n = -1;
		for (int i = 0; i < options.size() && n < 0 && isViewingOptions(); i++)
		{
			n = Match.any(options.get(i), texts) ? i + 1 : -1;
		}
		Recorder.record("dialog choose " + Match.q(texts) + (n > 0 ? " = option " + n : " (no such option)"));
		if (n > 0)
		{
			world.later(() -> closeOptions(world));
		}
	}

	private static void closeOptions(World world)
	{
		world.dialog.options.clear();
		world.dialog.open = world.dialog.canContinue;
	}

	/** Action: presses space on a "click to continue" dialog; it is gone at the next tick. */
	public static void continueSpace()
	{
		World world = World.current();
		Recorder.record("dialog continue (space)" + (canContinue() ? "" : " (nothing to continue)"));
		if (canContinue())
		{
			world.later(() ->
			{
				world.dialog.canContinue = false;
				world.dialog.open = !world.dialog.options.isEmpty();
			});
		}
	}
}
