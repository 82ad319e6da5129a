// Stand-in for the game client (not the real client): a scenario file (JSON, read with Gson): the starting world, config values, number of ticks and per-tick events.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GroundObject;
import net.runelite.api.MenuAction;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.api.events.StatChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.unethicalite.api.commons.Rand;

/**
 * Load with {@link #load(Path)}, call {@link #start(ConfigManager)} once, then per tick: {@code world.tick()}, post every
 * object of {@link #eventsAt(int)} for the new tick count, then a GameTick.
 */
public class Scenario
{
	/** Gson for scenarios: a tile is [x, y], [x, y, plane] or {"x":..,"y":..,"plane":..}; an object with "ground": true is a ground object. */
	public static final Gson GSON = new GsonBuilder()
		.registerTypeAdapter(WorldPoint.class, new TileAdapter().nullSafe())
		.registerTypeAdapter(ObjectImpl.class, (JsonDeserializer<ObjectImpl>) (json, type, ctx) ->
		{
			JsonElement ground = json.getAsJsonObject().get("ground");
			boolean isGround = ground != null && ground.isJsonPrimitive() && ground.getAsBoolean();
			return ctx.deserialize(json, isGround ? GroundObjectImpl.class : GameObjectImpl.class);
		})
		.create();

	/** Number of ticks to run. */
	public int ticks;
	/** Seed for Rand (none: unseeded). */
	public Long seed;
	/** Config values by option name (method name or keyName), handed to ConfigManager.setConfiguration. */
	public Map<String, JsonElement> config = new LinkedHashMap<>();
	/** Weapon item id -> style, put into WeaponMap.StyleMap. */
	public Map<Integer, WeaponStyle> weaponStyles = new LinkedHashMap<>();
	public World world = new World();
	public List<Event> events = new ArrayList<>();

	/**
	 * One scripted happening. "type" picks which of the other fields count; NPCs are referred to by "index" (-2 = the local player).
	 * <ul>
	 * <li>chat: message, chatType (default GAMEMESSAGE) → ChatMessage</li>
	 * <li>npcSpawned: npc → added to the world, NpcSpawned</li>
	 * <li>npcDespawned: index → removed, NpcDespawned</li>
	 * <li>npcChanged: index, id → the NPC takes the new id, NpcChanged(old copy, npc)</li>
	 * <li>animation: index, animation → AnimationChanged</li>
	 * <li>actorDeath: index → marked dead, ActorDeath</li>
	 * <li>hitsplat: index, amount, mine → HitsplatApplied</li>
	 * <li>graphicsObject: graphic → added to the world's graphics objects, GraphicsObjectCreated</li>
	 * <li>projectile: projectile → added to the world's projectiles, ProjectileSpawned</li>
	 * <li>objectSpawned: object → added, GameObjectSpawned (GroundObjectSpawned for a ground object)</li>
	 * <li>objectDespawned: id, location (optional) → the first such object removed, GameObjectDespawned (or GroundObjectDespawned)</li>
	 * <li>stat: skill, level (real, optional), boosted (optional) → StatChanged</li>
	 * <li>sound: soundId → SoundEffectPlayed</li>
	 * <li>loot: name, items [{id, quantity}] → LootReceived</li>
	 * <li>gameState: state → the world's game state, GameStateChanged</li>
	 * <li>menuOption: option, target, identifier, action (MenuAction), param0, param1 → MenuOptionClicked</li>
	 * <li>widgetLoaded: groupId, widgets (top-level widgets replacing those with the same group:child) → WidgetLoaded</li>
	 * <li>state: set {world field: value} → fields replaced, maps merged, the player and dialog patched in place; nothing posted</li>
	 * <li>npcUpdate: index, set {NPC field: value} → the NPC patched in place; nothing posted</li>
	 * </ul>
	 */
	public static class Event
	{
		public int tick;
		public String type;
		public String message;
		public ChatMessageType chatType = ChatMessageType.GAMEMESSAGE;
		public NpcImpl npc;
		public int index = -1;
		public int id;
		public int animation = -1;
		public int amount;
		public boolean mine;
		public GraphicsObjectImpl graphic;
		public ProjectileImpl projectile;
		public ObjectImpl object;
		public WorldPoint location;
		public Skill skill;
		public Integer level;
		public Integer boosted;
		public int soundId;
		public String name;
		public List<ItemStack> items = new ArrayList<>();
		public GameState state;
		public String option;
		public String target;
		public int identifier;
		public MenuAction action;
		public int param0;
		public int param1;
		public int groupId;
		public List<WidgetImpl> widgets = new ArrayList<>();
		public JsonObject set;
	}

