// Stand-in for the game client (not the real client): the scripted game world behind Client and the facades (Gson-loaded; one current instance).
package standin;

import java.awt.Canvas;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.ItemContainer;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Scene;
import net.runelite.api.Skill;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.ItemEquipmentStats;
import net.runelite.client.game.ItemStats;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

/**
 * The state lives in public fields (the JSON keys of a scenario's "world"); the facades read them and queue their
 * actions' effects with {@link #later(Runnable)}, which {@link #tick()} applies at the start of the next tick.
 */
public class World implements Client
{
	public static final int INVENTORY_SIZE = 28;
	public static final int EQUIPMENT_SIZE = 14;
	/** Game cycles per tick. */
	public static final int CYCLES_PER_TICK = 30;

	private static volatile World current;

	// ---- scripted state ----
	public int tick;
	public int gameCycle;
	/** World tile of scene tile (0, 0); the scene is 104x104 tiles. */
	public int baseX;
	public int baseY;
	/** Region ids of the loaded scene; null means the regions the scene covers. */
	public int[] mapRegions;
	public boolean instanced;
	public GameState gameState = GameState.LOGGED_IN;
	public int keyboardIdleTicks;
	public int mouseIdleTicks;
	public String discordId;
	public String discordUsername;

	public PlayerImpl player = new PlayerImpl();
	public List<NpcImpl> npcs = new ArrayList<>();
	public List<ObjectImpl> objects = new ArrayList<>();
	public List<TileItemImpl> groundItems = new ArrayList<>();
	public List<GraphicsObjectImpl> graphicsObjects = new ArrayList<>();
	public List<ProjectileImpl> projectiles = new ArrayList<>();
	/** Tiles nobody can walk on. */
	public Set<WorldPoint> blocked = new HashSet<>();

	public Map<Integer, Integer> varbits = new HashMap<>();
	public Map<Integer, Integer> varps = new HashMap<>();
	/** Real skill levels (1 when absent). */
	public Map<Skill, Integer> levels = new HashMap<>();
	/** Boosted (current) skill levels; the real level when absent. Prayer points are the boosted PRAYER level. */
	public Map<Skill, Integer> boosted = new HashMap<>();

	/** Item definitions by id. */
	public Map<Integer, ItemDef> items = new HashMap<>();
	/** 28 slots; null = empty. A shorter JSON list is padded. */
	public ItemImpl[] inventory = new ItemImpl[INVENTORY_SIZE];
	/** Worn items by equipment slot index (3 weapon, 5 shield...). */
	public Map<Integer, ItemImpl> equipment = new HashMap<>();
	public List<ItemImpl> bank = new ArrayList<>();
	/** Contents of the reward chest; null when there is none. */
	public List<ItemImpl> rewardChest;
	public boolean bankOpen;
	public boolean bankPin;

	/** Top-level widgets (each may nest children). The prayer book buttons are added when missing. */
	public List<WidgetImpl> widgets = new ArrayList<>();
	public Tab openTab;

	public List<WorldImpl> worlds = new ArrayList<>();
	public int currentWorld;
	public boolean hopperOpen;

	public int runEnergy = 100;
	public boolean runEnabled;
	public boolean staminaBoosted;
	public int specEnergy = 100;
	public boolean specEnabled;
	public boolean poisoned;
	public boolean venomed;
	/** Index of the selected attack style (0..3). */
	public int attackStyle;
	public Set<Prayer> prayers = new LinkedHashSet<>();
	public DialogState dialog = new DialogState();

	public SpellBook spellbook = SpellBook.STANDARD;
	public SpellBook.Ancient selectedSpell;
	/** Quantities of the rune pouch slots; null when no pouch is carried. */
	public int[] runePouch;

	// ---- run-time state ----
	/** Where the player walks to (set by a walk; reached at the next tick). */
	public transient WorldPoint destination;
	private transient List<Runnable> pending = new ArrayList<>();
	private transient Canvas canvas;
	private transient int[][][] tileHeights;
	private transient byte[][][] tileSettings;

	/** A dialog box: open, with a "click to continue" and/or a list of options. */
	public static class DialogState
	{
		public boolean open;
		public boolean canContinue;
		public List<String> options = new ArrayList<>();
	}

