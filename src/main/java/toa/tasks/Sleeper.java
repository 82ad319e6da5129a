package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;

/**
 * Lets a task wait out a walk: pauses the running plug-in's task manager.
 */
public class Sleeper
{
	private final SquireAutoTOA autoToa;

	@Inject
	public Sleeper(SquireAutoTOA autoToa)
	{
		this.autoToa = autoToa;
	}

	/**
	 * Pauses the task manager for the given number of ticks.
	 */
	public void sleep(int ticks)
	{
		autoToa.getManager().sleep(ticks);
	}
}
