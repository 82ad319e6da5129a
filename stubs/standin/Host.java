// Stand-in for the game client's start (not the real client): builds the client's services, creates and starts a plug-in
// as the client's plug-in manager would, plays a scenario's ticks, paints the overlays, and shuts the plug-in down.
package standin;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Guice;
import com.google.inject.Injector;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import javax.imageio.ImageIO;
import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

public class Host
{
	public final EventBus eventBus = new EventBus();
	public final ConfigManager configManager = new ConfigManager();
	public final OverlayManager overlayManager = new OverlayManager();
	/** Runs submitted work at once on the caller's thread, so actions stay in tick order. */
	public final ExecutorService executor = MoreExecutors.newDirectExecutorService();
	public final Scenario scenario;
	public final World world;
	public final Plugin plugin;

	public Host(Scenario scenario, Class<? extends Plugin> pluginClass) throws Exception
	{
		this.scenario = scenario;
		scenario.start(configManager);
		world = World.current();
		ItemManager itemManager = new ItemManager(world.itemStats());
		Static.setItemManager(itemManager);
		Injector client = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(world);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind(ItemManager.class).toInstance(itemManager);
			binder.bind(ExecutorService.class).toInstance(executor);
		});
		plugin = pluginClass.getDeclaredConstructor().newInstance();
		client.createChildInjector(binder ->
		{
			binder.bind(Plugin.class).toInstance(plugin);
			binder.bind((Class<Plugin>) pluginClass).toInstance(plugin);
			binder.install(plugin);
		});
		plugin.startUp();
		eventBus.register(plugin);
	}

	/** Plays one tick: the world advances, that tick's events are posted, then the GameTick. */
	public void tick()
	{
		world.tick();
		for (Object event : scenario.eventsAt(world.getTickCount()))
		{
			eventBus.post(event);
			if (event instanceof MenuOptionClicked && ((MenuOptionClicked) event).isConsumed())
			{
				Recorder.record("consumed menu option " + ((MenuOptionClicked) event).getMenuOption());
			}
			if (event instanceof SoundEffectPlayed && ((SoundEffectPlayed) event).isConsumed())
			{
				Recorder.record("muted sound " + ((SoundEffectPlayed) event).getSoundId());
			}
		}
		eventBus.post(new GameTick());
	}

	/** Plays the scenario's ticks. */
	public void run()
	{
		for (int i = 0; i < scenario.ticks; i++)
		{
			tick();
		}
	}

	/** Paints the registered overlays onto a canvas-sized image over a black scene; an overlay that throws is logged and the rest paint. */
	public BufferedImage paint()
	{
		BufferedImage image = new BufferedImage(Perspective.CANVAS_SIZE, Perspective.CANVAS_SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.BLACK);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (Overlay overlay : overlayManager.getOverlays())
		{
			try
			{
				overlay.render(graphics);
			}
			catch (RuntimeException e)
			{
				System.err.println("Host: overlay " + overlay.getClass().getName() + " threw while painting");
				e.printStackTrace();
			}
		}
		graphics.dispose();
		return image;
	}

	public void paint(File png) throws IOException
	{
		ImageIO.write(paint(), "png", png);
	}

	public void stop() throws Exception
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
	}
}
