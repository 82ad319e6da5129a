package toa.tasks;

import com.google.inject.Inject;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@SuppressWarnings("unused")
public abstract class ToaTask extends Task
{
	private static final int toaRegion;
	private static final int drainingVarpValue;
	private static final int npcAnimation;
	private final Map<WorldPoint, WorldPoint> parentPoints = new HashMap<>();

	@Inject
    protected SquireAutoTOA autoToa;
	@Inject
	protected TOAConfig config;
	@Inject
	protected RegionQuery regionQuery;
	@Inject
	protected InventoryTracker inventoryTracker;
	protected final Client client;

	static {
		initIntTable();
		initStringTable();
		toaRegion = ToaTask.intConstants[17];
		drainingVarpValue = ToaTask.intConstants[14];
		npcAnimation = ToaTask.intConstants[29];
	}

    protected ToaTask(Client client)
	{
		this.client = client;
    }

	public boolean hasNearbyNpc()
	{
		return !isNull(getNearestBoss());
	}

	// A* search from start to goal over walkable tiles accepted by the filter
	private List<WorldPoint> findPath(WorldPoint start, WorldPoint goal, Predicate<WorldPoint> pathFilter)
	{
		Map<WorldPoint, WorldPoint> parentMap = new HashMap<>();
		Map<WorldPoint, Integer> costMap = new HashMap<>();

		PriorityQueue<WorldPoint> openSet = new PriorityQueue<>(Comparator.comparingInt(
			p -> costMap.get(p) + p.distanceTo(goal)));
		Set<WorldPoint> closedSet = new HashSet<>();

		openSet.add(start);
		costMap.put(start, 0);

		while (!openSet.isEmpty())
		{
			if (openSet.size() > intConstants[14]) // stop searching once the open set grows too large
			{
				break;
			}

			WorldPoint current = openSet.poll();
			closedSet.add(current);

			if (goal.equals(current)) {
				break;
			}

			for (WorldPoint neighbor : current.createWorldArea(2).toWorldPointList())
			{
				if (closedSet.contains(neighbor) || !neighbor.isInScene(client) || !pathFilter.test(neighbor))
				{
					continue;
				}

				if (Reachable.isObstacle(neighbor)) {
					continue;
				}

				int newCost = costMap.get(current) + 1;
				if (costMap.containsKey(neighbor) && costMap.get(neighbor) < newCost)
				{
					continue;
				}

				if (!neighbor.isInScene(client))
				{
					continue;
				}

				if (!neighbor.equals(current) && pathFilter.test(neighbor))
				{
					if (!Reachable.isWalkable(neighbor))
					{
						continue;
					}

					openSet.remove(neighbor);
					costMap.put(neighbor, newCost);
					parentMap.put(neighbor, current);
					openSet.add(neighbor);
				}
			}
		}

		if (!parentMap.containsKey(goal))
		{
			return Collections.emptyList();
		}

		List<WorldPoint> path = new LinkedList<>();
		WorldPoint current = goal;
		while (!current.equals(start))
		{
			path.add(current);
			if (!parentMap.containsKey(current))
			{
				break;
			}
			current = parentMap.get(current);
		}

		path.add(start);
		Collections.reverse(path);
		return path;
	}

	public void walkTo(WorldPoint target, Predicate<WorldPoint> pathFilter)
	{
		if (!Reachable.isWalkable(target))
		{
			return;
		}

		WorldPoint playerLoc = Players.getLocal().getWorldLocation();
		if (!pathFilter.test(playerLoc))
		{
			Movement.setDestination(target);
			return;
		}

		List<WorldPoint> path = findPath(playerLoc, target, pathFilter);
		if (path.size() <= 1)
		{
			Movement.setDestination(target);
			return;
		}

		Movement.setDestination(path.get(1));
	}

	public boolean isInInstancedToa()
	{
		if (!Static.getClient().isInInstancedRegion())
		{
			parentPoints.clear();
			return intConstants[0] != 0;
		}

		return !isInToaRegion() &&
			!isInMapRegion(intConstants[18]) &&
			!isInMapRegion(intConstants[19]) &&
			!isInMapRegion(intConstants[20]);
	}

	private static boolean isNull(Object left)
	{
		return left == null;
	}

