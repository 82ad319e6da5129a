// Stand-in for the game client (not the real client): the log of every action the plug-in takes, one line each with its tick.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Recorder
{
	private static final List<String> LINES = new ArrayList<>();

	private Recorder()
	{
	}

	/** Appends "[tick N] line" (N = the current world's tick) and prints it to stdout. */
	public static void record(String line)
	{
		World world = World.current();
		String entry = "[tick " + (world == null ? 0 : world.getTickCount()) + "] " + line;
		synchronized (LINES)
		{
			LINES.add(entry);
		}
		System.out.println(entry);
	}

	/** A copy of the lines recorded so far, in order. */
	public static List<String> lines()
	{
		synchronized (LINES)
		{
			return new ArrayList<>(LINES);
		}
	}

	public static void clear()
	{
		synchronized (LINES)
		{
			LINES.clear();
		}
	}
}