	public static World current()
	{
		return current;
	}

	/** Makes the world current (after filling in what the JSON left out). */
	public static void setCurrent(World world)
	{
		if (world != null)
		{
			world.init();
		}
		current = world;
	}

	/** Fills defaults and links: item ids from their keys, 28 inventory slots, widget parents, the prayer book buttons. */
	public void init()
	{
		if (pending == null)
		{
			pending = new ArrayList<>();
		}
		if (player == null)
		{
			player = new PlayerImpl();
		}
		npcs = npcs == null ? new ArrayList<>() : npcs;
		objects = objects == null ? new ArrayList<>() : objects;
		groundItems = groundItems == null ? new ArrayList<>() : groundItems;
		graphicsObjects = graphicsObjects == null ? new ArrayList<>() : graphicsObjects;
		projectiles = projectiles == null ? new ArrayList<>() : projectiles;
		blocked = blocked == null ? new HashSet<>() : blocked;
		varbits = varbits == null ? new HashMap<>() : varbits;
		varps = varps == null ? new HashMap<>() : varps;
		levels = levels == null ? new HashMap<>() : levels;
		boosted = boosted == null ? new HashMap<>() : boosted;
		items = items == null ? new HashMap<>() : items;
		equipment = equipment == null ? new HashMap<>() : equipment;
		bank = bank == null ? new ArrayList<>() : bank;
		widgets = widgets == null ? new ArrayList<>() : widgets;
		worlds = worlds == null ? new ArrayList<>() : worlds;
		prayers = prayers == null ? new LinkedHashSet<>() : prayers;
		dialog = dialog == null ? new DialogState() : dialog;
		dialog.options = dialog.options == null ? new ArrayList<>() : dialog.options;
		items.forEach((id, def) -> def.id = id);
		ItemImpl[] inv = new ItemImpl[INVENTORY_SIZE];
		if (inventory != null)
		{
			System.arraycopy(inventory, 0, inv, 0, Math.min(inventory.length, INVENTORY_SIZE));
		}
		inventory = inv;
		for (WidgetImpl w : widgets)
		{
			link(w);
		}
		for (Prayer p : Prayer.values())
		{
			if (widget(p.getWidgetInfo()) == null)
			{
				widgets.add(new WidgetImpl(p.getWidgetInfo() >>> 16, p.getWidgetInfo() & 0xFFFF));
			}
		}
	}

	private static void link(WidgetImpl w)
	{
		if (w.children == null)
		{
			return;
		}
		for (int i = 0; i < w.children.length; i++)
		{
			WidgetImpl c = w.children[i];
			if (c != null)
			{
				c.parent = w;
				c.index = i;
				c.group = w.group;
				c.child = w.child;
				link(c);
			}
		}
	}

	/** Next tick: the tick and game cycle advance, idle counters grow, and the effects queued during the last tick apply in order. */
	public void tick()
	{
		List<Runnable> effects;
		synchronized (this)
		{
			tick++;
			gameCycle += CYCLES_PER_TICK;
			keyboardIdleTicks++;
			mouseIdleTicks++;
			effects = pending;
			pending = new ArrayList<>();
		}
		for (Runnable r : effects)
		{
			r.run();
		}
	}

	/** Queues an action's effect for the start of the next tick. */
	public synchronized void later(Runnable effect)
	{
		pending.add(effect);
	}

	/** The tile becomes the destination now, and the player's tile at the next tick (when the destination and the player's target clear). */
	public void walk(WorldPoint tile)
	{
		destination = tile;
		later(() ->
		{
			player.location = tile;
			player.interacting = -1;
			if (tile.equals(destination))
			{
				destination = null;
			}
		});
	}

	// ---- lookups used by the stand-in ----

	/** -1 nobody, -2 the local player, otherwise the NPC with that index (null when gone). */
	public Actor actor(int ref)
	{
		if (ref == -2)
		{
			return player;
		}
		return ref < 0 ? null : npc(ref);
	}

	public NpcImpl npc(int index)
	{
		for (NpcImpl n : npcs)
		{
			if (n.index == index)
			{
				return n;
			}
		}
		return null;
	}

