package gg.normetro.client.plugins.fw;

/**
 * A unit of work that the TaskManager runs once a tick.
 */
public abstract class Task
{
	private TaskManager manager;
	private int wakeTick;

	/**
	 * @return true when the task acted this tick
	 */
	public abstract boolean run();

	void setManager(TaskManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Leaves this task out of the manager's next ticks; the other tasks go on.
	 */
	protected void sleep(int ticks)
	{
		if (manager != null)
		{
			wakeTick = manager.getTick() + ticks + 1;
		}
	}

	boolean isAsleep(int tick)
	{
		return tick < wakeTick;
	}
}