	public static Scenario load(Path file) throws IOException
	{
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8))
		{
			return read(r);
		}
	}

	public static Scenario read(Reader json)
	{
		Scenario s = GSON.fromJson(json, Scenario.class);
		if (s.world == null)
		{
			s.world = new World();
		}
		s.config = s.config == null ? new LinkedHashMap<>() : s.config;
		s.weaponStyles = s.weaponStyles == null ? new LinkedHashMap<>() : s.weaponStyles;
		s.events = s.events == null ? new ArrayList<>() : s.events;
		return s;
	}

	public static Scenario parse(String json)
	{
		return read(new StringReader(json));
	}

	/** Makes the world current, seeds Rand, fills WeaponMap.StyleMap and hands the config values to the manager (may be null). */
	public void start(ConfigManager configManager)
	{
		World.setCurrent(world);
		if (seed != null)
		{
			Rand.setSeed(seed);
		}
		WeaponMap.StyleMap.clear();
		WeaponMap.StyleMap.putAll(weaponStyles);
		if (configManager != null)
		{
			config.forEach(configManager::setConfiguration);
		}
	}

	/** Applies the world side of the events scripted for that tick, in file order, and returns the event objects to post (in the same order). */
	public List<Object> eventsAt(int tick)
	{
		List<Object> out = new ArrayList<>();
		for (Event e : events)
		{
			if (e.tick == tick)
			{
				Object posted = apply(e);
				if (posted != null)
				{
					out.add(posted);
				}
			}
		}
		return out;
	}

	private Object apply(Event e)
	{
		String type = String.valueOf(e.type);
		switch (type)
		{
			case "chat":
				return new ChatMessage(e.chatType, e.message);
			case "npcSpawned":
				world.npcs.add(need(e.npc, e));
				return new NpcSpawned(e.npc);
			case "npcDespawned":
			{
				NpcImpl n = npc(e);
				world.npcs.remove(n);
				return new NpcDespawned(n);
			}
			case "npcChanged":
			{
				NpcImpl n = npc(e);
				NpcImpl old = n.copy();
				n.id = e.id;
				return new NpcChanged(old, n);
			}
			case "animation":
			{
				ActorImpl a = actor(e);
				a.animation = e.animation;
				return new AnimationChanged(a);
			}
			case "actorDeath":
			{
				ActorImpl a = actor(e);
				a.dead = true;
				return new ActorDeath(a);
			}
			case "hitsplat":
				return new HitsplatApplied(actor(e), new HitsplatImpl(e.amount, e.mine));
			case "graphicsObject":
				world.graphicsObjects.add(need(e.graphic, e));
				return new GraphicsObjectCreated(e.graphic);
			case "projectile":
				world.projectiles.add(need(e.projectile, e));
				return new ProjectileSpawned(e.projectile);
			case "objectSpawned":
				world.objects.add(need(e.object, e));
				return e.object instanceof GameObject ? new GameObjectSpawned((GameObject) e.object) : new GroundObjectSpawned((GroundObject) e.object);
			case "objectDespawned":
			{
				ObjectImpl o = null;
				for (ObjectImpl c : world.objects)
				{
					if (o == null && c.id == e.id && (e.location == null || e.location.equals(c.location)))
					{
						o = c;
					}
				}
				world.objects.remove(need(o, e));
				return o instanceof GameObject ? new GameObjectDespawned((GameObject) o) : new GroundObjectDespawned((GroundObject) o);
			}
			case "stat":
				if (e.level != null)
				{
					world.levels.put(need(e.skill, e), e.level);
				}
				if (e.boosted != null)
				{
					world.boosted.put(need(e.skill, e), e.boosted);
				}
				return new StatChanged(need(e.skill, e));
			case "sound":
				return new SoundEffectPlayed(e.soundId);
			case "loot":
				return new LootReceived(e.name, new ArrayList<>(e.items));
			case "gameState":
				world.gameState = need(e.state, e);
				return new GameStateChanged(e.state);
			case "menuOption":
				return new MenuOptionClicked(new MenuEntryImpl(e.identifier, e.action, e.param0, e.param1), e.option, e.target);
			case "widgetLoaded":
				for (WidgetImpl w : e.widgets)
				{
					world.widgets.removeIf(old -> old.packedId() == w.packedId());
					world.widgets.add(w);
				}
				world.init();
				return new WidgetLoaded(e.groupId);
			case "state":
				setFields(world, need(e.set, e), World.class);
				world.init();
				return null;
			case "npcUpdate":
				setFields(npc(e), need(e.set, e), NpcImpl.class);
				return null;
			default:
				throw new IllegalArgumentException("scenario event of unknown type " + type + " at tick " + e.tick);
		}
	}

	private NpcImpl npc(Event e)
	{
		return need(world.npc(e.index), e);
	}

	private ActorImpl actor(Event e)
	{
		Actor a = world.actor(e.index);
		return (ActorImpl) need(a, e);
	}

	private static <T> T need(T value, Event e)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("scenario event " + e.type + " at tick " + e.tick + " refers to something missing (index " + e.index + ", id " + e.id + ")");
		}
		return value;
	}

	/** Sets each named field of target: maps are merged, the stand-in's own objects (player, dialog...) are patched in place, the rest replaced. */
	private static void setFields(Object target, JsonObject values, Class<?> type)
	{
		for (Map.Entry<String, JsonElement> v : values.entrySet())
		{
			Field f = field(type, v.getKey());
			try
			{
				Object old = f.get(target);
				JsonElement json = v.getValue();
				if (old instanceof Map && json.isJsonObject())
				{
					@SuppressWarnings("unchecked")
					Map<Object, Object> map = (Map<Object, Object>) old;
					map.putAll(GSON.fromJson(json, f.getGenericType()));
				}
				else if (old != null && json.isJsonObject() && old.getClass().getPackageName().equals("standin"))
				{
					setFields(old, json.getAsJsonObject(), old.getClass());
				}
				else
				{
					f.set(target, GSON.fromJson(json, f.getGenericType()));
				}
			}
			catch (IllegalAccessException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
	}

	private static Field field(Class<?> type, String name)
	{
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				if (!Modifier.isStatic(f.getModifiers()))
				{
					f.setAccessible(true);
					return f;
				}
			}
			catch (NoSuchFieldException ignored)
			{
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + type.getSimpleName());
	}

	/** A tile as [x, y], [x, y, plane] or {"x":..,"y":..,"plane":..}; written as [x, y, plane]. */
	private static class TileAdapter extends TypeAdapter<WorldPoint>
	{
		@Override
		public void write(JsonWriter out, WorldPoint p) throws IOException
		{
			out.beginArray().value(p.getX()).value(p.getY()).value(p.getPlane()).endArray();
		}

		@Override
		public WorldPoint read(JsonReader in) throws IOException
		{
			int[] v = new int[3];
			if (in.peek() == JsonToken.BEGIN_ARRAY)
			{
				in.beginArray();
				for (int i = 0; in.hasNext(); i++)
				{
					int n = in.nextInt();
					if (i < 3)
					{
						v[i] = n;
					}
				}
				in.endArray();
			}
			else
			{
				in.beginObject();
				while (in.hasNext())
				{
					String k = in.nextName();
					int n = in.nextInt();
					v["x".equals(k) ? 0 : "y".equals(k) ? 1 : 2] = n;
				}
				in.endObject();
			}
			return new WorldPoint(v[0], v[1], v[2]);
		}
	}
}