	/** Definition of an item id (an empty one, named null, when the scenario has none). */
	public ItemDef def(int id)
	{
		ItemDef d = items.get(id);
		return d != null ? d : new ItemDef(id);
	}

	/** Equipment stats (two-handed or not) of every defined item that can be worn, for an ItemManager. */
	public Map<Integer, ItemStats> itemStats()
	{
		Map<Integer, ItemStats> stats = new HashMap<>();
		items.forEach((id, d) ->
		{
			if (d.equipSlot >= 0)
			{
				stats.put(id, new ItemStats(new ItemEquipmentStats(d.twoHanded)));
			}
		});
		return stats;
	}

	/** Where an item is, for the action log ("inventory slot 3", "equipment slot 3", "bank"...). */
	String whereIs(ItemImpl item)
	{
		for (int i = 0; i < inventory.length; i++)
		{
			if (inventory[i] == item)
			{
				return "inventory slot " + i;
			}
		}
		for (Map.Entry<Integer, ItemImpl> e : equipment.entrySet())
		{
			if (e.getValue() == item)
			{
				return "equipment slot " + e.getKey();
			}
		}
		return bank.contains(item) ? "bank" : "elsewhere";
	}

	/** Stack size of an item. */
	public int quantityOf(Item item)
	{
		return item instanceof ItemImpl ? ((ItemImpl) item).quantity : 1;
	}

	void removeFromInventory(ItemImpl item)
	{
		for (int i = 0; i < inventory.length; i++)
		{
			if (inventory[i] == item)
			{
				inventory[i] = null;
				return;
			}
		}
	}

	/** Moves a bank item into the first free inventory slot; with none free it stays in the bank. */
	public void withdraw(ItemImpl item)
	{
		for (int i = 0; i < inventory.length; i++)
		{
			if (inventory[i] == null)
			{
				bank.remove(item);
				inventory[i] = item;
				return;
			}
		}
	}

	/**
	 * Wears the first inventory item of each id that has an equipment slot: the worn item takes its inventory slot.
	 * A two-handed weapon also takes the shield off (and a shield the two-handed weapon) into a free slot; without one that item stays put.
	 */
	public void equip(int... ids)
	{
		for (int id : ids)
		{
			int slot = -1;
			for (int i = 0; i < inventory.length && slot < 0; i++)
			{
				if (inventory[i] != null && inventory[i].id == id && def(id).equipSlot >= 0)
				{
					slot = i;
				}
			}
			if (slot < 0)
			{
				continue;
			}
			ItemImpl item = inventory[slot];
			int to = def(id).equipSlot;
			int other = to == 3 && def(id).twoHanded ? 5 : -1;
			if (to == 5 && equipment.get(3) != null && def(equipment.get(3).id).twoHanded)
			{
				other = 3;
			}
			if (other >= 0 && equipment.get(other) != null)
			{
				int free = -1;
				for (int i = 0; i < inventory.length && free < 0; i++)
				{
					if (inventory[i] == null)
					{
						free = i;
					}
				}
				if (free < 0)
				{
					continue;
				}
				inventory[free] = equipment.remove(other);
			}
			inventory[slot] = equipment.put(to, item);
		}
	}

	/** Top-level widget by packed id, or null. */
	public WidgetImpl widget(int packedId)
	{
		for (WidgetImpl w : widgets)
		{
			if (w.packedId() == packedId)
			{
				return w;
			}
		}
		return null;
	}

	/** A widget is visible when neither it nor a parent is hidden; null is not visible. */
	public boolean isVisible(Widget widget)
	{
		return widget instanceof WidgetImpl && ((WidgetImpl) widget).visible();
	}

	/** Packed id (group << 16 | child) of a widget; nested children share their parent's. */
	public int widgetId(Widget widget)
	{
		return widget instanceof WidgetImpl ? ((WidgetImpl) widget).packedId() : -1;
	}

	// ---- Client ----

	@Override
	public int getBaseX()
	{
		return baseX;
	}

	@Override
	public int getBaseY()
	{
		return baseY;
	}

	@Override
	public int getTickCount()
	{
		return tick;
	}

	@Override
	public int getGameCycle()
	{
		return gameCycle;
	}

	/** The local player's plane. */
	@Override
	public int getPlane()
	{
		return player.location.getPlane();
	}

