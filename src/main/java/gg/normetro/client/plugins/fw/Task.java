package gg.normetro.client.plugins.fw;

/**
 * A unit of work that the TaskManager runs once a tick.
 */
public abstract class Task
{
	private TaskManager manager;

	/**
	 * @return true when the task acted this tick
	 */
	public abstract boolean run();

	void setManager(TaskManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Pauses the task manager for the given number of ticks.
	 */
	protected void sleep(int ticks)
	{
		if (manager != null)
		{
			manager.sleep(ticks);
		}
	}
}
