package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;
import gg.normetro.client.util.Log;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

/**
 * Builds the plug-in's tasks and runs them each tick, highest priority first.
 */
public class TaskManager
{
	private final List<Task> tasks = new ArrayList<>();
	private EventBus eventBus;
	private int tick;
	private int sleepTicks;
	private String currentTask;

	/**
	 * Builds the task classes with the plug-in's injector and puts the registered ones on the EventBus.
	 */
	public void start(Injector injector, EventBus eventBus, Class<?>[] taskClasses)
	{
		stop();
		this.eventBus = eventBus;
		for (Class<?> type : taskClasses)
		{
			if (Modifier.isAbstract(type.getModifiers()))
			{
				continue;
			}
			Task task = (Task) injector.getInstance(type);
			task.setManager(this);
			tasks.add(task);
		}
		tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
		for (Task task : tasks)
		{
			if (describe(task).register())
			{
				eventBus.register(task);
			}
		}
	}

	private static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}

	/**
	 * Runs the tasks that are not asleep in order, until a blocking task acts or the manager is paused.
	 */
	public void run()
	{
		tick++;
		if (sleepTicks > 0)
		{
			sleepTicks--;
			return;
		}
		for (Task task : new ArrayList<>(tasks))
		{
			if (tasks.isEmpty())
			{
				return;
			}
			if (task.isAsleep(tick))
			{
				continue;
			}
			boolean acted;
			try
			{
				acted = task.run();
			}
			catch (RuntimeException e)
			{
				Log.info("{} failed: {}", describe(task).name(), e);
				continue;
			}
			if (acted)
			{
				currentTask = describe(task).name();
				if (describe(task).blocking())
				{
					return;
				}
			}
			if (sleepTicks > 0)
			{
				return;
			}
		}
	}

	/**
	 * Pauses the whole manager for the given number of ticks.
	 */
	public void sleep(int ticks)
	{
		sleepTicks = Math.max(sleepTicks, ticks);
	}

	int getTick()
	{
		return tick;
	}

	public boolean isSleeping()
	{
		return sleepTicks > 0;
	}

	public String getCurrentTask()
	{
		return currentTask;
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	/**
	 * Takes the registered tasks off the EventBus and drops all tasks.
	 */
	public void stop()
	{
		for (Task task : tasks)
		{
			if (describe(task).register())
			{
				eventBus.unregister(task);
			}
		}
		tasks.clear();
		sleepTicks = 0;
	}
}