	@Override
	public Player getLocalPlayer()
	{
		return player;
	}

	@Override
	public Scene getScene()
	{
		return new SceneImpl(this);
	}

	@Override
	public int[] getMapRegions()
	{
		if (mapRegions != null)
		{
			return mapRegions.clone();
		}
		Set<Integer> ids = new LinkedHashSet<>();
		for (int x = baseX >> 6; x <= (baseX + LocalPoint.SCENE_SIZE - 1) >> 6; x++)
		{
			for (int y = baseY >> 6; y <= (baseY + LocalPoint.SCENE_SIZE - 1) >> 6; y++)
			{
				ids.add(x << 8 | y);
			}
		}
		return ids.stream().mapToInt(Integer::intValue).toArray();
	}

	@Override
	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	@Override
	public Deque<GraphicsObject> getGraphicsObjects()
	{
		return new ArrayDeque<>(graphicsObjects);
	}

	@Override
	public int getBoostedSkillLevel(Skill skill)
	{
		Integer b = boosted.get(skill);
		return b != null ? b : getRealSkillLevel(skill);
	}

	@Override
	public int getRealSkillLevel(Skill skill)
	{
		return levels.getOrDefault(skill, 1);
	}

	@Override
	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	/** Equipment by slot index; the reward chest (null when there is none). */
	@Override
	public ItemContainer getItemContainer(InventoryID id)
	{
		switch (id)
		{
			case EQUIPMENT:
				Item[] worn = new Item[EQUIPMENT_SIZE];
				equipment.forEach((slot, item) -> worn[slot] = item);
				return new ContainerImpl(worn);
			case TOA_REWARD_CHEST:
				return rewardChest == null ? null : new ContainerImpl(rewardChest.toArray(new Item[0]));
			default:
				return null;
		}
	}

	@Override
	public ItemComposition getItemComposition(int id)
	{
		return def(id);
	}

	@Override
	public ItemComposition getItemDefinition(int id)
	{
		return def(id);
	}

	@Override
	public Widget getWidget(int packedId)
	{
		return widget(packedId);
	}

	@Override
	public int getKeyboardIdleTicks()
	{
		return keyboardIdleTicks;
	}

	@Override
	public int getMouseIdleTicks()
	{
		return mouseIdleTicks;
	}

	/** A canvas whose key events are recorded (and reset the keyboard idle ticks at the next tick). */
	@Override
	public synchronized Canvas getCanvas()
	{
		if (canvas == null)
		{
			Canvas c = new Canvas();
			// Key events dispatched on a component go through the focus manager, which hands them to this dispatcher first.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
			{
				if (e.getSource() != c)
				{
					return false;
				}
				Recorder.record("key " + keyEventName(e));
				later(() -> keyboardIdleTicks = 0);
				return true;
			});
			canvas = c;
		}
		return canvas;
	}

	private static String keyEventName(KeyEvent e)
	{
		switch (e.getID())
		{
			case KeyEvent.KEY_PRESSED:
				return "pressed code " + e.getKeyCode();
			case KeyEvent.KEY_RELEASED:
				return "released code " + e.getKeyCode();
			case KeyEvent.KEY_TYPED:
				return "typed char " + (int) e.getKeyChar();
			default:
				return "event " + e.getID() + " code " + e.getKeyCode();
		}
	}

	@Override
	public String getDiscordId()
	{
		return discordId;
	}

	@Override
	public String getDiscordUsername()
	{
		return discordUsername;
	}

	/** Flat ground: all heights 0. */
	@Override
	public synchronized int[][][] getTileHeights()
	{
		if (tileHeights == null)
		{
			tileHeights = new int[4][LocalPoint.SCENE_SIZE][LocalPoint.SCENE_SIZE];
		}
		return tileHeights;
	}

	/** No tile flags set. */
	@Override
	public synchronized byte[][][] getTileSettings()
	{
		if (tileSettings == null)
		{
			tileSettings = new byte[4][LocalPoint.SCENE_SIZE][LocalPoint.SCENE_SIZE];
		}
		return tileSettings;
	}

	@Override
	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Recorder.record("client interact identifier " + identifier + " opcode " + opcode + " param0 " + param0 + " param1 " + param1);
	}
}
