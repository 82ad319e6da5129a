package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskManager;
import java.time.Instant;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

/**
 * Base of a framework plug-in: builds the TaskManager from tasks() when the plug-in starts and runs it every game tick.
 */
public abstract class SquirePlugin extends Plugin
{
	@Inject
	private Injector injector;
	@Inject
	private EventBus eventBus;

	@Getter
	private final TaskManager manager = new TaskManager();
	@Getter
	private Instant started;
	@Getter
	@Setter
	private boolean paintDisabled;
	/**
	 * The user's pause: tasks that act on their own (eating, drinking, curing) hold while it is set.
	 */
	@Getter
	@Setter
	private boolean paused;

	protected abstract Class<?>[] tasks();

	protected void onStart()
	{
	}

	protected void onStop()
	{
	}

	@Override
	public void startUp()
	{
		started = Instant.now();
		paused = false;
		manager.start(injector, eventBus, tasks());
		Squire.setActive(this);
		onStart();
	}

	@Override
	public void shutDown()
	{
		forceStop();
		onStop();
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		manager.run();
	}

	/**
	 * @return true while the task manager is paused
	 */
	public boolean isBusy()
	{
		return manager.isSleeping();
	}

	/**
	 * Stops running the tasks and takes them off the EventBus.
	 */
	public void forceStop()
	{
		manager.stop();
		Squire.setActive(null);
	}
}
