package standin;

import gg.normetro.autotoa.SquireAutoTOA;
import java.util.List;

/**
 * Test helper: starts the plug-in in the stand-in host on a scenario, plays its ticks, shuts it down.
 */
public final class Play
{
	private Play()
	{
	}

	/** Starts the plug-in on the scenario (JSON) without playing it. */
	public static Host start(String scenario) throws Exception
	{
		Recorder.clear();
		return new Host(Scenario.parse(scenario), SquireAutoTOA.class);
	}

	/** Plays the whole scenario and returns the recorded actions. */
	public static List<String> run(String scenario) throws Exception
	{
		Host host = start(scenario);
		host.run();
		host.stop();
		return Recorder.lines();
	}
}