	private static boolean isSameRef(Object left, Object right)
	{
		return left == right;
	}

	private static boolean isZero(int left)
	{
		return left == 0;
	}

	public boolean isInToaRegion()
	{
		return isInMapRegion(intConstants[17]);
	}

	public boolean isInRoomLayout()
	{
		return isInMapRegion(intConstants[21]) || isInMapRegion(intConstants[22]);
	}

	public boolean isNpcAnimating()
	{
		NPC npc = getNearestBoss();
		return npc != null && npc.getAnimation() == npcAnimation;
	}

	public NPC getNearestBoss()
	{
		return NPCs.getNearest(
			intConstants[24],
			intConstants[25],
			intConstants[26],
			intConstants[28]);
	}

	public int getTargetNpcId()
	{
		return Vars.getVarp(intConstants[2]);
	}

	public int getWeaponType()
	{
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (isNull(weapon))
		{
			return intConstants[1];
		}
		String weaponName = weapon.getName().toLowerCase();
		if (weaponName.contains(stringConstants[intConstants[27]]))
		{
			return intConstants[5];
		}
		else if (!weaponName.contains(stringConstants[intConstants[23]]) &&
			!weaponName.contains(stringConstants[intConstants[5]]) &&
			!weaponName.contains(stringConstants[intConstants[30]]) &&
			!weaponName.contains(stringConstants[intConstants[31]]))
		{
			if (weaponName.contains(stringConstants[intConstants[32]]))
			{
				return intConstants[33];
			}
			else if (weaponName.contains(stringConstants[intConstants[34]]) ||
				weaponName.contains(stringConstants[intConstants[33]]))
			{
				return intConstants[33];
			}
			else
			{
				return WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE) == WeaponStyle.MELEE ?
					intConstants[1] :
					intConstants[5];
			}
		}
		else
		{
			return intConstants[32];
		}
	}

	public int getPuzzleBit()
	{
		return Vars.getBit(intConstants[3]);
	}

	public boolean isBitSet()
	{
		return Vars.getBit(intConstants[4]) > 0;
	}

	protected void useCheapestConsumable()
	{
		Item consumable = Inventory.getAll(e ->
			e.hasAction(stringConstants[intConstants[40]]) &&
				e.getName().contains(stringConstants[intConstants[41]])).stream()
			.filter(e -> e.hasAction(stringConstants[intConstants[39]]))
			.min(Comparator.comparingInt(e -> Prices.getItemPrice(e.getId())))
			.orElse(null);

		if (isNull(consumable))
		{
			Log.info(stringConstants[intConstants[37]]);
			return;
		}
		consumable.interact(stringConstants[intConstants[38]]);
	}

	protected void useCheapestMatching(Predicate<Item> predicate)
	{
		Item consumable = Inventory.getAll(e ->
				e.hasAction(stringConstants[intConstants[43]]) &&
					e.getName().contains(stringConstants[intConstants[44]])).stream()
			.filter(predicate)
			.filter(e -> e.hasAction(stringConstants[intConstants[42]]))
			.min(Comparator.comparingInt(e -> Prices.getItemPrice(e.getId())))
			.orElse(null);

		if (isNull(consumable))
		{
			Log.info(stringConstants[intConstants[35]]);
			return;
		}
		consumable.interact(stringConstants[intConstants[36]]);
	}

	public boolean managePrayerAndSpec()
	{
		if (client.getTickCount() - autoToa.getLastSpecTick() < intConstants[5])
		{
			return intConstants[0] != 0;
		}
		else if (Prayers.getPoints() < intConstants[6])
		{
			Item tears = Inventory.getFirst(e -> ToaItems.TEARS_OF_ELIDINIS.matches(e.getId()) ||
				e.getName().contains(stringConstants[intConstants[45]]) ||
				e.getName().contains(stringConstants[intConstants[46]]) ||
				e.getName().contains(stringConstants[intConstants[47]]));

			if (isNull(tears))
			{
				autoToa.resetState();
				return intConstants[0] != 0;
			}
			tears.interact(stringConstants[intConstants[0]]);

			if (Prayers.getPoints() < intConstants[7])
			{
				return intConstants[1] != 0;
			}
		}
		else if (config.dehydration() && !isBitSet() && isInRoomLayout())
		{
			Item drinkable = Inventory.getFirst(intConstants[9], intConstants[10]);
			if (isNotNull(drinkable))
			{
				drinkable.interact(stringConstants[intConstants[1]]);
			}
		}

		int specEnergy = Vars.getVarp(intConstants[11]);
		int threshold = isBitSet() ? intConstants[12] : intConstants[13];
		if (config.overlyDraining())
		{
			threshold = isBitSet() ? intConstants[14] : intConstants[15];
		}

		if (specEnergy < threshold)
		{
			autoToa.resetState();
			return intConstants[0] != 0;
		}

		autoToa.setSpecEnabled(intConstants[1] != 0);

		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (isNull(weapon) || weapon.getId() != intConstants[16])
		{
			Item specWeapon = Inventory.getFirst(intConstants[16]);
			if (isNull(specWeapon)) {
				autoToa.setSpecEnabled(intConstants[0] != 0);
				return intConstants[0] != 0;
			}
			specWeapon.interact(stringConstants[intConstants[8]]);
		}
		Combat.toggleSpec();
		inventoryTracker.markLastTick();
		inventoryTracker.markEventTick();
		autoToa.setSpecEnabled(intConstants[0] != 0);
		autoToa.setLastSpecTick(client.getTickCount());
		return intConstants[1] != 0;
	}

	private static boolean isNotNull(Object left)
	{
		return left != null;
	}

	public WorldPoint toNearestLocalPoint(RegionPoint point)
	{
		Client client = Static.getClient();
		final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
		return WorldPoint.toLocalInstance(client, point.toWorld()).stream()
				.min(Comparator.comparingInt(e -> e.distanceTo2D(worldLocation)))
				.orElse(null);
	}

	public boolean isInMapRegion(int region)
	{
		for (int r : client.getMapRegions())
		{
			if (r == region)
			{
				return intConstants[1] != 0;
			}
		}
		return intConstants[0] != 0;
	}

	private static int[] intConstants;
	private static String[] stringConstants;

	private static void initIntTable() {
		intConstants = new int[49];
		intConstants[0] = (0x3f ^ 0x39) & ~(0x91 ^ 0x97) & ~((0x58 ^ 0x14) & ~(0x71 ^ 0x3d));
		intConstants[1] = " ".length();
		intConstants[2] = -(~0x3042 & 0x3847) & (~0x5068 & 0x5eff);
		intConstants[3] = -(~0x2366 & 0x6b6f) & (~0x2000 & 0x7fdb);
		intConstants[4] = -(~0x209a & 0x219b) & (~0x4066 & 0x797f);
		intConstants[5] = 0x43 ^ 0x46;
		intConstants[6] = 0xc ^ 0x3f;
		intConstants[7] = 0x39 ^ 0x27;
		intConstants[8] = "  ".length();
		intConstants[9] = ~0x510 & 0x6fdd;
		intConstants[10] = ~0 & 0x6acb;
		intConstants[11] = ~0x5ac2 & 0x5bee;
		intConstants[12] = ~0x7a88 & 0x7bff;
		intConstants[13] = ~0x2810 & 0x2afe;
		intConstants[14] = -(~0x20 & 0x6c2c) & (~0 & 0x6dff);
		intConstants[15] = ~0x7015 & 0x73fd;
		intConstants[16] = -(~0x4210 & 0x5771) & (~0 & 0x7ffb);
		intConstants[17] = -(~0x4000 & 0x48af) & (~1 & 0x3fff);
		intConstants[18] = ~0x42a4 & 0x7ff6;
		intConstants[19] = ~0x4485 & 0x7dd7;
		intConstants[20] = ~0x40a8 & 0x77fa;
		intConstants[21] = ~2 & 0x3d52;
		intConstants[22] = ~0x4aa & 0x3ffa;
		intConstants[23] = 0x47 ^ 0x43;
		intConstants[24] = ~0x1000 & 0x3df1;
		intConstants[25] = ~0x208 & 0x2ffa;
		intConstants[26] = ~0x400c & 0x6dff;
		intConstants[27] = "   ".length();
		intConstants[28] = ~0x5203 & 0x7ff7;
		intConstants[29] = -(~0x374 & 0x5b7f) & (~0x20 & 0x7dff);
		intConstants[30] = 0x6d ^ 0x73 ^ (0x55 ^ 0x4d);
		intConstants[31] = 0x7d ^ 0x64 ^ (0x7d ^ 0x63);
		intConstants[32] = 17 + 90 - 57 + 96 ^ 66 + 148 - 105 + 45;
		intConstants[33] = 0x10 ^ 0x1a;
		intConstants[34] = 0xca ^ 0xc7 ^ (0xa6 ^ 0xa2);
		intConstants[35] = 0x41 ^ 0x30 ^ (0x23 ^ 0x59);
		intConstants[36] = 0x8a ^ 0x86;
		intConstants[37] = 0xd7 ^ 0xab ^ (0x32 ^ 0x43);
		intConstants[38] = 9 ^ 7;
		intConstants[39] = 39 + 86 - 68 + 100 ^ 116 + 11 - 65 + 84;
		intConstants[40] = 0x5a ^ 0x4a;
		intConstants[41] = 0x51 ^ 0x40;
		intConstants[42] = 0xa5 ^ 0xb7;
		intConstants[43] = 0x9a ^ 0x9c ^ (0xa7 ^ 0xb2);
		intConstants[44] = 0x29 ^ 0x79 ^ (0x1e ^ 0x5a);
		intConstants[45] = 0x2f ^ 0x10 ^ (0x45 ^ 0x6f);
		intConstants[46] = 0x62 ^ 0x74;
		intConstants[47] = 0x21 ^ 0x36;
		intConstants[48] = 0x5e ^ 0x46;
	}

	private static boolean isGreaterThan(int left, int right)
	{
		return left > right;
	}

	private static void initStringTable() {
		stringConstants = new String[intConstants[48]];
		stringConstants[intConstants[0]] = decryptAes("", "");
		stringConstants[intConstants[1]] = decryptDes("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
		stringConstants[intConstants[27]] = decryptAes("", "");
		stringConstants[intConstants[23]] = decryptDes("", "");
		stringConstants[intConstants[5]] = decryptAes("", "");
		stringConstants[intConstants[30]] = decodeXor("", "");
		stringConstants[intConstants[31]] = decodeXor("", "");
		stringConstants[intConstants[32]] = decodeXor("", "");
		stringConstants[intConstants[34]] = decryptAes("", "");
		stringConstants[intConstants[33]] = decryptDes("", "");
		stringConstants[intConstants[35]] = decryptAes("", "");
		stringConstants[intConstants[36]] = decodeXor("", "");
		stringConstants[intConstants[37]] = decryptDes("", "");
		stringConstants[intConstants[38]] = decodeXor("", "");
		stringConstants[intConstants[39]] = decryptAes("", "");
		stringConstants[intConstants[40]] = decryptAes("", "");
		stringConstants[intConstants[41]] = decodeXor("", "");
		stringConstants[intConstants[42]] = decryptAes("", "");
		stringConstants[intConstants[43]] = decryptAes("", "");
		stringConstants[intConstants[44]] = decryptDes("", "");
		stringConstants[intConstants[45]] = decodeXor("", "");
		stringConstants[intConstants[46]] = decryptAes("", "");
		stringConstants[intConstants[47]] = decryptAes("", "");
	}

	private static boolean intEquals(int a, int b)
	{
		return a == b;
	}

	private static boolean isNonZero(int a)
	{
		return a != 0;
	}

	private static boolean isLessOrEqual(int left, int right)
	{
		return left <= right;
	}

	private static boolean isLessThan(int a, int b)
	{
		return a < b;
	}

	private static boolean isNotEqual(int a, int b)
	{
		return a != b;
	}

	private static boolean isPositive(int a)
	{
		return a > 0;
	}

	private static String decryptAes(String encoded, String password)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(
				password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[8], key);

			return new String(
				cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptDes(String encoded, String password)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(
					password.getBytes(StandardCharsets.UTF_8)), intConstants[32]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[8], key);

			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();

		for (int i = intConstants[0], j = intConstants[0]; i < encoded.toCharArray().length; i++, j++)
		{
			sb.append((char) (encoded.toCharArray()[i] ^ keyChars[j % keyChars.length]));
		}

		return String.valueOf(sb);
	}
}
